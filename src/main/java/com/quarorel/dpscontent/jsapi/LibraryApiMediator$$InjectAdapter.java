/*
 * Fills a LibraryApiMediator's eight service fields and, through the JsApiMediator members
 * binding, its ThreadUtils. attach resolves the eight service bindings plus that supertype
 * binding, getDependencies reports all nine as members-injection dependencies, and injectMembers
 * assigns each field from its binding. There is no provider, because a mediator needs a WebView
 * and is built by its own constructor, which passes itself to the application graph.
 */
package com.quarorel.dpscontent.jsapi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class LibraryApiMediator$$InjectAdapter extends Binding<LibraryApiMediator> implements
        MembersInjector<LibraryApiMediator> {
    private Binding<AnalyticsApi> _analyticsApi;
    private Binding<AuthenticationApi> _authenticationApi;
    private Binding<ConfigurationApi> _configurationApi;
    private Binding<DeviceApi> _deviceApi;
    private Binding<DialogApi> _dialogApi;
    private Binding<LibraryApi> _libraryApi;
    private Binding<SettingsApi> _settingsApi;
    private Binding<TransactionApi> _transactionApi;

    /**
     * Members binding for the superclass, so the inherited _threadUtils is injected by
     * JsApiMediator's own adapter.
     */
    private Binding<JsApiMediator> supertype;

    public LibraryApiMediator$$InjectAdapter() {
        // A null provide key and a false singleton flag: only members injection is offered, under
        // the "members/" key.
        super(null, "members/com.quarorel.dpscontent.jsapi.LibraryApiMediator", false, LibraryApiMediator.class);
    }

    @Override
    public void attach(Linker linker) {
        _authenticationApi = (Binding<AuthenticationApi>) linker.requestBinding("com.quarorel.dpscontent.jsapi.AuthenticationApi", LibraryApiMediator.class);
        _libraryApi = (Binding<LibraryApi>) linker.requestBinding("com.quarorel.dpscontent.jsapi.LibraryApi", LibraryApiMediator.class);
        _transactionApi = (Binding<TransactionApi>) linker.requestBinding("com.quarorel.dpscontent.jsapi.TransactionApi", LibraryApiMediator.class);
        _dialogApi = (Binding<DialogApi>) linker.requestBinding("com.quarorel.dpscontent.jsapi.DialogApi", LibraryApiMediator.class);
        _deviceApi = (Binding<DeviceApi>) linker.requestBinding("com.quarorel.dpscontent.jsapi.DeviceApi", LibraryApiMediator.class);
        _settingsApi = (Binding<SettingsApi>) linker.requestBinding("com.quarorel.dpscontent.jsapi.SettingsApi", LibraryApiMediator.class);
        _configurationApi = (Binding<ConfigurationApi>) linker.requestBinding("com.quarorel.dpscontent.jsapi.ConfigurationApi", LibraryApiMediator.class);
        _analyticsApi = (Binding<AnalyticsApi>) linker.requestBinding("com.quarorel.dpscontent.jsapi.AnalyticsApi", LibraryApiMediator.class);
        supertype = (Binding<JsApiMediator>) linker.requestBinding("members/com.quarorel.dpscontent.jsapi.JsApiMediator", LibraryApiMediator.class, false, true);
    }

    @Override public void getDependencies(Set<Binding<?>> bindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(_authenticationApi);
        injectMembersBindings.add(_libraryApi);
        injectMembersBindings.add(_transactionApi);
        injectMembersBindings.add(_dialogApi);
        injectMembersBindings.add(_deviceApi);
        injectMembersBindings.add(_settingsApi);
        injectMembersBindings.add(_configurationApi);
        injectMembersBindings.add(_analyticsApi);
        injectMembersBindings.add(supertype);
    }

    @Override
    public void injectMembers(LibraryApiMediator object) {
        // This runs inside JsApiMediator's constructor, before LibraryApiMediator's constructor
        // body reads these fields to register the services; each get() returns the binding's
        // current instance, a shared one for singletons such as LibraryApi.
        object._authenticationApi = _authenticationApi.get();
        object._libraryApi = _libraryApi.get();
        object._transactionApi = _transactionApi.get();
        object._dialogApi = _dialogApi.get();
        object._deviceApi = _deviceApi.get();
        object._settingsApi = _settingsApi.get();
        object._configurationApi = _configurationApi.get();
        object._analyticsApi = _analyticsApi.get();

        // Superclass members are filled after the subclass fields, and both are set before control
        // returns to the constructor.
        supertype.injectMembers(object);
    }
}
