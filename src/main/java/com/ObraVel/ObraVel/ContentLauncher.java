/*
 * Starts the given intent from the activity, as Up in AndromoActivity does.
 */
package com.ObraVel.ObraVel;

import android.app.Activity;
import android.content.Intent;

/** Starts the app's screens. */
public class ContentLauncher {

    public static void launch(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
