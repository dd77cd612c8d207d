/*
 * Hosts the app's screens. The drawer swaps the root fragment in content_frame, the toolbar icon
 * either pops the back stack or opens the drawer, and a local broadcast keeps the sync menu item
 * in step with the status SyncService stores. On create it also seeds default data when the event
 * log is empty and starts billing setup; a successful setup chains into an inventory query that
 * sets premium. Each listener class is built with this activity, and the package-private methods
 * carry the matching callback signatures.
 */
package com.evsabex.dpt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.evsabex.dpt.migrations.CreateDefaults;
import com.evsabex.dpt.model.eventprocessing.EventStore;
import com.evsabex.dpt.model.sync.SyncService;
import com.evsabex.dpt.ui.fragments.ViewExercisesFragment;
import com.evsabex.dpt.ui.fragments.ViewPracticeListFragment;
import com.evsabex.dpt.util.IabHelper;
import com.evsabex.dpt.util.IabResult;
import com.evsabex.dpt.util.Inventory;
import com.evsabex.dpt.util.Purchase;

/**
 * The launcher: a toolbar, the navigation drawer and content_frame, which starts with the practice
 * sessions. Sync is the premium feature; premium is known only after the inventory query.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * The same product id is checked in the inventory and bought in the purchase flow, so the two
     * must agree.
     */
    static final String SKU_PREMIUM = "premium";
    static final int RC_REQUEST = 10001;

    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private IabHelper iabHelper;
    /**
     * Stays false until a successful inventory query finds the purchase or a purchase succeeds.
     * Picking sync before the query returns shows the premium dialog.
     */
    private boolean premium;

    /**
     * Each status broadcast only makes the activity re-read the stored status; nothing in the
     * intent is used.
     */
    private final BroadcastReceiver syncStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showSyncStatus();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Makes the toolbar show a navigation icon. onBackStackChanged sets what the icon looks
        // like, and onToolbarNavigationClick decides what a tap does.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new MainActivityClickListener(this));

        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(new MainActivityNavigationListener(this));

        getSupportFragmentManager().addOnBackStackChangedListener(new MainActivityBackStackListener(this));
        // The back stack listener fires only on changes, so the icon for the empty starting stack
        // is set here by hand.
        onBackStackChanged();

        LocalBroadcastManager.getInstance(this)
                .registerReceiver(syncStatusReceiver, new IntentFilter(SyncService.SYNC_STATUS_CHANGED));
        // Sets the item from the stored status now, since a sync may already be running before any
        // broadcast arrives.
        showSyncStatus();

        // The first start finds the event log empty and seeds the defaults.
        DrumPracticeTrackerDbHelper dbHelper = new DrumPracticeTrackerDbHelper(this);
        // Seeding only on an empty log keeps restarts and upgraded files from getting the defaults
        // a second time.
        if (!new EventStore(dbHelper).hasAny()) {
            CreateDefaults.initFrom(dbHelper);
        }
        dbHelper.close();

        iabHelper = new IabHelper(this);
        // Setup finishes asynchronously, and only a successful setup goes on to the inventory
        // query in onIabSetupFinished.
        iabHelper.startSetup(new MainActivitySetupFinishedListener(this));

        // After recreation the fragment manager restores the shown fragment itself.
        if (savedInstanceState == null) {
            showFragment(ViewPracticeListFragment.newInstance());
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate so that the receiver does not outlive the
        // activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(syncStatusReceiver);
        super.onDestroy();
    }

    /**
     * Shows the running status kept by SyncService: the sync item is disabled while it runs.
     */
    private void showSyncStatus() {
        // A missing key reads as false, so before any sync has run the item is enabled.
        boolean running = getSharedPreferences(SyncService.SHARED_PREFERENCES_KEY, MODE_PRIVATE)
                .getBoolean(SyncService.SHARED_PREFERENCES_STATUS, false);
        MenuItem syncItem = navigationView.getMenu().findItem(R.id.nav_sync);
        syncItem.setEnabled(!running);
        syncItem.setTitle(running ? R.string.nav_sync_running : R.string.nav_sync);
    }

    /**
     * A drawer choice starts from its list, so the back stack of the previous one is dropped.
     */
    private void showFragment(Fragment fragment) {
        // A null name with POP_BACK_STACK_INCLUSIVE removes every entry. This pop and the replace
        // below are queued and run in that order.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // The replace is not added to the back stack, so the new list becomes the root and the
        // drawer icon shows.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
    }

    void onQueryInventoryFinished(IabResult result, Inventory inv) {
        // A failed query leaves premium as it was.
        if (result.isSuccess()) {
            premium = inv.hasPurchase(SKU_PREMIUM);
        }
    }

    void onIabPurchaseFinished(IabResult result, Purchase info) {
        if (result.isSuccess()) {
            // A successful purchase unlocks sync at once, without a new inventory query.
            premium = true;
        }
    }

    boolean onNavigationItemSelected(MenuItem item) {
        drawerLayout.closeDrawers();
        switch (item.getItemId()) {
            case R.id.nav_practice_sessions:
                showFragment(ViewPracticeListFragment.newInstance());
                return true;
            case R.id.nav_exercises:
                showFragment(ViewExercisesFragment.newInstance());
                return true;
            case R.id.nav_sync:
                if (premium) {
                    SyncService.startSynchronization(this);
                } else {
                    new AlertDialog.Builder(this)
                            .setTitle(R.string.premium_title)
                            .setMessage(R.string.premium_message)
                            .setPositiveButton(R.string.ok, new MainActivityDialogClickListener(this))
                            .setNegativeButton(R.string.cancel, new MainActivityAlertClickListener())
                            .show();
                }
                // Sync and legal notices return false so that the drawer does not mark them as
                // selected; the two lists return true.
                return false;
            case R.id.nav_legal_notices:
                startActivity(new Intent(this, LegalNoticesActivity.class));
                return false;
        }
        return false;
    }

    /**
     * While anything is on the back stack the navigation icon is the Up arrow, otherwise the
     * drawer icon.
     */
    void onBackStackChanged() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            // Null restores the theme's default Up indicator.
            getSupportActionBar().setHomeAsUpIndicator(null);
        } else {
            getSupportActionBar().setHomeAsUpIndicator(new DrawerArrowDrawable(this));
        }
    }

    void onToolbarNavigationClick(View view) {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            // Pops one level, and the resulting back stack change updates the icon through
            // onBackStackChanged.
            getSupportFragmentManager().popBackStack();
        } else {
            drawerLayout.openDrawer(GravityCompat.START);
        }
    }

    void onIabSetupFinished(IabResult result) {
        if (result.isSuccess()) {
            // A failed setup skips the query, so premium stays false unless a purchase succeeds.
            iabHelper.queryInventoryAsync(new MainActivityInventoryListener(this));
        }
    }

    static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    void launchPurchaseFlow(DialogInterface dialog, int which) {
        // dialog and which are unused. The outcome comes back through
        // MainActivityPurchaseFinishedListener, which is built with this activity.
        iabHelper.launchPurchaseFlow(this, SKU_PREMIUM, RC_REQUEST, new MainActivityPurchaseFinishedListener(this));
    }
}
