/*
 * Builds the controllers of a folio activity. HUD controllers are built directly from the activity
 * and folio. A folio controller is built from the folio and activity, then gets its injected
 * members from the object graph that the factory holds.
 */
package com.quarorel.dpscontent.folioview.controller;

import android.app.Activity;

import com.quarorel.dpscontent.model.Folio;

import dagger.ObjectGraph;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Makes the controllers of a folio activity.
 */
@Singleton
public class ViewControllerFactory {

    private final ObjectGraph _graph;

    @Inject
    public ViewControllerFactory(ObjectGraph graph) {
        _graph = graph;
    }

    public HudViewController createHudViewController(Activity activity, Folio folio) {
        return new HudViewController(activity, folio);
    }

    public FolioViewController createFolioController(Folio folio, Activity activity) {
        FolioViewController controller = new FolioViewController(folio, activity);
        // Members injection runs after construction, so the controller's injected fields are still
        // null inside its own constructor.
        _graph.inject(controller);
        return controller;
    }
}
