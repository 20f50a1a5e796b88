/*
 * Bridge between Java and the reading view's JavaScript. It holds seven injected JS services,
 * registers each one in the inherited _services collection under the name that service reports,
 * and supplies the event names for readiness and actions.
 */
package com.quarorel.dpscontent.jsapi;

import android.webkit.WebView;

import javax.inject.Inject;

/**
 * The JS API for communication with javascript running within reading adapter
 *
 */
public class ReadingApiMediator extends JsApiMediator {
	@Inject ReadingApi _readingApi;
	@Inject TransactionApi _transactionApi;
	@Inject DialogApi _dialogApi;
	@Inject DeviceApi _deviceApi;
	@Inject ConfigurationApi _configurationApi;
    @Inject AnalyticsApi _analyticsApi;
    @Inject FolioDataApi _folioDataApi;

	public ReadingApiMediator(WebView webView) {
		super(webView);
		
		_services.put(_readingApi.getName(), _readingApi);
		_services.put(_transactionApi.getName(), _transactionApi);
		_services.put(_dialogApi.getName(), _dialogApi);
		_services.put(_deviceApi.getName(), _deviceApi);
		_services.put(_configurationApi.getName(), _configurationApi);
		_services.put(_analyticsApi.getName(), _analyticsApi);
		_services.put(_folioDataApi.getName(), _folioDataApi);
	}

	@Override
	protected String getJsApiReadyEventType() {
		// These event names are specific to the reading view; the superclass gets them through
		// these overrides.
		return "ReadingAPIReady";
	}

	@Override
	protected String getJsApiActionsEventType() {
		return "ReadingAPIActions";
	}
}
