/*
 * Shows the Google Play services open-source license text under a toolbar with the up arrow
 * enabled. The text is fetched from GoogleApiAvailability once in onCreate and placed in a single
 * TextView, so nothing updates it while the screen stays open.
 */
package com.evsabex.dpt;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.google.android.gms.common.GoogleApiAvailability;

public class LegalNoticesActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_legal_notices);

        Toolbar toolbar = (Toolbar) findViewById(R.id.legalNoticesToolbar);
        setSupportActionBar(toolbar);
        //noinspection ConstantConditions
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TextView openSourceLicenses = (TextView) findViewById(R.id.googleDriveLicence);
        openSourceLicenses.setText(GoogleApiAvailability.getInstance().getOpenSourceSoftwareLicenseInfo(this));
    }
}
