/*
 * Reports device and network facts to JavaScript. getInitJson builds a snapshot of the device id
 * and name, the OS release, whether a purchasing service exists, and the current connectivity.
 * onActivate then subscribes to the network-changed signal from NetworkUtils. Each change pushes
 * an update with only isOnline and networkType through sendUpdate.
 */
package com.quarorel.dpscontent.jsapi;

import android.net.NetworkInfo;
import android.os.Build;

import com.quarorel.dpscontent.debug.log.DpsLog;
import com.quarorel.dpscontent.debug.log.DpsLogCategory;
import com.quarorel.dpscontent.purchasing.PurchasingServiceFactory;
import com.quarorel.dpscontent.signal.Signal;
import com.quarorel.dpscontent.utils.DeviceUtils;
import com.quarorel.dpscontent.utils.NetworkType;
import com.quarorel.dpscontent.utils.NetworkUtils;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class DeviceApi extends JsApiService
{
    DeviceUtils _deviceUtils;
    NetworkUtils _networkUtils;
    PurchasingServiceFactory _purchasingServiceFactory;
    /**
     * Stays null until onActivate creates and registers it.
     */
    private Signal.Handler<NetworkInfo> _networkChangeHandler = null;

    @Inject
    DeviceApi(
            DeviceUtils deviceUtils,
            NetworkUtils networkUtils,
            PurchasingServiceFactory purchasingServiceFactory)
    {
        _deviceUtils = deviceUtils;
        _networkUtils = networkUtils;
        _purchasingServiceFactory = purchasingServiceFactory;
    }

    @Override
    public String getName()
    {
        return "deviceService";
    }

    @Override
    protected JSONObject getInitJson()
    {
        JSONObject initJson = null;

        try
        {
            initJson = new JSONObject();

            JSONObject updateJson = new JSONObject();

            initJson.put("path", getName());
            updateJson.put("deviceId", _deviceUtils.getDeviceId());
            updateJson.put("os", "Android " + Build.VERSION.RELEASE);
            updateJson.put("deviceName", _deviceUtils.getDeviceName());
            // True when the factory returns a purchasing service at init time; it is not updated
            // later.
            updateJson.put("isPurchasingEnabled", _purchasingServiceFactory.getPurchasingService() != null);
            // Here the online flag and the network type come from separate calls, and the type is
            // derived from getNetworkInfo whether or not it is connected, unlike in the signal
            // handler.
            updateJson.put("isOnline", _networkUtils.isOnline());
            updateJson.put("networkType", NetworkType.getNetworkType(_networkUtils.getNetworkInfo()).toString());
            // The device id is sent a second time under this key.
            updateJson.put("omnitureVisitorId", _deviceUtils.getDeviceId());
            initJson.put("update", updateJson);
        }
        catch (JSONException e)
        {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
            initJson = null;
        }

        return initJson;
    }

    @Override
    public JSONObject onActivate()
    {
        _networkChangeHandler = new Signal.Handler<NetworkInfo>()
        {
            @Override
            public void onDispatch(NetworkInfo networkInfo)
            {
                JSONObject json = new JSONObject();
                JSONObject updateJson = new JSONObject();

                // The network type is only reported while connected.
                boolean isOnline = networkInfo != null && networkInfo.isConnected();

                try
                {
                    // For example, connected network info gives its NetworkType string and true,
                    // while null or disconnected info gives UNKNOWN and false.
                    updateJson.put("networkType", isOnline ? NetworkType.getNetworkType(networkInfo).toString() : NetworkType.UNKNOWN.toString());
                    updateJson.put("isOnline", isOnline);
                    json.put("update", updateJson);
                }
                catch (JSONException e)
                {
                    DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
                }

                // Sent even if a put failed, in which case the object may be partial or empty.
                sendUpdate(json);
            }
        };

        _networkUtils.getNetworkChangedSignal().add(_networkChangeHandler);

        return super.onActivate();
    }
}
