/*
 * Settings screen with one switch tied to TrackerService's tracker-enabled flag. onCreate injects
 * before anything else, so _trackerService is set before the switch reads it.
 */
package com.quarorel.dpscontent.library.settings;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.quarorel.dpscontent.MainApplication;
import com.quarorel.dpscontent.R;
import com.quarorel.dpscontent.analytics.TrackerService;
import com.quarorel.dpscontent.utils.DpsActivity;

import javax.inject.Inject;

/**
 * The settings screen: a switch that turns analytics tracking on and off.
 */
public class SettingsActivity extends DpsActivity {

    @Inject
    TrackerService _trackerService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainApplication.getApplication().getApplicationGraph().inject(this);
        setTitle(R.string.settings_title);
        setContentView(R.layout.settings_activity);

        Switch analyticsSwitch = (Switch) findViewById(R.id.analytics_switch);
        // The initial state is set before the listener is attached, so loading it does not call
        // setTrackerEnabled.
        analyticsSwitch.setChecked(_trackerService.getTrackerEnabled());
        analyticsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle is written straight to the tracker service.
                _trackerService.setTrackerEnabled(isChecked);
            }
        });
    }
}
