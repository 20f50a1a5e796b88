/*
 * Declares a public class with no fields or methods.
 */
package com.quarorel.dpscontent.analytics;

public class AnalyticsFolioController { }
