package com.quarorel.dpscontent.entitlement;

import com.quarorel.dpscontent.utils.BaseXmlParser;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binder<DirectEntitlementParser>} implementation which satisfies
 * JIT bindings for the {@code @Inject} annotated constructor of 
 * {@code DirectEntitlementParser}.
 * 
 * This Binder registers the dependencies of {@code DirectEntitlementParser} with
 * regards to explicitly scoped bindings, non-static members injected, or
 * injectable super classes.
 * 
 * This class is public for access by the code injection library, which may
 * construct it directly out of necessity.
 */
public final class DirectEntitlementParser$$InjectAdapter extends Binding<DirectEntitlementParser>
    implements MembersInjector<DirectEntitlementParser>, Provider<DirectEntitlementParser> {
    /**
     * DirectEntitlementParser declares no injected fields of its own, so all member injection goes
     * through this supertype binding.
     */
    private Binding<BaseXmlParser> supertype;

    public DirectEntitlementParser$$InjectAdapter() {
        // The two keys name the type for provision and for members injection. The true flag marks
        // the binding as a singleton, matching @Singleton on the class.
        super("com.quarorel.dpscontent.entitlement.DirectEntitlementParser", "members/com.quarorel.dpscontent.entitlement.DirectEntitlementParser", true, DirectEntitlementParser.class);
    }

    /**
     * Get references to Bindings which need to be linked for DirectEntitlementParser.
     * 
     * This method is invoked by the Linker when the Injector is being created.
     * For performance and technical reasons, we request here the Bindings of the
     * injectable super types, as well as the non-application-scope dependencies
     * of the arguments of the @Inject constructor.  The linker will do the rest.
     */
    @Override
    public void attach(Linker linker) {
        // Uses the "members/" key, so only field injection of BaseXmlParser is requested, not a
        // way to construct one.
        supertype = (Binding<BaseXmlParser>) linker.requestBinding("members/com.quarorel.dpscontent.utils.BaseXmlParser", DirectEntitlementParser.class, false, true);
    }

    /**
     * Provide references to the Bindings of { @code @Inject} annotated 
     * members of classes in the dependency tree of {@code DirectEntitlementParser}.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Only the supertype is registered. The constructor takes no arguments, so nothing is
        // added to getBindings.
        injectMembersBindings.add(supertype);
    }

    /**
    * Construct a new {@code DirectEntitlementParser} instance, resolving the
    * dependencies of the {@code DirectEntitlementParser} constructor.
    * 
    * @return A fully constructed instance, not yet injected.
    */
    @Override
    public DirectEntitlementParser get() {
        DirectEntitlementParser returnValue = new DirectEntitlementParser();
        // get() is where new instances are created, so members are injected here. Without this
        // call, fields injected into BaseXmlParser would stay unset.
        injectMembers(returnValue);
        return returnValue;
    }

    /**
     * Perform the injection of the DirectEntitlementParser object instance, using
     * the injectable dependencies that were processed as part
     * of attaching this Binder to the object graph.
     */
    @Override
    public void injectMembers(DirectEntitlementParser parser) {
        // attach must run before this, otherwise supertype is still null.
        supertype.injectMembers(parser);
    }
}
