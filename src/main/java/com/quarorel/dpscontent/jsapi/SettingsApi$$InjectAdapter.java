/*
 * Dagger binding that both builds and member-injects SettingsApi. attach() resolves the
 * TrackerService binding for the constructor and the superclass's member binding. get() constructs
 * a SettingsApi with a tracker instance and then runs injectMembers(), which only delegates to the
 * JsApiService binding because SettingsApi declares no injected fields of its own. attach() must
 * run before get().
 */
package com.quarorel.dpscontent.jsapi;

import com.quarorel.dpscontent.analytics.TrackerService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * SettingsApi dynamic member injection happens on this
 * generated class
 */
public final class SettingsApi$$InjectAdapter extends Binding<SettingsApi>
        implements MembersInjector<SettingsApi>, Provider<SettingsApi> {
    private Binding<TrackerService> trackerService;
    private Binding<JsApiService> supertype;

    public SettingsApi$$InjectAdapter() {
        super("com.quarorel.dpscontent.jsapi.SettingsApi", "members/com.quarorel.dpscontent.jsapi.SettingsApi", false, com.quarorel.dpscontent.jsapi.SettingsApi.class);
    }

    @Override
    public void attach(Linker linker) {
        trackerService = (Binding<TrackerService>) linker.requestBinding("com.quarorel.dpscontent.analytics.TrackerService", com.quarorel.dpscontent.jsapi.SettingsApi.class);
        supertype = (Binding<JsApiService>) linker.requestBinding("members/com.quarorel.dpscontent.jsapi.JsApiService", com.quarorel.dpscontent.jsapi.SettingsApi.class, false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> injectMembersBindings, Set<Binding<?>> injectedBindings) {
        injectMembersBindings.add(trackerService);
        injectedBindings.add(supertype);
    }

    @Override
    public SettingsApi get() {
        // Each call builds a new SettingsApi, since the singleton flag passed to the constructor
        // above is false.
        SettingsApi result = new SettingsApi(trackerService.get());
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(SettingsApi object) {
        supertype.injectMembers(object);
    }

}
