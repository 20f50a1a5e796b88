/*
 * Maps the connection type of an Android NetworkInfo onto four coarse kinds, and folds the several
 * mobile subtypes into one.
 */
package com.quarorel.dpscontent.utils;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public enum NetworkType {
    UNKNOWN,
    WIFI,
    MOBILE,
    ETHERNET;

    /**
     * The kind of the given network; null or any other kind gives UNKNOWN.
     */
    public static NetworkType getNetworkType(NetworkInfo networkInfo) {
        if (networkInfo == null) {
            return UNKNOWN;
        }
        switch (networkInfo.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return WIFI;
            case ConnectivityManager.TYPE_MOBILE:
            // The dial-up, high-priority, MMS and SUPL mobile types all count as MOBILE, just like
            // TYPE_MOBILE itself.
            case ConnectivityManager.TYPE_MOBILE_DUN:
            case ConnectivityManager.TYPE_MOBILE_HIPRI:
            case ConnectivityManager.TYPE_MOBILE_MMS:
            case ConnectivityManager.TYPE_MOBILE_SUPL:
                return MOBILE;
            case ConnectivityManager.TYPE_ETHERNET:
                return ETHERNET;
            // Bluetooth, VPN and any other type not listed here fall through to UNKNOWN.
            default:
                return UNKNOWN;
        }
    }
}
