package com.quarorel.dpscontent.utils;

import android.content.Context;

import com.quarorel.dpscontent.debug.log.DpsLog;
import com.quarorel.dpscontent.debug.log.DpsLogCategory;

import java.io.IOException;
import java.io.InputStream;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Questions about the files the application ships in its assets.
 */
@Singleton
public class AssetUtils {

    /** The image the entitlement banner shows, when the application ships one. */
    public static final String ENTITLEMENT_BANNER_ASSET = "entitlement_banner.png";

    private final Context _context;

    @Inject
    public AssetUtils(Context context) {
        _context = context;
    }

    /**
     * Whether the application ships the entitlement banner image.
     */
    public boolean evaluateBannerAvailability() {
        try {
            InputStream stream = _context.getAssets().open(ENTITLEMENT_BANNER_ASSET);
            stream.close();
            return true;
        } catch (IOException e) {
            DpsLog.d(DpsLogCategory.LIBRARY, "No entitlement banner asset: %s", e.getMessage());
            return false;
        }
    }
}
