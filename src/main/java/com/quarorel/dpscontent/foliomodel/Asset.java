package com.quarorel.dpscontent.foliomodel;

import android.net.Uri;

/**
 * A file of an article's tile.
 */
public abstract class Asset {
    public Uri uri;

    protected Asset(Uri uri) {
        this.uri = uri;
    }
}
