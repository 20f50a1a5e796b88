package com.quarorel.dpscontent.model;

import com.quarorel.dpscontent.foliomodel.Tile;
import com.quarorel.dpscontent.persistence.PersistenceManager;
import com.quarorel.dpscontent.signal.Signal;
import com.quarorel.dpscontent.utils.ModificationKey;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

/**
 * An article of a folio. Its tiles are null until the lazy parse has read the article's file.
 */
public class Article extends FolioPart {

    @Inject
    static PersistenceManager _persistenceManager;

    private final String _title;
    private final String _fileName;
    private final boolean _trustedContent;
    private String _namedAnchor = null;
    private List<Tile> _tiles = null;
    private final Signal<List<PropertyChange<Article>>> _changedSignal = new Signal<List<PropertyChange<Article>>>();

    public Article(ModificationKey key, String id, String title, String fileName, boolean trustedContent) {
        super(key, id);
        _title = title;
        _fileName = fileName;
        _trustedContent = trustedContent;
    }

    public String getLocalStorageId() {
        return getId();
    }

    public String getTitle() {
        return _title;
    }

    /**
     * The article's own file, relative to the folio's root.
     */
    public String getFileName() {
        return _fileName;
    }

    public boolean isTrustedContent() {
        return _trustedContent;
    }

    public synchronized void setNamedAnchor(String namedAnchor) {
        _namedAnchor = namedAnchor;
    }

    /**
     * Returns the anchor to open the article at, once: the next call returns null.
     */
    public synchronized String getAndResetNamedAnchor() {
        String anchor = _namedAnchor;
        _namedAnchor = null;
        return anchor;
    }

    public List<Tile> getTiles() {
        return _tiles;
    }

    public void setTiles(ModificationKey key, List<Tile> tiles) {
        checkKey(key);
        List<Tile> oldTiles = _tiles;
        _tiles = tiles;
        _changedSignal.dispatch(Collections.singletonList(new PropertyChange<Article>("tiles", oldTiles, tiles)));
    }

    public Signal<List<PropertyChange<Article>>> getChangedSignal() {
        return _changedSignal;
    }
}
