package com.quarorel.dpscontent.model;

import com.quarorel.dpscontent.utils.ModificationKey;

/**
 * Base of the content model. Its key-taking setters refuse any key but the one it was made with.
 */
public abstract class ContentImpl {

    private ModificationKey modificationKey;

    protected ContentImpl(ModificationKey key) {
        modificationKey = key;
    }

    protected void checkKey(ModificationKey key) {
        if (key == null || key != modificationKey) {
            throw new IllegalArgumentException("Wrong modification key");
        }
    }
}
