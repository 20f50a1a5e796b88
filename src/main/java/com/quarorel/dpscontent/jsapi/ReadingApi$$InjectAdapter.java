/*
 * Builds and injects the singleton ReadingApi. attach resolves the FolioViewModel binding for the
 * constructor and the FolioApiService members binding. getDependencies files them as a constructor
 * dependency and a members dependency, and get creates the instance and then injects its inherited
 * members.
 */
package com.quarorel.dpscontent.jsapi;

import com.quarorel.dpscontent.folioview.model.FolioViewModel;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ReadingApi$$InjectAdapter extends Binding<ReadingApi> implements
        MembersInjector<ReadingApi>, Provider<ReadingApi> {
    private Binding<FolioViewModel> folioViewModel;
    private Binding<FolioApiService> supertype;

    public ReadingApi$$InjectAdapter() {
        super("com.quarorel.dpscontent.jsapi.ReadingApi",
                "members/com.quarorel.dpscontent.jsapi.ReadingApi", true, ReadingApi.class);
    }

    @Override
    public void attach(Linker linker) {
        folioViewModel = (Binding<FolioViewModel>)
                linker.requestBinding("com.quarorel.dpscontent.folioview.model.FolioViewModel", ReadingApi.class);
        supertype = (Binding<FolioApiService>)
                linker.requestBinding("members/com.quarorel.dpscontent.jsapi.FolioApiService",
                        ReadingApi.class, false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> bindings, Set<Binding<?>> injectMembersBindings) {
        bindings.add(folioViewModel);
        injectMembersBindings.add(supertype);
    }

    @Override
    public ReadingApi get() {
        // Construction comes first, then members injection, so callers of get receive a fully
        // injected object; injectMembers on its own only fills FolioApiService's fields.
        ReadingApi readingApi = new ReadingApi(folioViewModel.get());
        injectMembers(readingApi);
        return readingApi;
    }

    @Override
    public void injectMembers(ReadingApi object) {
        supertype.injectMembers(object);
    }
}
