package com.quarorel.dpscontent.jsapi;

import com.quarorel.dpscontent.auth.AuthenticationProvider;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<Bar>} "knows" how to construct an instance of Bar, inject its members, and
 * deliver it to other bindings as requested.
 */
public final class AuthenticationApi$$InjectAdapter extends Binding<AuthenticationApi> implements MembersInjector<AuthenticationApi>, Provider<AuthenticationApi> {

    private Binding<AuthenticationProvider> authenticationProvider;

    private Binding<JsApiService> supertype;

    public AuthenticationApi$$InjectAdapter() {
        // true marks the binding as singleton, matching @Singleton on AuthenticationApi.
        super("com.quarorel.dpscontent.jsapi.AuthenticationApi", "members/com.quarorel.dpscontent.jsapi.AuthenticationApi", true, AuthenticationApi.class);
    }

    /**
     * Requests the bindings this adapter depends on from the linker.
     */
    @Override
    public void attach(Linker linker) {
        // The key is the fully qualified interface name. Whatever is bound to it decides whether
        // AuthenticationApi sees an EntitlementService and can report a token.
        authenticationProvider = (Binding<AuthenticationProvider>) linker.requestBinding("com.quarorel.dpscontent.auth.AuthenticationProvider", AuthenticationApi.class);
        // Members binding for the superclass. The false lets JsApiService have no @Inject fields.
        supertype = (Binding<JsApiService>) linker.requestBinding("members/com.quarorel.dpscontent.jsapi.JsApiService", AuthenticationApi.class, false, true);
    }

    /**
     * Adds all transitive bindings needed by this binding.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        getBindings.add(authenticationProvider);
        injectMembersBindings.add(supertype);
    }

    /**
     * Returns a fully-injected instance of this binding's type.
     */
    @Override
    public AuthenticationApi get() {
        // Construction comes first, then superclass member injection, so the AuthenticationApi
        // constructor must not rely on JsApiService's injected fields.
        AuthenticationApi result = new AuthenticationApi(authenticationProvider.get());
        injectMembers(result);
        return result;
    }

    /**
     * Injects the members of {@code object}, including injectable members
     * inherited from superclasses.
     */
    @Override
    public void injectMembers(AuthenticationApi object) {
        supertype.injectMembers(object);
    }
}
