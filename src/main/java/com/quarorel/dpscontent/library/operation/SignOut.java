/*
 * Signs the user out, then brings the library's folios in line with the signed-out state. doWork
 * logs out of the authentication provider and takes one of two branches. When the settings service
 * reports the content-viewer mode, it cancels downloads and removes every folio that is not
 * installed. Otherwise it groups folios by product id, cancels downloads of paid, entitled folios,
 * and rewrites entitlement fields from a fresh entitlement list, or clears "integrator"
 * entitlements when offline or when the fetch fails. Every folio change goes through updateWith
 * with the operation's _key, and the library model is persisted when anything changed.
 */
package com.quarorel.dpscontent.library.operation;

import com.google.common.base.Strings;
import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;
import com.quarorel.dpscontent.auth.AuthenticationProvider;
import com.quarorel.dpscontent.configuration.SettingsService;
import com.quarorel.dpscontent.debug.log.DpsLog;
import com.quarorel.dpscontent.debug.log.DpsLogCategory;
import com.quarorel.dpscontent.entitlement.Entitlement;
import com.quarorel.dpscontent.entitlement.EntitlementService;
import com.quarorel.dpscontent.entitlement.exceptions.EntitlementException;
import com.quarorel.dpscontent.library.model.LibraryModel;
import com.quarorel.dpscontent.model.Folio;
import com.quarorel.dpscontent.model.vo.FolioDescriptor;
import com.quarorel.dpscontent.persistence.PersistenceManager;
import com.quarorel.dpscontent.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

public class SignOut extends Operation<Void>
{
    /**
     * These fields are package-private so that SignOut$$InjectAdapter in the same package can
     * assign them directly.
     */
    @Inject
    AuthenticationProvider _authenticationProvider;
    @Inject
    EntitlementService _entitlementService;
    @Inject
    LibraryModel _libraryModel;
    @Inject
    NetworkUtils _networkUtils;
    @Inject
    PersistenceManager _persistenceManager;
    @Inject
    SettingsService _settingsService;

    protected SignOut()
    {
        super( true );
    }

    @Override
    public void postConstruct()
    {
        super.postConstruct();

        // The library model is not yet injected when the constructor runs, so ownership is set
        // here instead.
        setOwner( this._libraryModel );
    }

