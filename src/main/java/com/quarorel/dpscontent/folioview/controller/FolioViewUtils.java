package com.quarorel.dpscontent.folioview.controller;

import com.quarorel.dpscontent.utils.concurrent.ThreadUtils;

import javax.inject.Inject;

/**
 * Helpers of the folio view (none yet).
 */
public class FolioViewUtils {

    // The module's static injection of this class needs at least one static @Inject field.
    @Inject
    static ThreadUtils _threadUtils;

    @Inject
    public FolioViewUtils() { }
}
