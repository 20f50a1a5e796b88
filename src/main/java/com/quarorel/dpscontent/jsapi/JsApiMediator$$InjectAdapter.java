/*
 * Supplies a JsApiMediator with its ThreadUtils: attach asks the linker for the ThreadUtils
 * binding, getDependencies reports it as a members-injection dependency, and injectMembers copies
 * its current value into the mediator's field. It implements no Provider, so mediators are built
 * by their own constructor and only have their members injected.
 */
package com.quarorel.dpscontent.jsapi;

import com.quarorel.dpscontent.utils.concurrent.ThreadUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class JsApiMediator$$InjectAdapter extends Binding<JsApiMediator> implements
        MembersInjector<JsApiMediator> {
    private Binding<ThreadUtils> _threadUtils;

    public JsApiMediator$$InjectAdapter() {
        super(null, "members/com.quarorel.dpscontent.jsapi.JsApiMediator", false, JsApiMediator.class);
    }

    @Override
    public void attach(Linker linker) {
        _threadUtils = (Binding<ThreadUtils>) linker.requestBinding("com.quarorel.dpscontent.utils.concurrent.ThreadUtils", JsApiMediator.class);
    }
    @Override
    public void getDependencies(Set<Binding<?>> bindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(_threadUtils);
    }
    @Override
    public void injectMembers(JsApiMediator object) {
        object._threadUtils = _threadUtils.get();
    }
}
