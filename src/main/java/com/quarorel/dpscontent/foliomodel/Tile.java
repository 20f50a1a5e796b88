package com.quarorel.dpscontent.foliomodel;

/**
 * One tile of an article: its content, and the thumbnail shown while the content loads.
 */
public class Tile {
    public Asset content;
    public Asset browseThumbnail;

    public Tile(Asset content, Asset browseThumbnail) {
        this.content = content;
        this.browseThumbnail = browseThumbnail;
    }
}
