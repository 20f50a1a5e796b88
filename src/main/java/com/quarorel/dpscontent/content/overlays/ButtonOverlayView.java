/*
 * Declares an empty class; its body holds no members of any kind.
 */
package com.quarorel.dpscontent.content.overlays;

public class ButtonOverlayView { }
