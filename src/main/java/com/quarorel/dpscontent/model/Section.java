/*
 * Holds only a static PersistenceManager field marked for injection, no methods.
 */
package com.quarorel.dpscontent.model;

import com.quarorel.dpscontent.persistence.PersistenceManager;

import javax.inject.Inject;

public class Section {

    @Inject
    static PersistenceManager _persistenceManager;
}
