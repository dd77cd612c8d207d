/*
 * Shows a sync screen that launches the PendingIntent handed over in the "resolution" extra and
 * waits for its result. On RESULT_OK it starts SyncService synchronization. On any result,
 * including a failed launch treated as a cancel, it opens MainActivity and finishes. Without the
 * extra, nothing is launched and the screen stays open.
 */
package com.evsabex.dpt;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.evsabex.dpt.model.sync.SyncService;

public class SyncActivity extends AppCompatActivity {

    /**
     * Request code that routes the resolution's result back into onActivityResult.
     */
    static final int RC_RESOLVE_GOOGLE_DRIVE_AUTH = 20001;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RC_RESOLVE_GOOGLE_DRIVE_AUTH) {
            if (resultCode == RESULT_OK) {
                SyncService.startSynchronization(this);
            }

            // MainActivity opens whatever the result, including a cancel, and this screen closes.
            // Synchronization starts only on RESULT_OK.
            startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sync);

        // Null when the launching intent carries no resolution.
        PendingIntent resolution = (PendingIntent) this.getIntent().getParcelableExtra("resolution");

        if (resolution != null) {
            try {
                // No fill-in intent and no flag changes are passed, so the PendingIntent is sent
                // as it was built.
                startIntentSenderForResult(
                        resolution.getIntentSender(),
                        RC_RESOLVE_GOOGLE_DRIVE_AUTH,
                        null,
                        0,
                        0,
                        0);
            } catch (IntentSender.SendIntentException e) {
                Log.d("SyncActivity", "Catch exception. IntentSender.SendIntentException");
                // Taken as a cancel: back to MainActivity, with no sync.
                onActivityResult(RC_RESOLVE_GOOGLE_DRIVE_AUTH, RESULT_CANCELED, null);
            }
        }
    }
}
