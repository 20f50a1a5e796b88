/*
 * Tracks the resumed activity in a volatile field and relays resume and pause events to two
 * signals; the lifecycle callbacks must be forwarded to onActivityResumed and onActivityPaused.
 * Each call updates the field before dispatching, so handlers already see the new current
 * activity.
 */
package com.quarorel.dpscontent.utils;

import android.app.Activity;

import com.quarorel.dpscontent.signal.Signal;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Knows the resumed activity and signals when an activity pauses or resumes.
 */
@Singleton
public class ActivityLifecycleService {

    private final Signal<Activity> _activityPausedSignal = new Signal<Activity>();
    private final Signal<Activity> _activityResumedSignal = new Signal<Activity>();
    private volatile Activity _currentActivity = null;

    @Inject
    public ActivityLifecycleService() { }

    public Activity getCurrentActivity() {
        return _currentActivity;
    }

    public Signal<Activity> getActivityPausedSignal() {
        return _activityPausedSignal;
    }

    public Signal<Activity> getActivityResumedSignal() {
        return _activityResumedSignal;
    }

    public void onActivityResumed(Activity activity) {
        _currentActivity = activity;
        _activityResumedSignal.dispatch(activity);
    }

    public void onActivityPaused(Activity activity) {
        // Only the current activity is cleared, so a late pause from an older activity, after
        // another one resumed, keeps the newer one.
        if (_currentActivity == activity) {
            _currentActivity = null;
        }
        _activityPausedSignal.dispatch(activity);
    }
}
