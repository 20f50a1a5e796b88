/*
 * Creates operations ready to start. FolioParse and SignIn are built here from their arguments and
 * then injected through ObjectGraph.inject, while SignOut comes from the graph itself. Each one
 * gets postConstruct only after injection, so postConstruct can rely on injected members.
 */
package com.quarorel.dpscontent.library.operation;

import com.quarorel.dpscontent.model.Folio;

import dagger.ObjectGraph;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Builds operations with their members injected from the graph, then post-constructed.
 */
@Singleton
public class OperationFactory {

    private final ObjectGraph _graph;

    @Inject
    public OperationFactory(ObjectGraph graph) {
        _graph = graph;
    }

    public FolioParse createFolioParse(Folio folio, int startIndex) {
        FolioParse operation = new FolioParse(folio, startIndex);
        _graph.inject(operation);
        operation.postConstruct();
        return operation;
    }

    public SignIn createSignIn(String userName, String password) {
        SignIn operation = new SignIn(userName, password);
        _graph.inject(operation);
        operation.postConstruct();
        return operation;
    }

    public SignOut createSignOut() {
        // Taken from the graph, so the graph's bindings decide whether calls share an instance.
        SignOut operation = _graph.get(SignOut.class);
        operation.postConstruct();
        return operation;
    }
}
