/*
 * Registers eight injected services with the mediator and names the ready and actions event types
 * that the library page sends.
 */
package com.quarorel.dpscontent.jsapi;

import android.webkit.WebView;

import javax.inject.Inject;

/**
 * Serves as the binder between the JavaScript interface and our native Services that
 * are exposed to the JavaScript environment.
 */
public class LibraryApiMediator extends JsApiMediator {

    public LibraryApiMediator(WebView webView) {
        super(webView);
        // The fields were already injected by the superclass constructor. Keys come from
        // getName(), so two services with the same name would leave only the later one, and this
        // insertion order is the order of the "_initialize" entries.
        _services.put(_authenticationApi.getName(), _authenticationApi);
        _services.put(_libraryApi.getName(), _libraryApi);
        _services.put(_transactionApi.getName(), _transactionApi);
        _services.put(_dialogApi.getName(), _dialogApi);
        _services.put(_deviceApi.getName(), _deviceApi);
        _services.put(_configurationApi.getName(), _configurationApi);
        _services.put(_analyticsApi.getName(), _analyticsApi);
        _services.put(_settingsApi.getName(), _settingsApi);
    }

    @Override
    protected String getJsApiReadyEventType() {
        return "LibraryAPIReady";
    }

    @Override
    protected String getJsApiActionsEventType() {
        return "LibraryAPIActions";
    }

    /**
     * These fields must have no initializers: one would run after the superclass constructor and
     * overwrite the injected value.
     */
    @Inject AnalyticsApi _analyticsApi;
    @Inject AuthenticationApi _authenticationApi;
    @Inject ConfigurationApi _configurationApi;
    @Inject DeviceApi _deviceApi;
    @Inject DialogApi _dialogApi;
    @Inject LibraryApi _libraryApi;
    @Inject SettingsApi _settingsApi;
    @Inject TransactionApi _transactionApi;

}
