/*
 * An empty class: its body declares no fields, constructors or methods.
 */
package com.quarorel.dpscontent.content.overlays.binding;

public class OverlayBindingActionService { }
