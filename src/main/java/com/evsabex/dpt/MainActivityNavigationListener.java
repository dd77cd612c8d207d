/*
 * Passes navigation drawer item selections to MainActivity.onNavigationItemSelected and returns
 * its boolean unchanged. NavigationView uses that value to decide whether to show the item as
 * selected.
 */
package com.evsabex.dpt;

import android.support.design.widget.NavigationView;
import android.view.MenuItem;

final class MainActivityNavigationListener implements NavigationView.OnNavigationItemSelectedListener {
    private final MainActivity activity;

    private final boolean dispatch(MenuItem item) {
        return this.activity.onNavigationItemSelected(item);
    }

    public MainActivityNavigationListener(MainActivity receiver) {
        this.activity = receiver;
    }

    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        return this.dispatch(item);
    }
}
