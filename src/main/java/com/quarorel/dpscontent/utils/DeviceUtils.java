/*
 * Reads the package name, version, device identity and orientation from the injected Context, the
 * package manager, secure settings and Build, and reads them again on every call without caching.
 * setRequestedOrientation turns the supported-orientations choice, together with the sensor flag,
 * into an activity's requested screen orientation.
 */
package com.quarorel.dpscontent.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;

import com.quarorel.dpscontent.debug.log.DpsLog;
import com.quarorel.dpscontent.debug.log.DpsLogCategory;
import com.quarorel.dpscontent.foliomodel.SupportedOrientations;
import com.quarorel.dpscontent.model.Orientation;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Facts about the app and the device.
 */
@Singleton
public class DeviceUtils {

    private final Context _context;

    @Inject
    public DeviceUtils(Context context) {
        _context = context;
    }

    public String getApplicationId() {
        return _context.getPackageName();
    }

    /**
     * The app's version name, or null when the package manager does not know it.
     */
    public String getMarketingVersion() {
        try {
            // Flag 0 asks for no extra package details; versionName can still be null when the
            // manifest declares none.
            return _context.getPackageManager().getPackageInfo(_context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            DpsLog.e(DpsLogCategory.APPLICATION, e);
            return null;
        }
    }

    public String getDeviceId() {
        // Returns whatever secure settings hold under ANDROID_ID, or null when the value is unset.
        return Settings.Secure.getString(_context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getDeviceName() {
        // Joined with one space, e.g. manufacturer M and model N give "M N".
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public Orientation getCurrentOrientation() {
        // Only ORIENTATION_LANDSCAPE maps to LANDSCAPE; portrait, square and undefined
        // configurations all report PORTRAIT.
        return _context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? Orientation.LANDSCAPE
                : Orientation.PORTRAIT;
    }

    /**
     * Asks the activity for the orientations: with useSensor either way up follows the sensor
     * (and BOTH ignores the user's rotation lock), else the fixed orientation (BOTH: the system's
     * choice). NONE requests nothing.
     */
    public void setRequestedOrientation(Activity activity, SupportedOrientations orientations, boolean useSensor) {
        // Switching on a null orientations argument throws NullPointerException.
        switch (orientations) {
            case PORTRAIT_ONLY:
                activity.setRequestedOrientation(useSensor
                        ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                        : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case LANDSCAPE_ONLY:
                activity.setRequestedOrientation(useSensor
                        ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                        : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case BOTH:
                activity.setRequestedOrientation(useSensor
                        ? ActivityInfo.SCREEN_ORIENTATION_SENSOR
                        : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                break;
            // Values without a case leave the activity's current request as it was.
            default:
                break;
        }
    }
}
