/*
 * Singleton that holds the library's folios in a signaling map keyed by folio id, together with
 * the sign-in flag. The constructor reads the flag from AuthenticationProvider, subscribes to its
 * changes, and then loads the stored folios, passing its own modification key. A sign-in change
 * reaches listeners as one isSignedIn PropertyChange.
 */
package com.quarorel.dpscontent.library.model;

import com.quarorel.dpscontent.auth.AuthenticationProvider;
import com.quarorel.dpscontent.debug.log.DpsLog;
import com.quarorel.dpscontent.debug.log.DpsLogCategory;
import com.quarorel.dpscontent.model.Folio;
import com.quarorel.dpscontent.model.PropertyChange;
import com.quarorel.dpscontent.persistence.PersistenceManager;
import com.quarorel.dpscontent.signal.Signal;
import com.quarorel.dpscontent.signal.collection.SignalingHashMap;
import com.quarorel.dpscontent.signal.collection.SignalingMap;
import com.quarorel.dpscontent.utils.ModificationKey;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The stored library: the folios keyed by id, loaded from the database when the model is made,
 * and the user's sign-in state. It owns the modification key of the folios it holds.
 */
@Singleton
public class LibraryModel {

    /**
     * removeFolios compares keys by identity, so only this instance is accepted and any other
     * ModificationKey fails.
     */
    private final ModificationKey _modificationKey = new ModificationKey();
    private final SignalingMap<String, Folio> _folios = new SignalingHashMap<String, Folio>();
    private final Signal<List<PropertyChange<LibraryModel>>> _changedSignal = new Signal<List<PropertyChange<LibraryModel>>>();
    private final PersistenceManager _persistenceManager;
    /**
     * Being volatile lets isSignedIn be read from any thread without locking. Writes go through
     * the synchronized updateSignedIn.
     */
    private volatile boolean _signedIn;

    @Inject
    public LibraryModel(PersistenceManager persistenceManager, AuthenticationProvider authenticationProvider) {
        _persistenceManager = persistenceManager;
        _signedIn = authenticationProvider.isAuthenticated();

        authenticationProvider.getAuthenticationChangedSignal().add(new Signal.Handler<Boolean>() {
            @Override
            public void onDispatch(Boolean authenticated) {
                // Boolean.TRUE.equals counts a null payload as signed out.
                updateSignedIn(Boolean.TRUE.equals(authenticated));
            }
        });

        try {
            for (Folio folio : persistenceManager.loadFolios(_modificationKey)) {
                _folios.put(folio.getId(), folio);
            }
        } catch (SQLException e) {
            // The failure is only logged, and the model is still built with whatever folios were
            // put before it.
            DpsLog.e(DpsLogCategory.DATABASE, e, "Could not load the library");
        }
    }

    public ModificationKey getModificationKey() {
        return _modificationKey;
    }

    public SignalingMap<String, Folio> getFolios() {
        return _folios;
    }

    public Signal<List<PropertyChange<LibraryModel>>> getChangedSignal() {
        return _changedSignal;
    }

    public boolean isSignedIn() {
        return _signedIn;
    }

    /**
     * Stores every folio of the library.
     */
    public void persist() {
        // Loops over a copy of the values, so map changes during the loop don't affect it. A folio
        // that fails to store is logged and the rest are still stored.
        for (Folio folio : new ArrayList<Folio>(_folios.values())) {
            try {
                _persistenceManager.persist(folio);
            } catch (SQLException e) {
                DpsLog.e(DpsLogCategory.DATABASE, e, "Could not store folio %s", folio.getId());
            }
        }
    }

    /**
     * Takes the folios out of the library. Their stored rows stay until each is unpersisted.
     */
    public void removeFolios(ModificationKey key, List<Folio> folios) {
        if (key != _modificationKey) {
            throw new IllegalArgumentException("Wrong modification key");
        }
        for (Folio folio : folios) {
            // Each removal goes through the signaling map, whose remove signal LibraryViewModel
            // listens to.
            _folios.remove(folio.getId());
        }
    }

    /**
     * Repeating the current value dispatches nothing. Example: when signed out and the provider
     * sends true, this gives ("isSignedIn", false, true). The old value is !signedIn because only
     * a real change reaches this point. Listeners run on the caller's thread while the lock is
     * held.
     */
    private synchronized void updateSignedIn(boolean signedIn) {
        if (signedIn != _signedIn) {
            _signedIn = signedIn;
            _changedSignal.dispatch(Collections.singletonList(new PropertyChange<LibraryModel>("isSignedIn", !signedIn, signedIn)));
        }
    }
}
