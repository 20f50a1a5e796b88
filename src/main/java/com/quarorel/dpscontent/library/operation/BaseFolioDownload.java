package com.quarorel.dpscontent.library.operation;

import javax.inject.Inject;

/**
 * Base of the operations that download a folio; signing out cancels them.
 */
public abstract class BaseFolioDownload extends Operation<Void> {

    @Inject
    static DownloadManager _downloadManager;

    protected BaseFolioDownload() {
        super(true);
    }
}
