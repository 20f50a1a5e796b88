/*
 * Wraps the ConnectivityManager so callers can query the active network and subscribe to
 * connectivity changes. The constructor registers one broadcast receiver for the singleton's
 * lifetime. On each connectivity broadcast it re-reads the active network and dispatches it,
 * possibly null, to the signal's handlers.
 */
package com.quarorel.dpscontent.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.quarorel.dpscontent.signal.Signal;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Network state, and a signal fired with the active network on every connectivity broadcast.
 */
@Singleton
public class NetworkUtils {

    private final ConnectivityManager _connectivityManager;
    private final Signal<NetworkInfo> _networkChangedSignal = new Signal<NetworkInfo>();

    @Inject
    public NetworkUtils(ConnectivityManager connectivityManager, Context context) {
        _connectivityManager = connectivityManager;

        // The receiver is registered on the application context, so it does not depend on any
        // shorter-lived context that might be injected.
        context.getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                _networkChangedSignal.dispatch(getNetworkInfo());
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public boolean isOnline() {
        NetworkInfo networkInfo = getNetworkInfo();
        // Both a null result (no active network) and a network that is not yet connected count as
        // offline.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * The active network, or null when there is none.
     */
    public NetworkInfo getNetworkInfo() {
        return _connectivityManager.getActiveNetworkInfo();
    }

    public Signal<NetworkInfo> getNetworkChangedSignal() {
        return _networkChangedSignal;
    }
}
