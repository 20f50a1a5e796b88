package com.quarorel.dpscontent.model;

import com.quarorel.dpscontent.utils.ModificationKey;

/**
 * A part of a folio, stored under its own id in the folio's parts map.
 */
public abstract class FolioPart extends ContentImpl {

    private final String _id;
    private boolean _installed = false;

    protected FolioPart(ModificationKey key, String id) {
        super(key);
        _id = id;
    }

    public String getId() {
        return _id;
    }

    public boolean isInstalled() {
        return _installed;
    }

    public void setInstalled(ModificationKey key, boolean installed) {
        checkKey(key);
        _installed = installed;
    }
}
