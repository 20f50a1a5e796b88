package com.quarorel.dpscontent.library;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quarorel.dpscontent.jsapi.LibraryApiMediator;

/**
 * The library as a web page: its script talks to the app through the "DpsBridge" interface.
 */
@SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface" })
public class HtmlLibraryView extends WebView {

    public HtmlLibraryView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        // Links in the library page open in this view.
        setWebViewClient(new WebViewClient());
        addJavascriptInterface(new LibraryApiMediator(this), "DpsBridge");
    }
}
