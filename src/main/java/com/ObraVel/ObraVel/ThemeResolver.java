/*
 * Gives the app-wide theme id from ApplicationInfo, which is 0 when the manifest's application
 * names none.
 */
package com.ObraVel.ObraVel;

import android.content.Context;

public class ThemeResolver {

    /** The theme resource id that the manifest gives the app's screens. */
    public static int resolve(Context context) {
        return context.getApplicationInfo().theme;
    }
}
