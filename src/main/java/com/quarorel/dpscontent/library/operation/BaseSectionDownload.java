/*
 * Holds only a static injected DownloadManager field and defines no methods.
 */
package com.quarorel.dpscontent.library.operation;

import javax.inject.Inject;

public class BaseSectionDownload {

    @Inject
    static DownloadManager _downloadManager;
}
