/*
 * Names the two screen orientations that DeviceUtils reports, portrait and landscape.
 */
package com.quarorel.dpscontent.model;

public enum Orientation {
    PORTRAIT,
    LANDSCAPE
}