    @Override
    protected void doWork() throws Throwable
    {
        // Records whether a folio changed and still needs persisting at the end; it is cleared
        // after the early persist so the model is not written twice.
        boolean dirty = false;

        /* Sign out of the authentication provider */
        this._authenticationProvider.logout();

        if ( this._settingsService.isAdobeContentViewer() )
        {
            doWorkForAdobeContentViewer();
        }
        else
        {
            /* Sign out for viewers other than the Adobe Content Viewer */

            // Create a map of all folios by their product id
            Multimap<String, Folio> productIdMap = HashMultimap.create();
            // A multimap is used because several folios can share one product id; folios with a
            // null or empty product id are left out of the map and never have their download
            // cancelled.
            Collection<Folio> folios = this._libraryModel.getFolios().values();
            for ( Folio folio : folios )
            {
                if ( !Strings.isNullOrEmpty( folio.getProductId() ) )
                {
                    productIdMap.put( folio.getProductId(), folio );
                    // Only downloads of paid folios that carry an entitlement type are cancelled;
                    // free folios keep downloading.
                    if ( !folio.isFree() && folio.isDownloading() && folio.getEntitlementType() != null )
                    {
                        // Cancel any current downloading operations for non-free folios with a non-null entitlement type
                        Operation currentOperation = folio.getCurrentStateChangingOperation();
                        if ( currentOperation != null && currentOperation instanceof BaseFolioDownload )
                        {
                            currentOperation.cancel();
                        }
                    }
                }
            }

            // When offline, no entitlements can be fetched, so the else branch clears only
            // integrator entitlements and leaves other types as they are.
            if ( this._networkUtils.isOnline() )
            {
                try
                {
                    // Update the entitlement data for all available folios
                    List<Entitlement> entitlements = this._entitlementService.getEntitlements();

                    // Each entitlement could have multiple folios associated with it. Iterate over all entitlements,
                    // and update the associated folios. Then remove the updated folios from the map.
                    if ( entitlements != null )
                    {
                        for ( Entitlement entitlement : entitlements )
                        {
                            // HashMultimap.get returns an empty collection, never null, for an
                            // unknown product id, so the isEmpty check catches entitlements that
                            // have no folio in the library.
                            Collection<Folio> dirtyFolios = productIdMap.get( entitlement.productId );
                            if ( !dirtyFolios.isEmpty() )
                            {
                                for ( Folio dirtyFolio : dirtyFolios )
                                {
                                    // The descriptor carries only the id and the three entitlement
                                    // fields, with null entitlement values turned into empty
                                    // strings.
                                    FolioDescriptor newFolioDescriptor = new FolioDescriptor();
                                    newFolioDescriptor.id = dirtyFolio.getId();
                                    newFolioDescriptor.entitlementType = Strings.nullToEmpty( entitlement.type );
                                    newFolioDescriptor.subscriberId = Strings.nullToEmpty( entitlement.subscriberId );
                                    newFolioDescriptor.subscriberType = Strings.nullToEmpty( entitlement.subscriberType );
                                    // updateWith returns whether the folio changed; OR-ing keeps
                                    // dirty true once any update has changed something.
                                    boolean result = dirtyFolio.updateWith( this._key, newFolioDescriptor );
                                    dirty = result || dirty;
                                }
                                // Removing the key keeps these folios out of the reset loop below;
                                // with A and B under p1 and C under p2, an entitlement for p1
                                // updates A and B and leaves only C, whose entitlement type is
                                // then emptied.
                                productIdMap.removeAll( entitlement.productId );
                            }
                            else
                            {
                                // The error is only logged, so one unmatched entitlement does not
                                // stop the remaining ones.
                                DpsLog.e( DpsLogCategory.AUTHENTICATION, "A pending update for folio with product id %s" +
                                        "could not complete because the folio could not be found.", entitlement.productId );
                            }
                        }

                        // At this point the map only contains folios without a matching entitlement.
                        // Reset their entitlement type.

                        for ( Folio dirtyFolio : productIdMap.values() )
                        {
                            FolioDescriptor newFolioDescriptor = new FolioDescriptor();
                            newFolioDescriptor.id = dirtyFolio.getId();
                            newFolioDescriptor.entitlementType = "";
                            boolean result = dirtyFolio.updateWith( this._key, newFolioDescriptor );
                            dirty = result || dirty;
                        }

                        if ( dirty )
                        {
                            this._libraryModel.persist();
                            // Already persisted; no need to persist again below
                            dirty = false;
                        }
                    }
                }
                catch ( EntitlementException ex )
                {
                    // The entitlements could not be fetched, so clear the integrator entitlements.
                    DpsLog.e( DpsLogCategory.AUTHENTICATION, ex, "exception while trying to get entitlements." );
                    // If the fetch itself fails, the map still holds every folio with a product
                    // id, and only those typed "integrator" are reset.
                    boolean entitlementsCleared = clearIntegratorEntitlements( productIdMap.values() );
                    // dirty stays true if it was set before the exception, so changes made earlier
                    // are still persisted below.
                    if ( entitlementsCleared || dirty )
                    {
                        dirty = true;
                    }
                }
            }
            else
            {
                boolean entitlementsCleared = clearIntegratorEntitlements( productIdMap.values() );
                if ( entitlementsCleared )
                {
                    dirty = true;
                }
            }

            // Reached with dirty true only when folios changed and were not already persisted
            // inside the try.
            if ( dirty )
            {
                // Persist the new entitlement data
                this._libraryModel.persist();
            }
        }
    }

    /**
     * Unlike the other branch, every download is cancelled regardless of price or entitlement, and
     * each folio that is not installed is dropped from the library.
     */
    private void doWorkForAdobeContentViewer() throws Throwable
    {
        List<Folio> foliosToUnpersist = new ArrayList<Folio>();
        // Cancel any current downloading operations
        Collection<Folio> folios = this._libraryModel.getFolios().values();
        for ( Folio folio : folios )
        {
            Operation currentOperation = folio.getCurrentStateChangingOperation();
            // instanceof is false for null, so folios with no current operation are skipped.
            if ( currentOperation instanceof BaseFolioDownload )
            {
                currentOperation.cancel();
            }

            if ( !folio.isInstalled() )
            {
                foliosToUnpersist.add( folio );
            }
        }

        if ( foliosToUnpersist.size() > 0 )
        {
            // Folios leave the model and the model is persisted before each folio's own data is
            // unpersisted; nothing happens when every folio is installed.
            this._libraryModel.removeFolios( _key, foliosToUnpersist );
            this._libraryModel.persist();

            for ( Folio folio : foliosToUnpersist )
            {
                folio.unpersist();
            }
        }
    }

    /**
     * Empties the entitlement type of folios typed "integrator", where the constant-first equals
     * tolerates a null type, and returns true if any updateWith reported a change; an empty
     * collection returns false.
     */
    private boolean clearIntegratorEntitlements( Collection<Folio> folios )
    {
        boolean entitlementsCleared = false;

        for ( Folio folio : folios )
        {
            if ( "integrator".equals( folio.getEntitlementType() ) )
            {
                FolioDescriptor dirtyFolioDescriptor = new FolioDescriptor();
                dirtyFolioDescriptor.id = folio.getId();
                dirtyFolioDescriptor.entitlementType = "";
                boolean result = folio.updateWith( this._key, dirtyFolioDescriptor );
                entitlementsCleared = result || entitlementsCleared;
            }
        }

        return entitlementsCleared;
    }
}
