package com.quarorel.dpscontent;

import dagger.internal.Binding;
import dagger.internal.ModuleAdapter;

import java.util.Map;

/**
 * Hand-written adapter for the test's module (no annotation processor runs): it only lets the graph
 * inject ApplicationGraphTest.Bindings.
 */
public final class ApplicationGraphTest$BindingsModule$$ModuleAdapter extends ModuleAdapter<ApplicationGraphTest.BindingsModule> {

    public ApplicationGraphTest$BindingsModule$$ModuleAdapter() {
        super(new String[] {"members/com.quarorel.dpscontent.ApplicationGraphTest$Bindings"}, new Class<?>[0], false, new Class<?>[0], false, true);
    }

    @Override
    protected ApplicationGraphTest.BindingsModule newModule() {
        return new ApplicationGraphTest.BindingsModule();
    }

    @Override
    public void getBindings(Map<String, Binding<?>> map) {
    }
}
