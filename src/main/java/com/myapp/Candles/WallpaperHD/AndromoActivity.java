package com.myapp.Candles.WallpaperHD;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens: sets the content through the subclass's setContentView() hook and,
 * when the screen has a reachable parent, shows Up in the action bar and goes back to it.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    //region SettingsHelper
    public static class SettingsHelper {

        /**
         * True when the screen's parent list names another screen than itself; the top screen has
         * no Up.
         */
        public boolean isParentReachable(Context context, String theme) {
            // The cast means only an AndromoActivity may be passed; any other context throws
            // ClassCastException.
            String[] parentClassNames = ((AndromoActivity) context).getParentClassNamesArray();
            for (String parentClassName : parentClassNames) {
                // An empty list gives false, and so does a list that names only this class.
                if (!parentClassName.equals(context.getClass().getName())) {
                    return true;
                }
            }
            return false;
        }

    }
    //endregion

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();

    protected abstract void setContentView();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content goes in before the action bar is read. getSupportActionBar() is null when the
        // theme has no action bar.
        setContentView();

        ActionBar actionBar = getSupportActionBar();
        if ((actionBar != null) && isToolbarEnabled() && isParentReachable()) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Ads are not part of this build, so there is nothing to load.
     */
    public void onDelayedAdLoad() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if ((item.getItemId() == android.R.id.home) && isToolbarEnabled() && isParentReachable()) {
            Intent intent = new Intent();
            intent.setClassName(this, getParentClassNamesArray()[0]);
            // CLEAR_TOP goes back to an existing parent instead of stacking a new one, and
            // finish() takes this screen off the stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Does nothing when the screen has no action bar.
     */
    protected void setToolbarTitle(int titleResId) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(titleResId);
        }
    }

}
