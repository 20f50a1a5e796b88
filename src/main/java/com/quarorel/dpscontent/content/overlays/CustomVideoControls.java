/*
 * Declares an empty class; nothing is declared inside its body.
 */
package com.quarorel.dpscontent.content.overlays;

public class CustomVideoControls { }
