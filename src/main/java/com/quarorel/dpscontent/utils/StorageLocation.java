package com.quarorel.dpscontent.utils;

import java.io.File;

/**
 * A directory folios can be stored in.
 */
public class StorageLocation {

    private final File _directory;

    public StorageLocation(File directory) {
        _directory = directory;
    }

    public boolean canWrite() {
        return _directory.isDirectory() && _directory.canWrite();
    }
}
