/*
 * DpsWebViewJavascriptInterface is declared here as an empty public class with no members.
 */
package com.quarorel.dpscontent.webview;

public class DpsWebViewJavascriptInterface { }
