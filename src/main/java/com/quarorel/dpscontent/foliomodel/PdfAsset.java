/*
 * An Asset for a PDF file; a PDF tile must have a RasterAsset thumbnail.
 */
package com.quarorel.dpscontent.foliomodel;

import android.net.Uri;

public class PdfAsset extends Asset {

    public PdfAsset(Uri uri) {
        super(uri);
    }
}
