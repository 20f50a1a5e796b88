/*
 * Declares a public class that holds no fields or methods.
 */
package com.quarorel.dpscontent.analytics.overlays;

public class OverlayStartTracker { }
