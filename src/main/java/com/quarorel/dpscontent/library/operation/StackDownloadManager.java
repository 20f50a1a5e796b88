/*
 * Implements DownloadManager with a constructor that takes the application and keeps nothing.
 */
package com.quarorel.dpscontent.library.operation;

import com.quarorel.dpscontent.MainApplication;

public class StackDownloadManager implements DownloadManager {

    public StackDownloadManager(MainApplication application) {
    }
}
