/*
 * Runs SyncService end to end against a local folder: shareDrive sets DriveApi's root folder
 * property to a JUnit temporary folder, so the Drive file is a plain file there. Syncs start
 * either through startSynchronization or through the drawer's sync item, and runService replays
 * the recorded service intent on the test thread. A listener on SyncService's preferences calls
 * the replaceable midSync hook whenever "position" is written, so a test can check the running
 * status or add another install's record during a sync. query and content dump tables without id
 * columns, so two installs' data can be compared as text. PaidIabHelper replaces billing with one
 * that owns and sells premium.
 */
package com.evsabex.dpt;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.evsabex.dpt.model.attempt.Attempt;
import com.evsabex.dpt.model.attempt.AttemptRepository;
import com.evsabex.dpt.model.eventprocessing.Event;
import com.evsabex.dpt.model.sync.SyncService;
import com.evsabex.dpt.util.IabHelper;
import com.evsabex.dpt.util.IabResult;
import com.evsabex.dpt.util.Inventory;
import com.evsabex.dpt.util.Purchase;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.drive.DriveApi;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.UUID;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Sync, premium and legal notices, from MainActivity, with the Drive folder in a temporary folder. */
@RunWith(RobolectricTestRunner.class)
public class MainActivitySyncTest {
    /**
     * A fresh folder for each test, removed afterwards, so each test starts with no Drive file.
     */
    @Rule
    public TemporaryFolder drive = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private File file;
    /** Runs in the middle of a sync, when it saves its read position. */
    private Runnable midSync = () -> { };
    /**
     * Held in a field because SharedPreferences keeps change listeners only weakly; only writes of
     * the "position" key reach midSync.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener positionSaved = (prefs, key) -> {
        if ("position".equals(key)) midSync.run();
    };

    @Before
    public void shareDrive() {
        // Every DriveApi access in this test resolves under the temporary folder.
        System.setProperty(DriveApi.ROOT_FOLDER_PROPERTY, drive.getRoot().getPath());
        file = new File(drive.getRoot(), "DrumPracticeTracker.db");
        // Registered on the same preferences file SyncService uses, so it hears the service's own
        // writes.
        app.getSharedPreferences(SyncService.SHARED_PREFERENCES_KEY, 0).registerOnSharedPreferenceChangeListener(positionSaved);
    }

    @After
    public void clearDrive() {
        // Clears the property so the folder path does not outlive this test's temporary folder.
        System.clearProperty(DriveApi.ROOT_FOLDER_PROPERTY);
    }

    /** Test code only: billing that has, and sells, the premium purchase. */
    static class PaidIabHelper extends IabHelper {
        PaidIabHelper(Context context) {
            super(context);
        }

