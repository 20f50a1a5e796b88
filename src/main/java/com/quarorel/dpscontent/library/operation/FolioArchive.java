/*
 * Holds only a static injected PersistenceManager field and defines no methods.
 */
package com.quarorel.dpscontent.library.operation;

import com.quarorel.dpscontent.persistence.PersistenceManager;

import javax.inject.Inject;

public class FolioArchive {

    @Inject
    static PersistenceManager _persistenceManager;
}
