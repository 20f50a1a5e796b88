/*
 * Declares a public class with no fields or methods.
 */
package com.quarorel.dpscontent;

public class WebViewActivity { }
