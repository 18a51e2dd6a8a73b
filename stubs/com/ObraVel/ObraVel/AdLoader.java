package com.ObraVel.ObraVel;

import android.app.Activity;
import android.widget.LinearLayout;

/** Stand-in for the ad service: it serves no ad, and the ad area stays empty. */
public class AdLoader {

    public static void load(Activity activity, LinearLayout adLayout) {
    }
}
