package com.quarorel.dpscontent.jsapi;

import com.quarorel.dpscontent.analytics.TrackerService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<Bar>} "knows" how to construct an instance of Bar, inject its members, and
 * deliver it to other bindings as requested.
 */
public final class AnalyticsApi$$InjectAdapter extends Binding<AnalyticsApi> implements MembersInjector<AnalyticsApi>, Provider<AnalyticsApi> {

    private Binding<TrackerService> trackerService;

    private Binding<JsApiService> supertype;

    public AnalyticsApi$$InjectAdapter() {
        // The first key serves get() and the "members/" key serves injectMembers(). true marks the
        // binding as singleton, matching @Singleton on AnalyticsApi.
        super("com.quarorel.dpscontent.jsapi.AnalyticsApi", "members/com.quarorel.dpscontent.jsapi.AnalyticsApi", true, AnalyticsApi.class);
    }

    /**
     * Requests the bindings this adapter depends on from the linker.
     */
    @Override
    public void attach(Linker linker) {
        // Lookup is by fully qualified name, so moving or renaming TrackerService requires
        // updating this string.
        trackerService = (Binding<TrackerService>) linker.requestBinding("com.quarorel.dpscontent.analytics.TrackerService", AnalyticsApi.class);
        // Requests only the superclass members binding. The false allows JsApiService to have no
        // @Inject fields.
        supertype = (Binding<JsApiService>) linker.requestBinding("members/com.quarorel.dpscontent.jsapi.JsApiService", AnalyticsApi.class, false, true);
    }

    /**
     * Adds all transitive bindings needed by this binding.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        getBindings.add(trackerService);
        injectMembersBindings.add(supertype);
    }

    /**
     * Returns a fully-injected instance of this binding's type.
     */
    @Override
    public AnalyticsApi get() {
        // The constructor runs before injectMembers, so fields injected into JsApiService are not
        // yet set while the AnalyticsApi constructor executes.
        AnalyticsApi result = new AnalyticsApi(trackerService.get());
        injectMembers(result);
        return result;
    }

    /**
     * Injects the members of {@code object}, including injectable members
     * inherited from superclasses.
     */
    @Override
    public void injectMembers(AnalyticsApi object) {
        supertype.injectMembers(object);
    }
}
