/*
 * Supplies ContentFactory instances to the Dagger object graph and fills their injected fields.
 * The constructor registers the provider key and the members-injection key. attach asks the Linker
 * for one binding per injected field, and getDependencies reports those same bindings. get builds
 * a ContentFactory with its no-argument constructor and then hands it to injectMembers, which
 * copies each binding's value into the matching field. attach must run before get, getDependencies
 * or injectMembers, because the binding fields stay null until it does.
 */
package com.quarorel.dpscontent.content;

import com.quarorel.dpscontent.folioview.controller.FolioViewUtils;
import com.quarorel.dpscontent.folioview.model.FolioViewModel;
import com.quarorel.dpscontent.image.BitmapFactory;
import com.quarorel.dpscontent.pdf.PdfManager;
import com.quarorel.dpscontent.signal.SignalFactory;
import com.quarorel.dpscontent.utils.ActivityLifecycleService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<ContentFactory>} implementation which satisfies Dagger's
 * infrastructure requirements including:
 * <ul>
 * <li>Injecting the annotated constructor {@code com.quarorel.dpscontent.content.ContentFactory()}.
 * </ul>
 */
public final class ContentFactory$$InjectAdapter extends Binding<ContentFactory> implements MembersInjector<ContentFactory>, Provider<ContentFactory> {
  private Binding<RendererFactory> _rendererFactory;
  private Binding<FolioViewUtils> _folioViewUtils;
  private Binding<BitmapFactory> _bitmapFactory;
  private Binding<PdfManager> _pdfManager;
  private Binding<FolioViewModel> _folioViewModel;
  private Binding<SignalFactory> _signalFactory;
  private Binding<ActivityLifecycleService> _activityLifecycleService;

  public ContentFactory$$InjectAdapter() {
    // The arguments are the provider key, the members key, a flag set to true to match the
    // @Singleton annotation on ContentFactory, and the class recorded as the binding's requirer.
    super("com.quarorel.dpscontent.content.ContentFactory", "members/com.quarorel.dpscontent.content.ContentFactory", true, ContentFactory.class);
  }

  /**
   * Links with the actual bindings in {@code linker}.
   */
  @Override public void attach(Linker linker) {
    // Each key is the dependency's fully qualified class name, and ContentFactory is named as the
    // requester. The raw Binding the linker returns is cast unchecked to its typed form.
    _rendererFactory = (Binding<RendererFactory>) linker.requestBinding("com.quarorel.dpscontent.content.RendererFactory", ContentFactory.class);
    _folioViewUtils = (Binding<FolioViewUtils>) linker.requestBinding("com.quarorel.dpscontent.folioview.controller.FolioViewUtils", ContentFactory.class);
    _bitmapFactory = (Binding<BitmapFactory>) linker.requestBinding("com.quarorel.dpscontent.image.BitmapFactory", ContentFactory.class);
    _pdfManager = (Binding<PdfManager>) linker.requestBinding("com.quarorel.dpscontent.pdf.PdfManager", ContentFactory.class);
    _folioViewModel = (Binding<FolioViewModel>) linker.requestBinding("com.quarorel.dpscontent.folioview.model.FolioViewModel", ContentFactory.class);
    _signalFactory = (Binding<SignalFactory>) linker.requestBinding("com.quarorel.dpscontent.signal.SignalFactory", ContentFactory.class);
    _activityLifecycleService = (Binding<ActivityLifecycleService>) linker.requestBinding("com.quarorel.dpscontent.utils.ActivityLifecycleService", ContentFactory.class);
  }

  /**
   * Adds the dependencies of this type to {@code getBindings} and
   * {@code injectMembersBindings}.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every binding goes to injectMembersBindings and none goes to getBindings. The constructor
    // takes no arguments, so each dependency arrives through field injection only.
    injectMembersBindings.add(_rendererFactory);
    injectMembersBindings.add(_folioViewUtils);
    injectMembersBindings.add(_bitmapFactory);
    injectMembersBindings.add(_pdfManager);
    injectMembersBindings.add(_folioViewModel);
    injectMembersBindings.add(_signalFactory);
    injectMembersBindings.add(_activityLifecycleService);
  }

  /**
   * Returns a fully-constructed instance of {@code com.quarorel.dpscontent.content.ContentFactory}.
   */
  @Override public ContentFactory get() {
    // Construction comes first and injection second, so the instance returned here already has all
    // seven fields assigned.
    ContentFactory result = new ContentFactory();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * satisfying the requirements of all of its non-constructor dependencies.
   */
  @Override public void injectMembers(ContentFactory object) {
    // Fields are assigned in declaration order, each from its binding's get(). Whether a value is
    // shared or new depends on that binding, not on this adapter.
    object._rendererFactory = _rendererFactory.get();
    object._folioViewUtils = _folioViewUtils.get();
    object._bitmapFactory = _bitmapFactory.get();
    object._pdfManager = _pdfManager.get();
    object._folioViewModel = _folioViewModel.get();
    object._signalFactory = _signalFactory.get();
    object._activityLifecycleService = _activityLifecycleService.get();
  }

}
