package com.quarorel.dpscontent.pdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.quarorel.dpscontent.debug.log.DpsLog;
import com.quarorel.dpscontent.debug.log.DpsLogCategory;

import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Renders PDF assets with the platform's PdfRenderer.
 */
@Singleton
public class PdfManager {

    private final Context _context;

    @Inject
    public PdfManager(Context context) {
        _context = context;
    }

    /**
     * Renders the first page of the PDF at the URI (a tile's PDF holds one page) into a new
     * bitmap of the page's size (in points) times the scale. Unless transparent, the page is
     * drawn on white.
     */
    public Bitmap renderPage(Uri uri, float scale, boolean transparent) throws IOException {
        ParcelFileDescriptor input = _context.getContentResolver().openFileDescriptor(uri, "r");
        PdfRenderer renderer;
        try {
            renderer = new PdfRenderer(input);
        } catch (IOException e) {
            input.close();
            throw e;
        }

        // Closing the renderer closes the file too.
        try {
            PdfRenderer.Page page = renderer.openPage(0);
            try {
                Bitmap bitmap = Bitmap.createBitmap(Math.round(page.getWidth() * scale), Math.round(page.getHeight() * scale), Bitmap.Config.ARGB_8888);
                if (!transparent) {
                    bitmap.eraseColor(Color.WHITE);
                }
                Matrix matrix = new Matrix();
                matrix.setScale(scale, scale);
                page.render(bitmap, null, matrix, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                DpsLog.v(DpsLogCategory.CONTENT, "Rendered %s (%dx%d)", uri, bitmap.getWidth(), bitmap.getHeight());
                return bitmap;
            } finally {
                page.close();
            }
        } finally {
            renderer.close();
        }
    }
}
