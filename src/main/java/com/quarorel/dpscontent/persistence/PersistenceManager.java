/*
 * Reads and writes Folio rows through the ORMLite DAO that the open helper supplies; the DAO is
 * looked up again on every call. persist and unpersist each touch one row. loadFolios builds every
 * row as a Folio holding the caller's key, then streams each folio's Folio.xml through the content
 * resolver into FolioXmlReader to fill in its articles. loadFolios is synchronized, so two loads
 * run one after the other.
 */
package com.quarorel.dpscontent.persistence;

import android.content.Context;
import android.net.Uri;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.ObjectFactory;
import com.quarorel.dpscontent.debug.log.DpsLog;
import com.quarorel.dpscontent.debug.log.DpsLogCategory;
import com.quarorel.dpscontent.foliomodel.parser.FolioXmlReader;
import com.quarorel.dpscontent.model.Folio;
import com.quarorel.dpscontent.utils.ModificationKey;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.sql.SQLException;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Stores, loads and deletes folios in the application database.
 */
@Singleton
public class PersistenceManager {

    private final ApplicationOpenHelper _openHelper;
    private final FolioXmlReader _folioXmlReader;
    private final Context _context;

    @Inject
    public PersistenceManager(ApplicationOpenHelper openHelper, FolioXmlReader folioXmlReader, Context context) {
        _openHelper = openHelper;
        _folioXmlReader = folioXmlReader;
        _context = context;
    }

    public void persist(Folio folio) throws SQLException {
        // Inserts the row when its id is new and updates it otherwise, so persisting the same
        // folio twice still leaves one row.
        getFolioDao().createOrUpdate(folio);
    }

    public void unpersist(Folio folio) throws SQLException {
        // Deletes by the folio's id; a folio that was never stored leaves the table unchanged.
        getFolioDao().delete(folio);
    }

    /**
     * Loads every stored folio, made with the given key, and restores its articles from the
     * Folio.xml manifest in its root directory. A folio whose manifest cannot be read is still
     * returned, without articles.
     */
    public synchronized List<Folio> loadFolios(final ModificationKey key) throws SQLException {
        Dao<Folio, String> dao = getFolioDao();
        // Rows are built with the caller's key rather than through the reflective constructor, so
        // every returned folio holds that key.
        dao.setObjectFactory(new ObjectFactory<Folio>() {
            @Override
            public Folio createObject(Constructor<Folio> constructor, Class<Folio> dataClass) {
                return new Folio(key);
            }
        });
        List<Folio> folios = dao.queryForAll();

        for (Folio folio : folios) {
            try {
                // Appends one path segment, e.g. a root of .../f1 gives .../f1/Folio.xml.
                Uri manifestUri = Uri.withAppendedPath(Uri.parse(folio.getRootUri()), "Folio.xml");
                InputStream stream = _context.getContentResolver().openInputStream(manifestUri);
                try {
                    // The stream is closed in finally even when parsing throws.
                    _folioXmlReader.readParts(stream, folio, key);
                } finally {
                    stream.close();
                }
            } catch (Exception e) {
                DpsLog.w(DpsLogCategory.DATABASE, e, "Could not restore the articles of folio %s", folio.getId());
            }
        }
        DpsLog.d(DpsLogCategory.DATABASE, "Loaded %d folios", folios.size());
        return folios;
    }

    /**
     * Not kept in a field; each call asks the open helper for it.
     */
    private Dao<Folio, String> getFolioDao() throws SQLException {
        return _openHelper.getDao(Folio.class);
    }
}
