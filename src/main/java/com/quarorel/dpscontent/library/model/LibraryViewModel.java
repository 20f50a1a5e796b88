/*
 * Keeps a sorted, unmodifiable snapshot of the library's folios for display. Any add to or remove
 * from the folio map recomputes it, and a payload-free changed signal fires only when the new
 * snapshot differs. Readers take the volatile snapshot without locking, and updates replace it
 * whole.
 */
package com.quarorel.dpscontent.library.model;

import com.google.common.base.Strings;
import com.quarorel.dpscontent.model.Folio;
import com.quarorel.dpscontent.signal.Signal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The library's folios as the library screen shows them, ordered by title, then id. The list is
 * recomputed when folios are added to or removed from the library, and the changed signal fires
 * when it differs from the previous one.
 */
@Singleton
public class LibraryViewModel {

    /**
     * Titles compare ignoring case, with null as empty, and equal titles fall back to a
     * case-sensitive id comparison. Example: "apple" with id "b" and "Apple" with id "a" tie on
     * title, so id "a" comes first.
     */
    private static final Comparator<Folio> DISPLAY_ORDER = new Comparator<Folio>() {
        @Override
        public int compare(Folio lhs, Folio rhs) {
            int result = Strings.nullToEmpty(lhs.getTitle()).compareToIgnoreCase(Strings.nullToEmpty(rhs.getTitle()));
            return result != 0 ? result : Strings.nullToEmpty(lhs.getId()).compareTo(Strings.nullToEmpty(rhs.getId()));
        }
    };

    private final LibraryModel _libraryModel;
    private final Signal<Void> _changedSignal = new Signal<Void>();
    private volatile List<Folio> _displayableFolios;

    @Inject
    public LibraryViewModel(LibraryModel libraryModel) {
        _libraryModel = libraryModel;
        _displayableFolios = sortedFolios();

        // The payload is ignored, and each add or remove rebuilds the whole list.
        Signal.Handler<List<Folio>> libraryHandler = new Signal.Handler<List<Folio>>() {
            @Override
            public void onDispatch(List<Folio> folios) {
                updateDisplayableFolios();
            }
        };
        libraryModel.getFolios().getAddSignal().add(libraryHandler);
        libraryModel.getFolios().getRemoveSignal().add(libraryHandler);
    }

    public List<Folio> getDisplayableFolios() {
        return _displayableFolios;
    }

    public Signal<Void> getChangedSignal() {
        return _changedSignal;
    }

    /**
     * The compare and swap run under the lock, so two concurrent updates can't both replace the
     * list. The dispatch comes after the lock is released. List.equals compares both lists element
     * by element, in order.
     */
    public void updateDisplayableFolios() {
        boolean changed;
        synchronized (this) {
            List<Folio> folios = sortedFolios();
            changed = !folios.equals(_displayableFolios);
            if (changed) {
                _displayableFolios = folios;
            }
        }
        if (changed) {
            _changedSignal.dispatch(null);
        }
    }

    private List<Folio> sortedFolios() {
        // Sorts a new list built from the map's clone. The unmodifiable wrapper keeps callers from
        // editing the shared snapshot.
        List<Folio> folios = new ArrayList<Folio>(_libraryModel.getFolios().clone().values());
        Collections.sort(folios, DISPLAY_ORDER);
        return Collections.unmodifiableList(folios);
    }
}
