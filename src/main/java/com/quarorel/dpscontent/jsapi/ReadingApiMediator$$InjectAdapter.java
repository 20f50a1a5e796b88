/*
 * Dagger member-injection binding for ReadingApiMediator. attach() asks the linker for one binding
 * per injected JS service and one for the superclass's members, and getDependencies() reports them
 * so the graph can be checked. injectMembers() then copies each binding's instance into the
 * matching package-private field and lets the superclass binding fill the inherited fields.
 * attach() must run before injectMembers(), since every binding field is null until then. With a
 * null provide key and no Provider interface, this adapter does not construct a mediator; it only
 * fills one that already exists.
 */
package com.quarorel.dpscontent.jsapi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * ReadingApiMediator dynamic member injection happens on this
 * generated class
 */
public final class ReadingApiMediator$$InjectAdapter extends Binding<ReadingApiMediator>
        implements MembersInjector<ReadingApiMediator> {
    private Binding<TransactionApi> _transactionApi;
    private Binding<DialogApi> _dialogApi;
    private Binding<DeviceApi> _deviceApi;
    private Binding<ConfigurationApi> _configurationApi;
    private Binding<AnalyticsApi> _analyticsApi;
    private Binding<ReadingApi> _readingApi;
    private Binding<FolioDataApi> _folioDataApi;
    private Binding<JsApiMediator> supertype;

    public ReadingApiMediator$$InjectAdapter() {
        // Only a members key is given, under the "members/" prefix, and the singleton flag is
        // false.
        super(null, "members/com.quarorel.dpscontent.jsapi.ReadingApiMediator", false, com.quarorel.dpscontent.jsapi.ReadingApiMediator.class);
    }

    @Override
    public void attach(Linker linker) {
        _transactionApi = (Binding<TransactionApi>) linker.requestBinding("com.quarorel.dpscontent.jsapi.TransactionApi", com.quarorel.dpscontent.jsapi.ReadingApiMediator.class);
        _dialogApi = (Binding<DialogApi>) linker.requestBinding("com.quarorel.dpscontent.jsapi.DialogApi", com.quarorel.dpscontent.jsapi.ReadingApiMediator.class);
        _deviceApi = (Binding<DeviceApi>) linker.requestBinding("com.quarorel.dpscontent.jsapi.DeviceApi", com.quarorel.dpscontent.jsapi.ReadingApiMediator.class);
        _configurationApi = (Binding<ConfigurationApi>) linker.requestBinding("com.quarorel.dpscontent.jsapi.ConfigurationApi", com.quarorel.dpscontent.jsapi.ReadingApiMediator.class);
        _analyticsApi = (Binding<AnalyticsApi>) linker.requestBinding("com.quarorel.dpscontent.jsapi.AnalyticsApi", com.quarorel.dpscontent.jsapi.ReadingApiMediator.class);
        _readingApi = (Binding<ReadingApi>) linker.requestBinding("com.quarorel.dpscontent.jsapi.ReadingApi", com.quarorel.dpscontent.jsapi.ReadingApiMediator.class);
        _folioDataApi = (Binding<FolioDataApi>) linker.requestBinding("com.quarorel.dpscontent.jsapi.FolioDataApi", com.quarorel.dpscontent.jsapi.ReadingApiMediator.class);
        // The "members/" key asks for the superclass's member injector, not a provider of
        // JsApiMediator instances.
        supertype = (Binding<JsApiMediator>) linker.requestBinding("members/com.quarorel.dpscontent.jsapi.JsApiMediator", com.quarorel.dpscontent.jsapi.ReadingApiMediator.class, false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> injectMembersBindings, Set<Binding<?>> injectedBindings) {
        injectedBindings.add(_transactionApi);
        injectedBindings.add(_dialogApi);
        injectedBindings.add(_deviceApi);
        injectedBindings.add(_configurationApi);
        injectedBindings.add(_analyticsApi);
        injectedBindings.add(_readingApi);
        injectedBindings.add(_folioDataApi);
        injectedBindings.add(supertype);
    }

    @Override
    public void injectMembers(com.quarorel.dpscontent.jsapi.ReadingApiMediator object) {
        object._transactionApi = _transactionApi.get();
        object._dialogApi = _dialogApi.get();
        object._deviceApi = _deviceApi.get();
        object._configurationApi = _configurationApi.get();
        object._analyticsApi = _analyticsApi.get();
        object._readingApi = _readingApi.get();
        object._folioDataApi = _folioDataApi.get();
        // Fields declared here are set first, then the superclass binding fills the fields
        // declared on JsApiMediator.
        supertype.injectMembers(object);
    }

}
