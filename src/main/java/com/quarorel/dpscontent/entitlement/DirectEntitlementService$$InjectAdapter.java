package com.quarorel.dpscontent.entitlement;

import com.quarorel.dpscontent.configuration.SettingsService;
import com.quarorel.dpscontent.signal.SignalFactory;
import com.quarorel.dpscontent.utils.DeviceUtils;
import com.quarorel.dpscontent.utils.HttpUtils;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binder<DirectEntitlementService>} implementation which satisfies
 * JIT bindings for the {@code @Inject} annotated constructor of 
 * {@code DirectEntitlementService}.
 * 
 * This Binder registers the dependencies of {@code DirectEntitlementService} with
 * regards to explicitly scoped bindings, non-static members injected, or
 * injectable super classes.
 * 
 * This class is public for access by the code injection library, which may
 * construct it directly out of necessity.
 */
public final class DirectEntitlementService$$InjectAdapter extends Binding<DirectEntitlementService>
    implements Provider<DirectEntitlementService> {
    /**
     * One binding per constructor parameter. attach fills them and get reads them.
     */
    private Binding<SignalFactory> signalFactory;
    private Binding<HttpUtils> httpUtils;
    private Binding<SettingsService> settingsService;
    private Binding<DeviceUtils> deviceUtils;
    private Binding<DirectEntitlementParser> xmlParser;

    public DirectEntitlementService$$InjectAdapter() {
        super("com.quarorel.dpscontent.entitlement.DirectEntitlementService", "members/com.quarorel.dpscontent.entitlement.DirectEntitlementService", true, DirectEntitlementService.class);
    }

    /**
     * Get references to Bindings which need to be linked for DirectEntitlementService.
     * 
     * This method is invoked by the Linker when the Injector is being created.
     * For performance and technical reasons, we request here the Bindings of the
     * injectable super types, as well as the non-application-scope dependencies
     * of the arguments of the @Inject constructor.  The linker will do the rest.
     */
    @Override
    public void attach(Linker linker) {
        // Each key is the fully qualified type name. DirectEntitlementService is passed as the
        // requiring class.
        signalFactory = (Binding<SignalFactory>) linker.requestBinding("com.quarorel.dpscontent.signal.SignalFactory", DirectEntitlementService.class);
        httpUtils = (Binding<HttpUtils>) linker.requestBinding("com.quarorel.dpscontent.utils.HttpUtils", DirectEntitlementService.class);
        settingsService = (Binding<SettingsService>) linker.requestBinding("com.quarorel.dpscontent.configuration.SettingsService", DirectEntitlementService.class);
        deviceUtils = (Binding<DeviceUtils>) linker.requestBinding("com.quarorel.dpscontent.utils.DeviceUtils", DirectEntitlementService.class);
        xmlParser = (Binding<DirectEntitlementParser>) linker.requestBinding("com.quarorel.dpscontent.entitlement.DirectEntitlementParser", DirectEntitlementService.class);
    }

    /**
     * Provide references to the Bindings of { @code @Inject} annotated 
     * members of classes in the dependency tree of {@code DirectEntitlementService}.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All five are constructor arguments, so they go into getBindings. injectMembersBindings
        // stays empty because no fields or supertype members are injected.
        getBindings.add(signalFactory);
        getBindings.add(httpUtils);
        getBindings.add(settingsService);
        getBindings.add(deviceUtils);
        getBindings.add(xmlParser);
    }

    /**
    * Construct a new {@code DirectEntitlementService} instance, resolving the
    * dependencies of the {@code DirectEntitlementService} constructor.
    * 
    * @return A fully constructed instance, not yet injected.
    */
    @Override
    public DirectEntitlementService get() {
        // Argument order must match the constructor's parameter order. This adapter implements
        // only Provider, so no members injection follows construction.
        DirectEntitlementService returnValue = new DirectEntitlementService(signalFactory.get(), httpUtils.get(), settingsService.get(), deviceUtils.get(), xmlParser.get());
        return returnValue;
    }
}
