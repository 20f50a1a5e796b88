package com.quarorel.dpscontent.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.quarorel.dpscontent.debug.log.DpsLog;
import com.quarorel.dpscontent.debug.log.DpsLogCategory;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Decodes images and keeps what it decoded, by URI, until released.
 */
@Singleton
public class BitmapFactory {

    // Set by the module's static injection.
    @Inject
    static Context _context;

    private final Map<Uri, Bitmap> _bitmaps = new HashMap<Uri, Bitmap>();

    @Inject
    public BitmapFactory() { }

    /**
     * Returns the image at the URI, read through the content resolver; an image decoded before
     * and not released is returned again.
     */
    public Bitmap decode(Uri uri) throws IOException {
        synchronized (_bitmaps) {
            Bitmap bitmap = _bitmaps.get(uri);
            if (bitmap != null && !bitmap.isRecycled()) {
                return bitmap;
            }
        }

        Bitmap bitmap;
        InputStream input = _context.getContentResolver().openInputStream(uri);
        try {
            bitmap = android.graphics.BitmapFactory.decodeStream(input);
        } finally {
            input.close();
        }

        if (bitmap == null) {
            throw new IOException("Cannot decode " + uri);
        }

        synchronized (_bitmaps) {
            _bitmaps.put(uri, bitmap);
        }
        DpsLog.v(DpsLogCategory.CONTENT, "Decoded %s (%dx%d)", uri, bitmap.getWidth(), bitmap.getHeight());
        return bitmap;
    }

    /**
     * Forgets every decoded image. With recycle, their memory is freed at once, so no view may
     * still show them; without, they go when nothing uses them any more.
     */
    public void releaseResources(boolean recycle) {
        synchronized (_bitmaps) {
            if (recycle) {
                for (Bitmap bitmap : _bitmaps.values()) {
                    bitmap.recycle();
                }
            }
            _bitmaps.clear();
        }
    }
}
