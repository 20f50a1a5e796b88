package com.quarorel.dpscontent.jsapi;

import com.quarorel.dpscontent.utils.DeviceUtils;
import com.quarorel.dpscontent.utils.ExternalIntentHandler;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<Bar>} "knows" how to construct an instance of Bar, inject its members, and
 * deliver it to other bindings as requested.
 */
public final class ConfigurationApi$$InjectAdapter extends Binding<ConfigurationApi> implements MembersInjector<ConfigurationApi>, Provider<ConfigurationApi> {

    private Binding<DeviceUtils> deviceUtils;
    private Binding<ExternalIntentHandler> externalIntentHandler;

    private Binding<JsApiService> supertype;

    public ConfigurationApi$$InjectAdapter() {
        // false means not a singleton, matching the absence of @Singleton on ConfigurationApi, so
        // each get() builds a new instance.
        super("com.quarorel.dpscontent.jsapi.ConfigurationApi", "members/com.quarorel.dpscontent.jsapi.ConfigurationApi", false, ConfigurationApi.class);
    }

    /**
     * Requests the bindings this adapter depends on from the linker.
     */
    @Override
    public void attach(Linker linker) {
        // Keys are fully qualified names, so moving or renaming either dependency requires
        // updating these strings.
        deviceUtils = (Binding<DeviceUtils>) linker.requestBinding("com.quarorel.dpscontent.utils.DeviceUtils", ConfigurationApi.class);
        externalIntentHandler = (Binding<ExternalIntentHandler>) linker.requestBinding("com.quarorel.dpscontent.utils.ExternalIntentHandler", ConfigurationApi.class);

        // Members binding for the superclass. The false lets JsApiService have no @Inject fields.
        supertype = (Binding<JsApiService>) linker.requestBinding("members/com.quarorel.dpscontent.jsapi.JsApiService", ConfigurationApi.class, false, true);
    }

    /**
     * Adds all transitive bindings needed by this binding.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Both constructor dependencies go into getBindings because get() needs them. The
        // superclass binding goes only into injectMembersBindings.
        getBindings.add(deviceUtils);
        getBindings.add(externalIntentHandler);

        injectMembersBindings.add(supertype);
    }

    /**
     * Returns a fully-injected instance of this binding's type.
     */
    @Override
    public ConfigurationApi get() {
        // Argument order must match the ConfigurationApi constructor: DeviceUtils, then
        // ExternalIntentHandler. Superclass members are injected only after construction.
        ConfigurationApi result = new ConfigurationApi(deviceUtils.get(), externalIntentHandler.get());

        injectMembers(result);
        return result;
    }

    /**
     * Injects the members of {@code object}, including injectable members
     * inherited from superclasses.
     */
    @Override
    public void injectMembers(ConfigurationApi object) {
        supertype.injectMembers(object);
    }
}
