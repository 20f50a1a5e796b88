/*
 * An Asset for a bitmap; FolioXmlReader makes one for .png, .jpg and .jpeg paths.
 */
package com.quarorel.dpscontent.foliomodel;

import android.net.Uri;

public class RasterAsset extends Asset {

    public RasterAsset(Uri uri) {
        super(uri);
    }
}
