/*
 * Holds two empty public static nested classes and declares nothing else.
 */
package com.quarorel.dpscontent.content.overlays.binding;

public class OverlayActionTasks {
    public static class OpenLinkActionTask { }

    public static class ParallelActionTask { }
}
