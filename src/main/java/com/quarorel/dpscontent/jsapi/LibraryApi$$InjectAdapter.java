/*
 * Builds and injects the singleton LibraryApi. attach resolves the LibraryModel binding used as
 * the constructor argument and the members binding of FolioApiService. getDependencies files them
 * as a constructor dependency and a members dependency, and get constructs the instance and then
 * runs the inherited members injection. The true flag in the constructor marks the binding as a
 * singleton.
 */
package com.quarorel.dpscontent.jsapi;

import com.quarorel.dpscontent.library.model.LibraryModel;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class LibraryApi$$InjectAdapter extends Binding<LibraryApi> implements
        MembersInjector<LibraryApi>, Provider<LibraryApi> {
    private Binding<LibraryModel> libraryModel;
    private Binding<FolioApiService> supertype;

    public LibraryApi$$InjectAdapter() {
        super("com.quarorel.dpscontent.jsapi.LibraryApi",
                "members/com.quarorel.dpscontent.jsapi.LibraryApi", true, LibraryApi.class);
    }

    @Override
    public void attach(Linker linker) {
        libraryModel = (Binding<LibraryModel>)
                linker.requestBinding("com.quarorel.dpscontent.library.model.LibraryModel", LibraryApi.class);
        supertype = (Binding<FolioApiService>)
                linker.requestBinding("members/com.quarorel.dpscontent.jsapi.FolioApiService",
                        LibraryApi.class, false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> bindings, Set<Binding<?>> injectMembersBindings) {
        bindings.add(libraryModel);
        injectMembersBindings.add(supertype);
    }

    @Override
    public LibraryApi get() {
        // Construction comes first, then inherited members; injectMembers on its own never
        // constructs, it only fills FolioApiService's fields.
        LibraryApi libraryApi = new LibraryApi(libraryModel.get());
        injectMembers(libraryApi);
        return libraryApi;
    }

    @Override
    public void injectMembers(LibraryApi object) {
        supertype.injectMembers(object);
    }
}
