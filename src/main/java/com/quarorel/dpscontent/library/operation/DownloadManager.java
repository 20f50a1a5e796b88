package com.quarorel.dpscontent.library.operation;

/**
 * The queue that folio downloads share.
 */
public interface DownloadManager {
}
