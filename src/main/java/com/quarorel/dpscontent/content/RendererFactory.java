package com.quarorel.dpscontent.content;

import android.graphics.Bitmap;

import com.quarorel.dpscontent.debug.log.DpsLog;
import com.quarorel.dpscontent.debug.log.DpsLogCategory;
import com.quarorel.dpscontent.foliomodel.PdfAsset;
import com.quarorel.dpscontent.foliomodel.RasterAsset;
import com.quarorel.dpscontent.image.BitmapFactory;
import com.quarorel.dpscontent.model.Article;
import com.quarorel.dpscontent.pdf.PdfManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Hands out one renderer per asset (and PDF flags) until its resources are released.
 */
@Singleton
public class RendererFactory {

    // The viewport layer of a PDF is drawn this many times the page size, to stay sharp when
    // zoomed.
    private static final float VIEWPORT_SCALE = 2f;

    private final BitmapFactory _bitmapFactory;
    private final PdfManager _pdfManager;
    private final Map<String, Renderer> _renderers = new HashMap<String, Renderer>();

    @Inject
    public RendererFactory(BitmapFactory bitmapFactory, PdfManager pdfManager) {
        _bitmapFactory = bitmapFactory;
        _pdfManager = pdfManager;
    }

    /**
     * A renderer decoding the image through the BitmapFactory.
     */
    public synchronized Renderer rendererForAsset(Article article, final RasterAsset asset) {
        String key = asset.uri.toString();
        Renderer renderer = _renderers.get(key);

        if (renderer == null) {
            DpsLog.v(DpsLogCategory.CONTENT, "Raster renderer for %s of %s", key, article.getLocalStorageId());
            renderer = new Renderer() {
                @Override
                public Bitmap render() throws IOException {
                    return _bitmapFactory.decode(asset.uri);
                }
            };
            _renderers.put(key, renderer);
        }
        return renderer;
    }

    /**
     * A renderer drawing the PDF's page through the PdfManager, once; transparent leaves the
     * page's background unpainted, viewport draws it at twice the page size.
     */
    public synchronized Renderer rendererForPdfAsset(Article article, final PdfAsset asset, final boolean transparent, boolean viewport) {
        String key = asset.uri + "|" + transparent + "|" + viewport;
        Renderer renderer = _renderers.get(key);

        if (renderer == null) {
            DpsLog.v(DpsLogCategory.CONTENT, "PDF renderer for %s of %s", key, article.getLocalStorageId());
            final float scale = viewport ? VIEWPORT_SCALE : 1f;
            renderer = new Renderer() {
                private Bitmap _bitmap;

                @Override
                public synchronized Bitmap render() throws IOException {
                    if (_bitmap == null) {
                        _bitmap = _pdfManager.renderPage(asset.uri, scale, transparent);
                    }
                    return _bitmap;
                }
            };
            _renderers.put(key, renderer);
        }
        return renderer;
    }

    /**
     * Drops every renderer, with what it has drawn.
     */
    public synchronized void releaseResources() {
        _renderers.clear();
    }
}
