/*
 * Base screen that sets the layout through the subclass's setContentView(), makes the layout's
 * toolbar the action bar, and shows Up when ParentChecker finds a parent class. Up goes through
 * onOptionsItemSelected, which asks ParentChecker for the parent's class name and starts that
 * screen with CLEAR_TOP through ContentLauncher. Any other item goes to AppCompat.
 */
package com.ObraVel.ObraVel;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens: lays the screen out, shows the toolbar, and shows Up when the screen
 * has a parent to return to.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    /** The class names of the screens that Up may return to. */
    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();

    /** Sets the screen's layout. */
    protected abstract void setContentView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the toolbar lookup below, because findViewById searches
        // the content view. The layout therefore has to hold a view with the id toolbar.
        setContentView();
        if (isToolbarEnabled()) {
            setSupportActionBar(findViewById(R.id.toolbar));
            // Up shows exactly when isParentReachable() is true, so a screen whose parent list
            // names no loadable class gets no arrow.
            getSupportActionBar().setDisplayHomeAsUpEnabled(isParentReachable());
        }
    }

    protected void setToolbarTitle(int titleId) {
        setTitle(titleId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the Home (Up) item is routed to a parent. A null parent lets the item fall through
        // to AppCompat below.
        String parent = item.getItemId() == android.R.id.home ? ParentChecker.parentOf(this) : null;
        if (parent != null) {
            // CLEAR_TOP returns to the parent already in the task, as a tap on a photo does.
            Intent intent = new Intent().setClassName(this, parent);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ContentLauncher.launch(this, intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static class ParentChecker {

        /** The first of the activity's parent class names, other than its own, that the app has. */
        static String parentOf(AndromoActivity activity) {
            // Names are tried in array order. The activity's own class is skipped so Up never
            // restarts the same screen, and a name with no class is passed over. For
            // Gallery97227_Content the array holds only Gallery97227, so that name comes back.
            for (String name : activity.getParentClassNamesArray()) {
                if (!name.equals(activity.getClass().getName())) {
                    try {
                        Class.forName(name);
                        return name;
                    } catch (ClassNotFoundException e) {
                        // not a screen of this app
                    }
                }
            }
            return null;
        }

        /** The app has one look, so the given style does not change the answer. */
        public boolean isReachable(AndromoActivity activity, String style) {
            return parentOf(activity) != null;
        }
    }
}
