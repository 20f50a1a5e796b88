package com.quarorel.dpscontent.jsapi;

import com.quarorel.dpscontent.purchasing.PurchasingServiceFactory;
import com.quarorel.dpscontent.utils.DeviceUtils;
import com.quarorel.dpscontent.utils.NetworkUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<Bar>} "knows" how to construct an instance of Bar, inject its members, and
 * deliver it to other bindings as requested.
 */
public final class DeviceApi$$InjectAdapter extends Binding<DeviceApi> implements MembersInjector<DeviceApi>, Provider<DeviceApi> {

    private Binding<DeviceUtils> deviceUtils;
    private Binding<NetworkUtils> networkUtils;
    private Binding<PurchasingServiceFactory> purchasingServiceFactory;

    private Binding<JsApiService> supertype;

    public DeviceApi$$InjectAdapter() {
        // true marks the binding as singleton, matching @Singleton on DeviceApi.
        super("com.quarorel.dpscontent.jsapi.DeviceApi", "members/com.quarorel.dpscontent.jsapi.DeviceApi", true, DeviceApi.class);
    }

    /**
     * Requests the bindings this adapter depends on from the linker.
     */
    @Override
    public void attach(Linker linker) {
        // Keys are fully qualified names, so moving or renaming any of these three dependencies
        // requires updating its string.
        deviceUtils = (Binding<DeviceUtils>) linker.requestBinding("com.quarorel.dpscontent.utils.DeviceUtils", DeviceApi.class);
        networkUtils = (Binding<NetworkUtils>) linker.requestBinding("com.quarorel.dpscontent.utils.NetworkUtils", DeviceApi.class);
        purchasingServiceFactory = (Binding<PurchasingServiceFactory>) linker.requestBinding("com.quarorel.dpscontent.purchasing.PurchasingServiceFactory", DeviceApi.class);

        // Members binding for the superclass. The false lets JsApiService have no @Inject fields.
        supertype = (Binding<JsApiService>) linker.requestBinding("members/com.quarorel.dpscontent.jsapi.JsApiService", DeviceApi.class, false, true);
    }

    /**
     * Adds all transitive bindings needed by this binding.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All three constructor dependencies must be listed here, since get() calls each of them.
        getBindings.add(deviceUtils);
        getBindings.add(networkUtils);
        getBindings.add(purchasingServiceFactory);

        injectMembersBindings.add(supertype);
    }

    /**
     * Returns a fully-injected instance of this binding's type.
     */
    @Override
    public DeviceApi get() {
        // Argument order must match the DeviceApi constructor: DeviceUtils, NetworkUtils, then
        // PurchasingServiceFactory. Superclass members are injected only afterwards.
        DeviceApi result = new DeviceApi(deviceUtils.get(), networkUtils.get(), purchasingServiceFactory.get());

        injectMembers(result);
        return result;
    }

    /**
     * Injects the members of {@code object}, including injectable members
     * inherited from superclasses.
     */
    @Override
    public void injectMembers(DeviceApi object) {
        supertype.injectMembers(object);
    }
}
