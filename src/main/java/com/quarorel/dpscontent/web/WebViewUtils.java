/*
 * WebViewUtils is declared here as an empty public class with no members.
 */
package com.quarorel.dpscontent.web;

public class WebViewUtils { }
