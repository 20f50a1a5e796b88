/*
 * Each subclass hands itself to the injected lifecycle service only after the superclass has
 * finished its own resume or pause step.
 */
package com.quarorel.dpscontent.utils;

import android.app.Activity;

import javax.inject.Inject;

/**
 * Base activity: reports its resume and pause to the ActivityLifecycleService.
 */
public class DpsActivity extends Activity {

    /**
     * This field must be injected before the first onResume, because both callbacks use it without
     * a null check.
     */
    @Inject
    ActivityLifecycleService _activityLifecycleService;

    @Override
    protected void onResume() {
        super.onResume();
        _activityLifecycleService.onActivityResumed(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        _activityLifecycleService.onActivityPaused(this);
    }
}
