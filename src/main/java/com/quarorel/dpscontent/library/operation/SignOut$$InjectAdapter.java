/*
 * Wires the six services a SignOut needs, plus the fields it inherits from Operation, through the
 * Dagger 1 linker. attach resolves each binding by key, getDependencies reports them to the graph,
 * get builds a new SignOut and fills it, and injectMembers sets the fields and then hands the
 * object to the Operation members binding. attach must run before get or injectMembers, because
 * every binding field stays null until then.
 */
package com.quarorel.dpscontent.library.operation;

import com.quarorel.dpscontent.auth.AuthenticationProvider;
import com.quarorel.dpscontent.configuration.SettingsService;
import com.quarorel.dpscontent.entitlement.EntitlementService;
import com.quarorel.dpscontent.library.model.LibraryModel;
import com.quarorel.dpscontent.persistence.PersistenceManager;
import com.quarorel.dpscontent.utils.NetworkUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing a Sign out operation
 */
public final class SignOut$$InjectAdapter extends Binding<SignOut> implements MembersInjector<SignOut>, Provider<SignOut> {
    /**
     * Each binding holds the dependency for the package-private SignOut field of the same name,
     * which injectMembers assigns directly.
     */
    private Binding<AuthenticationProvider> _authenticationProvider;
    private Binding<EntitlementService> _entitlementService;
    private Binding<LibraryModel> _libraryModel;
    private Binding<NetworkUtils> _networkUtils;
    private Binding<PersistenceManager> _persistenceManager;
    private Binding<SettingsService> _settingsService;
    /**
     * Members binding of the Operation superclass, used only to inject inherited fields after
     * SignOut's own.
     */
    private Binding<Operation> supertype;

    public SignOut$$InjectAdapter() {
        // Passes the provide key, the members key and the class; false marks the binding as not a
        // singleton, so each get call yields a new instance.
        super("com.quarorel.dpscontent.library.operation.SignOut", "members/com.quarorel.dpscontent.library.operation.SignOut", false, SignOut.class);
    }

    @Override
    public void attach(Linker linker) {
        _authenticationProvider = (Binding<AuthenticationProvider>) linker.requestBinding("com.quarorel.dpscontent.auth.AuthenticationProvider", SignOut.class);
        _entitlementService = (Binding<EntitlementService>) linker.requestBinding("com.quarorel.dpscontent.entitlement.EntitlementService", SignOut.class);
        _libraryModel = (Binding<LibraryModel>) linker.requestBinding("com.quarorel.dpscontent.library.model.LibraryModel", SignOut.class);
        _networkUtils = (Binding<NetworkUtils>) linker.requestBinding("com.quarorel.dpscontent.utils.NetworkUtils", SignOut.class);
        _persistenceManager = (Binding<PersistenceManager>) linker.requestBinding("com.quarorel.dpscontent.persistence.PersistenceManager", SignOut.class);
        _settingsService = (Binding<SettingsService>) linker.requestBinding("com.quarorel.dpscontent.configuration.SettingsService", SignOut.class);
        // Requests the members-only key of Operation rather than a provide key, because only the
        // inherited fields need filling, not a separate Operation instance.
        supertype = (Binding<Operation>) linker.requestBinding("members/com.quarorel.dpscontent.library.operation.Operation", SignOut.class, false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All bindings go into the members set and none into the get set, since SignOut is built
        // with its no-argument constructor and takes every dependency as a field.
        injectMembersBindings.add(_authenticationProvider);
        injectMembersBindings.add(_entitlementService);
        injectMembersBindings.add(_libraryModel);
        injectMembersBindings.add(_networkUtils);
        injectMembersBindings.add(_persistenceManager);
        injectMembersBindings.add(_settingsService);
        injectMembersBindings.add(supertype);
    }

    @Override
    public SignOut get() {
        SignOut result = new SignOut();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(SignOut object) {
        object._authenticationProvider = _authenticationProvider.get();
        object._entitlementService = _entitlementService.get();
        object._libraryModel = _libraryModel.get();
        object._networkUtils = _networkUtils.get();
        object._persistenceManager = _persistenceManager.get();
        object._settingsService = _settingsService.get();
        // Superclass injection runs last, after the six SignOut fields are set.
        supertype.injectMembers(object);
    }
}
