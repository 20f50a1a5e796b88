package com.quarorel.dpscontent.content;

public class LoadPriority {

    /**
     * The layer of a tile a content view fills.
     */
    public enum ContentType {
        TILE_BACKGROUND,
        TILE_FOREGROUND,
        TILE_VIEWPORT
    }
}
