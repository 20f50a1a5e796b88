package com.quarorel.dpscontent.library.operation;

import com.quarorel.dpscontent.library.operation.DownloadManager;

import javax.inject.Inject;

public class BaseSectionDownload {

    @Inject
    static DownloadManager _downloadManager;
}