        /**
         * Answers at once, on the caller's thread, with an OK result and an inventory that owns
         * only the premium SKU.
         */
        @Override
        public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
            listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK), new Inventory() {
                @Override
                public boolean hasPurchase(String sku) {
                    return MainActivity.SKU_PREMIUM.equals(sku);
                }
            });
        }

        /**
         * Reports a successful purchase at once, with an empty Purchase, whatever activity, SKU or
         * request code is passed.
         */
        @Override
        public void launchPurchaseFlow(android.app.Activity a, String sku, int rc, OnIabPurchaseFinishedListener l) {
            l.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK), new Purchase());
        }
    }

    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void tap(MainActivity activity, int id) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
        ShadowLooper.idleMainLooper();
    }

    private static MenuItem syncItem(MainActivity activity) {
        return ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_sync);
    }

    /** Runs the SyncService that was started, as Android would. */
    private void runService() {
        // Takes the oldest recorded start request; null means nothing asked for a sync.
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull("no sync started", started);
        // handleIntent runs the whole sync on the test thread, so it has ended, whether it
        // succeeded or failed, by the time this returns.
        Robolectric.buildIntentService(SyncService.class, started).create().handleIntent();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Starts the service directly, without the drawer's premium check.
     */
    private void sync() {
        SyncService.startSynchronization(app);
        runService();
    }

    /** Rows of the query, without local row ids. */
    private String query(String sql) {
        StringBuilder s = new StringBuilder();
        try (DrumPracticeTrackerDbHelper db = new DrumPracticeTrackerDbHelper(app);
             Cursor c = db.getReadableDatabase().rawQuery(sql, null)) {
            while (c.moveToNext()) {
                for (int i = 0; i < c.getColumnCount(); i++) {
                    // Skips "_id" and any name ending in "Id", matched case-sensitively, so "uuid"
                    // is kept. Each kept value is followed by "|" and each row by a newline, so a
                    // single comment row reads "foreign|\n".
                    if (!c.getColumnName(i).matches("_id|.*Id")) s.append(c.getString(i)).append('|');
                }
                s.append('\n');
            }
        }
        return s.toString();
    }

    private String content() {
        StringBuilder s = new StringBuilder();
        // Rows are ordered by uuid, so the text does not depend on the order in which each install
        // inserted them.
        for (String t : new String[]{"exercise", "attempt", "practiceSession", "sessionExercise"}) {
            s.append(query("SELECT * FROM " + t + " ORDER BY uuid"));
        }
        return s.toString();
    }

    private UUID exercise() {
        // Takes the first field of the first row; with more than one exercise, this is whichever
        // row the query returns first.
        return UUID.fromString(query("SELECT uuid FROM exercise").split("\\|")[0]);
    }

    private void addAttempt(String comment) {
        new AttemptRepository(new DrumPracticeTrackerDbHelper(app))
                .store(Attempt.create(exercise(), 1000L, 60000L, 120, 2, comment));
    }

    /** Another install's attempt, appended to the Drive file as SyncService writes it. */
    private void appendForeignAttempt(String comment) {
        // Only the attempt's first pending event is used, and the attempt itself is not stored
        // locally, so a merge from Drive is the only way it can arrive.
        Event e = Attempt.create(exercise(), 2000L, 1000L, 90, 1, comment).getPendingEvents().get(0);
        e.synced(UUID.randomUUID());
        // A record is the event's name plus its Gson form; nothing separates it from the record
        // before it.
        String record = "{\"eventName\":\"" + e.name + "\",\"event\":" + new Gson().toJson(e) + "}";
        try {
            Files.write(file.toPath(), record.getBytes(), StandardOpenOption.APPEND);
        } catch (Exception x) {
            // Turns the checked I/O failure into a test failure.
            throw new AssertionError(x);
        }
    }

    private String drive() throws Exception {
        return new String(Files.readAllBytes(file.toPath()));
    }

    @Test
    public void j8SyncCarriesEverythingToASecondInstall() throws Exception {
        MainActivity first = start();
        IabHelper paid = new PaidIabHelper(first);
        // The helper is put into the private iabHelper field and set up with the activity's own
        // listener, so MainActivity treats premium as owned before the drawer is tapped.
        ReflectionHelpers.setField(first, "iabHelper", paid);
        paid.startSetup(new MainActivitySetupFinishedListener(first));
        addAttempt("steady");

        tap(first, R.id.nav_sync);
        runService();
        // Each local event uuid, one per "uuid|\n" row, must appear somewhere in the Drive file's
        // text.
        for (String event : query("SELECT uuid FROM events").split("\\|\n")) {
            assertTrue(drive().contains(event));
        }
        assertEquals("", query("SELECT uuid FROM events WHERE synced = 0"));
        // Expects one distinct non-null trackingTag across the events after this sync.
        assertEquals(1, query("SELECT DISTINCT trackingTag FROM events WHERE trackingTag IS NOT NULL").split("\n").length);
        assertTrue(syncItem(first).isEnabled());
        String expected = content();

        // A second install: fresh app data, the same Drive folder.
        app.deleteDatabase(DrumPracticeTrackerDbHelper.DATABASE_NAME);
        app.getSharedPreferences(SyncService.SHARED_PREFERENCES_KEY, 0).edit().clear().commit();
        assertEquals("", content());
        sync();
        assertEquals(expected, content());
        // Starting the app on the synced data must not seed the defaults again, so the content
        // stays the same.
        start();
        assertEquals(expected, content());
    }

    @Test
    public void j9UnpaidSyncStaysLockedUntilBought() {
        MainActivity activity = start();
        // Declining and accepting the Premium offer each close it without starting a sync while
        // billing is the default one.
        for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            tap(activity, R.id.nav_sync);
            AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("Premium", ((TextView) alert.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
            alert.getButton(button).performClick();
            ShadowLooper.idleMainLooper();
            assertFalse(alert.isShowing());
            assertNull(shadowOf(app).getNextStartedService());
        }
        tap(activity, R.id.nav_sync);
        assertNull(shadowOf(app).getNextStartedService());

        // Bought through the offered purchase flow (test billing), Sync starts.
        ReflectionHelpers.setField(activity, "iabHelper", new PaidIabHelper(activity));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The paid billing was put in after the dialog appeared, so the positive click above
        // reached its purchase flow; idling lets the result land before the next tap.
        ShadowLooper.idleMainLooper();
        tap(activity, R.id.nav_sync);
        assertNotNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void j10LegalNoticesShowLicenceWithUpToMain() {
        MainActivity main = start();
        tap(main, R.id.nav_legal_notices);
        LegalNoticesActivity notices = Robolectric.buildActivity(LegalNoticesActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The licence text is compared with what GoogleApiAvailability returns for the same
        // activity.
        assertEquals(GoogleApiAvailability.getInstance().getOpenSourceSoftwareLicenseInfo(notices),
                ((TextView) notices.findViewById(R.id.googleDriveLicence)).getText().toString());
        // Up is AppCompat's, through NavUtils to the manifest's parent (a no-op under Robolectric).
        assertNotNull(((Toolbar) notices.findViewById(R.id.legalNoticesToolbar)).getNavigationIcon());
        assertEquals(MainActivity.class.getName(), notices.getSupportParentActivityIntent().getComponent().getClassName());
    }

    @Test
    public void laterSyncsSkipKnownEventsAndReadFromSavedPosition() throws Exception {
        MainActivity main = start();
        sync();
        String synced = content() + query("SELECT uuid FROM events");
        long length = file.length();

        // Reads its own events again (position 0), merges none twice, has nothing to send.
        boolean[] shown = new boolean[1];
        // Idles the looper first so the running status reaches the menu, then records whether the
        // sync item is disabled at that moment; the one-element array lets the lambda set the
        // flag.
        midSync = () -> {
            ShadowLooper.idleMainLooper();
            shown[0] = !syncItem(main).isEnabled();
        };
        sync();
        assertTrue("Sync not shown running", shown[0]);
        assertTrue(syncItem(main).isEnabled());
        assertEquals(synced, content() + query("SELECT uuid FROM events"));
        assertEquals(length, file.length());

        // The part read before is not read again: only what was appended since is merged.
        char[] garbage = new char[(int) length];
        Arrays.fill(garbage, 'x');
        // Overwriting the part already read with the same number of "x" bytes keeps the saved
        // position just past it, so only the appended record is parsed; rereading from 0 would hit
        // the garbage.
        Files.write(file.toPath(), new String(garbage).getBytes());
        appendForeignAttempt("foreign");
        sync();
        // Only the foreign attempt exists locally, so it arrived through the merge.
        assertEquals("foreign|\n", query("SELECT comment FROM attempt"));

        // A Drive file that is gone is made again, and read and written from its start.
        assertTrue(file.delete());
        addAttempt("again");
        sync();
        // The recreated file starts with a record, not with the garbage written before.
        assertTrue(drive().startsWith("{\"eventName\""));
        assertTrue(drive().contains("again"));
    }

    @Test
    public void cutRecordOnDriveEndsRunningStatus() throws Exception {
        MainActivity main = start();
        sync();
        appendForeignAttempt("cut");
        byte[] whole = Files.readAllBytes(file.toPath());
        // Dropping the last byte leaves the foreign record incomplete.
        Files.write(file.toPath(), Arrays.copyOf(whole, whole.length - 1));
        sync();
        assertTrue(syncItem(main).isEnabled());
        // The default of true makes this fail unless the status is stored as false.
        assertFalse(app.getSharedPreferences(SyncService.SHARED_PREFERENCES_KEY, 0)
                .getBoolean(SyncService.SHARED_PREFERENCES_STATUS, true));
    }

    @Test
    public void failedSyncOrCommitRevertsAndResetsStatus() throws Exception {
        MainActivity main = start();
        String unsynced = query("SELECT uuid FROM events WHERE synced = 0");

        // No usable Drive folder: nothing is marked synced, the status is reset.
        System.setProperty(DriveApi.ROOT_FOLDER_PROPERTY, new File(drive.newFile(), "drive").getPath());
        // drive.newFile() made a plain file, so the folder set beneath it cannot be used.
        sync();
        assertEquals(unsynced, query("SELECT uuid FROM events WHERE synced = 0"));
        assertTrue(syncItem(main).isEnabled());

        System.setProperty(DriveApi.ROOT_FOLDER_PROPERTY, drive.getRoot().getPath());
        sync();
        addAttempt("local");
        unsynced = query("SELECT uuid FROM events WHERE synced = 0");
        // Another install commits between this sync's open and commit: its commit fails.
        midSync = () -> appendForeignAttempt("foreign");
        sync();
        // The failed commit leaves the local events unsynced and writes none of them to Drive.
        assertEquals(unsynced, query("SELECT uuid FROM events WHERE synced = 0"));
        assertFalse(drive().contains("local"));
        assertTrue(syncItem(main).isEnabled());

        midSync = () -> { };
        sync();
        assertEquals("", query("SELECT uuid FROM events WHERE synced = 0"));
        assertTrue(drive().contains("local"));
        // The retry both merges the foreign attempt and sends the local one.
        assertEquals("foreign|\nlocal|\n", query("SELECT comment FROM attempt ORDER BY comment"));
    }
}
