package com.quarorel.dpscontent.content;

import android.graphics.Bitmap;

import java.io.IOException;

/**
 * Turns an asset into a bitmap. Called off the UI thread.
 */
public interface Renderer {
    Bitmap render() throws IOException;
}
