package com.quarorel.dpscontent.folioview.model;

import com.quarorel.dpscontent.foliomodel.SupportedOrientations;
import com.quarorel.dpscontent.model.Folio;
import com.quarorel.dpscontent.model.Orientation;
import com.quarorel.dpscontent.signal.ChangeSignalMessage;
import com.quarorel.dpscontent.signal.Signal;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The folio being read and the orientation it is shown in.
 */
@Singleton
public class FolioViewModel {

    private final Signal<ChangeSignalMessage<Folio>> _currentFolioChangedSignal = new Signal<ChangeSignalMessage<Folio>>();
    private volatile Folio _currentFolio = null;
    private volatile Orientation _currentOrientation = null;

    @Inject
    public FolioViewModel() { }

    public Folio getCurrentFolio() {
        return _currentFolio;
    }

    /**
     * Fires the changed signal with the old and new folio when the folio changes.
     */
    public void setCurrentFolio(Folio folio) {
        Folio oldFolio = _currentFolio;
        if (oldFolio != folio) {
            _currentFolio = folio;
            _currentFolioChangedSignal.dispatch(new ChangeSignalMessage<Folio>(oldFolio, folio));
        }
    }

    public Signal<ChangeSignalMessage<Folio>> getCurrentFolioChangedSignal() {
        return _currentFolioChangedSignal;
    }

    public Orientation getCurrentOrientation() {
        return _currentOrientation;
    }

    public void setCurrentOrientation(Orientation orientation) {
        _currentOrientation = orientation;
    }

    /**
     * The orientations the current folio can be shown in; NONE without a folio.
     */
    public SupportedOrientations getOrientationToRequest() {
        Folio folio = _currentFolio;
        return folio != null ? folio.getSupportedOrientations() : SupportedOrientations.NONE;
    }
}
