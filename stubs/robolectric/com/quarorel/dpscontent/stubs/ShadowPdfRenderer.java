// A stand-in for the platform PDF renderer under Robolectric: page count and sizes read from the file, blank pages.
package com.quarorel.dpscontent.stubs;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Reads the PDF as text: each object typed /Page is a page, in file order, sized by its own
 * /MediaBox, else by the file's first one (usually the page tree's, which pages inherit), else
 * US Letter.
 */
@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {

    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page\\b");
    private static final Pattern MEDIA_BOX = Pattern.compile("/MediaBox\\s*\\[\\s*(-?[\\d.]+)\\s+(-?[\\d.]+)\\s+(-?[\\d.]+)\\s+(-?[\\d.]+)\\s*\\]");

    @RealObject
    private PdfRenderer _realRenderer;

    private FileInputStream _input;
    private final List<int[]> _pageSizes = new ArrayList<int[]>();

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        _input = new FileInputStream(input.getFileDescriptor());
        String text = new String(_input.readAllBytes(), StandardCharsets.ISO_8859_1);

        Matcher documentBox = MEDIA_BOX.matcher(text);
        int[] defaultSize = documentBox.find() ? size(documentBox) : new int[] { 612, 792 };

        for (String object : text.split("endobj")) {
            if (PAGE.matcher(object).find()) {
                Matcher pageBox = MEDIA_BOX.matcher(object);
                _pageSizes.add(pageBox.find() ? size(pageBox) : defaultSize);
            }
        }
    }

    private static int[] size(Matcher box) {
        return new int[] {
            Math.round(Float.parseFloat(box.group(3)) - Float.parseFloat(box.group(1))),
            Math.round(Float.parseFloat(box.group(4)) - Float.parseFloat(box.group(2)))
        };
    }

    @Implementation
    protected int getPageCount() {
        return _pageSizes.size();
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        if (index < 0 || index >= _pageSizes.size()) {
            throw new IllegalArgumentException("Invalid page index");
        }
        return ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                ClassParameter.from(PdfRenderer.class, _realRenderer),
                ClassParameter.from(int.class, index));
    }

    /**
     * Closes the document's file, as the platform does. Through the stream: under Robolectric
     * ParcelFileDescriptor.close() needs java.io opened to reflection.
     */
    @Implementation
    protected void close() throws IOException {
        _input.close();
    }

    /**
     * A page of the renderer's size; rendering draws nothing.
     */
    @Implements(PdfRenderer.Page.class)
    public static class ShadowPage {

        private int _index;
        private int _width;
        private int _height;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
            ShadowPdfRenderer shadowRenderer = Shadow.extract(renderer);
            int[] size = shadowRenderer._pageSizes.get(index);
            _index = index;
            _width = size[0];
            _height = size[1];
        }

        @Implementation
        protected int getIndex() {
            return _index;
        }

        @Implementation
        protected int getWidth() {
            return _width;
        }

        @Implementation
        protected int getHeight() {
            return _height;
        }

        @Implementation
        protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) {
        }

        @Implementation
        protected void close() {
        }
    }
}
