/*
 * Wires the dependencies of the folio-viewing activity through a Dagger 1 binding, so the
 * activity's package-private fields can be filled without reflection. The linker first calls
 * attach, which looks up one binding per injected field by its string key, plus a members binding
 * for the DpsActivity superclass. getDependencies then reports all of them as members-injection
 * dependencies. injectMembers copies each binding's current value into the activity. get builds a
 * fresh activity and then runs the same injection. FolioActivity's own constructor also hands
 * itself to the application graph for injection.
 */
package com.quarorel.dpscontent.folioview;

import com.quarorel.dpscontent.content.ContentFactory;
import com.quarorel.dpscontent.content.MediaPlaybackManager;
import com.quarorel.dpscontent.content.RendererFactory;
import com.quarorel.dpscontent.foliomodel.parser.FolioXmlReader;
import com.quarorel.dpscontent.folioview.controller.NavigationController;
import com.quarorel.dpscontent.folioview.controller.ViewControllerFactory;
import com.quarorel.dpscontent.folioview.gesture.FolioViewGestureDetector;
import com.quarorel.dpscontent.folioview.gesture.FolioViewGestureListener;
import com.quarorel.dpscontent.folioview.model.FolioViewModel;
import com.quarorel.dpscontent.image.BitmapFactory;
import com.quarorel.dpscontent.image.BitmapPool;
import com.quarorel.dpscontent.library.model.LibraryModel;
import com.quarorel.dpscontent.library.operation.OperationFactory;
import com.quarorel.dpscontent.pdf.PdfManager;
import com.quarorel.dpscontent.persistence.PersistenceManager;
import com.quarorel.dpscontent.utils.DeviceUtils;
import com.quarorel.dpscontent.utils.DpsActivity;
import com.quarorel.dpscontent.utils.StorageUtils;
import com.quarorel.dpscontent.utils.concurrent.BackgroundExecutor;
import com.quarorel.dpscontent.utils.concurrent.ThreadUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding that will be used internally for injection
 *
 */
public final class FolioActivity$$InjectAdapter extends Binding<FolioActivity> implements MembersInjector<FolioActivity>, Provider<FolioActivity> {

  /**
   * Each field stays null until attach runs, so getDependencies or injectMembers called before
   * linking would hit null bindings.
   */
  private Binding<DeviceUtils> _deviceUtils;
  private Binding<NavigationController> _navigationController;
  private Binding<ContentFactory> _contentFactory;
  private Binding<FolioXmlReader> _folioXmlReader;
  private Binding<ViewControllerFactory> _controllerFactory;
  private Binding<LibraryModel> _libraryModel;
  private Binding<OperationFactory> _operationFactory;
  private Binding<BackgroundExecutor> _executor;
  private Binding<FolioViewModel> _viewModel;
  private Binding<RendererFactory> _rendererFactory;
  private Binding<BitmapFactory> _bitmapFactory;
  private Binding<BitmapPool> _bitmapPool;
  private Binding<PdfManager> _pdfManager;
  private Binding<MediaPlaybackManager> _mediaPlaybackManager;
  private Binding<PersistenceManager> _persistenceManager;
  private Binding<ThreadUtils> _threadUtils;
  private Binding<StorageUtils> _storageUtils;
  private Binding<FolioViewGestureDetector> _gestureDetector;
  private Binding<FolioViewGestureListener> _gestureListener;
  /**
   * This binding covers only the members declared on DpsActivity, not a way to construct one, so
   * the superclass's own injected fields get populated too.
   */
  private Binding<DpsActivity> supertype;

  public FolioActivity$$InjectAdapter() {
    // The first key is the provision key (the plain class name) and the second is the
    // members-injection key with the "members/" prefix. The false flag means get returns a new
    // activity on each call. FolioActivity.class is recorded as the class that requires these
    // bindings.
    super("com.quarorel.dpscontent.folioview.FolioActivity", "members/com.quarorel.dpscontent.folioview.FolioActivity", false, FolioActivity.class);
  }

  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {    
    // Keys are literal fully qualified class names, so moving or renaming any of these types
    // breaks the lookup unless the string is changed with it.
    _deviceUtils = (Binding<DeviceUtils>) linker.requestBinding("com.quarorel.dpscontent.utils.DeviceUtils", FolioActivity.class);
    _navigationController = (Binding<NavigationController>) linker.requestBinding("com.quarorel.dpscontent.folioview.controller.NavigationController", FolioActivity.class);
    _contentFactory = (Binding<ContentFactory>) linker.requestBinding("com.quarorel.dpscontent.content.ContentFactory", FolioActivity.class);
    _folioXmlReader = (Binding<FolioXmlReader>) linker.requestBinding("com.quarorel.dpscontent.foliomodel.parser.FolioXmlReader", FolioActivity.class);
    _controllerFactory = (Binding<ViewControllerFactory>) linker.requestBinding("com.quarorel.dpscontent.folioview.controller.ViewControllerFactory", FolioActivity.class);
    _libraryModel = (Binding<LibraryModel>) linker.requestBinding("com.quarorel.dpscontent.library.model.LibraryModel", FolioActivity.class);
    _operationFactory = (Binding<OperationFactory>) linker.requestBinding("com.quarorel.dpscontent.library.operation.OperationFactory", FolioActivity.class);
    _executor = (Binding<BackgroundExecutor>) linker.requestBinding("com.quarorel.dpscontent.utils.concurrent.BackgroundExecutor", FolioActivity.class);
    _viewModel = (Binding<FolioViewModel>) linker.requestBinding("com.quarorel.dpscontent.folioview.model.FolioViewModel", FolioActivity.class);
    _rendererFactory = (Binding<RendererFactory>) linker.requestBinding("com.quarorel.dpscontent.content.RendererFactory", FolioActivity.class);
    _bitmapFactory = (Binding<BitmapFactory>) linker.requestBinding("com.quarorel.dpscontent.image.BitmapFactory", FolioActivity.class);
    _bitmapPool = (Binding<BitmapPool>) linker.requestBinding("com.quarorel.dpscontent.image.BitmapPool", FolioActivity.class);
    _pdfManager = (Binding<PdfManager>) linker.requestBinding("com.quarorel.dpscontent.pdf.PdfManager", FolioActivity.class);
    _mediaPlaybackManager = (Binding<MediaPlaybackManager>) linker.requestBinding("com.quarorel.dpscontent.content.MediaPlaybackManager", FolioActivity.class);
    _persistenceManager = (Binding<PersistenceManager>) linker.requestBinding("com.quarorel.dpscontent.persistence.PersistenceManager", FolioActivity.class);
    _threadUtils = (Binding<ThreadUtils>) linker.requestBinding("com.quarorel.dpscontent.utils.concurrent.ThreadUtils", FolioActivity.class);
    _storageUtils = (Binding<StorageUtils>) linker.requestBinding("com.quarorel.dpscontent.utils.StorageUtils", FolioActivity.class);
    _gestureDetector = (Binding<FolioViewGestureDetector>) linker.requestBinding("com.quarorel.dpscontent.folioview.gesture.FolioViewGestureDetector", FolioActivity.class);
    _gestureListener = (Binding<FolioViewGestureListener>) linker.requestBinding("com.quarorel.dpscontent.folioview.gesture.FolioViewGestureListener", FolioActivity.class);
    // The "members/" prefix asks for the superclass's field-injection binding rather than a
    // provider of DpsActivity instances.
    supertype = (Binding<DpsActivity>) linker.requestBinding("members/com.quarorel.dpscontent.utils.DpsActivity", FolioActivity.class, false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Nothing is added to getBindings because get builds the activity through the no-argument
    // constructor, which needs no injected arguments. Every dependency is therefore a
    // members-injection dependency, and all twenty are listed so the linker can check each one
    // resolves.
    injectMembersBindings.add(_deviceUtils);
    injectMembersBindings.add(_navigationController);
    injectMembersBindings.add(_contentFactory);
    injectMembersBindings.add(_folioXmlReader);
    injectMembersBindings.add(_controllerFactory);
    injectMembersBindings.add(_libraryModel);
    injectMembersBindings.add(_operationFactory);
    injectMembersBindings.add(_executor);
    injectMembersBindings.add(_viewModel);
    injectMembersBindings.add(_rendererFactory);
    injectMembersBindings.add(_bitmapFactory);
    injectMembersBindings.add(_bitmapPool);
    injectMembersBindings.add(_pdfManager);
    injectMembersBindings.add(_mediaPlaybackManager);
    injectMembersBindings.add(_persistenceManager);
    injectMembersBindings.add(_threadUtils);
    injectMembersBindings.add(_storageUtils);
    injectMembersBindings.add(_gestureDetector);
    injectMembersBindings.add(_gestureListener);
    injectMembersBindings.add(supertype);
  }

  @Override
  public FolioActivity get() {
    // Construction comes before injection, so the new activity's fields are unset during its
    // constructor and are only filled by the injectMembers call below.
    FolioActivity result = new FolioActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(FolioActivity object) {
    // Direct assignment works because FolioActivity declares these fields with package access and
    // this adapter sits in the same package. Each get() returns whatever its own binding provides,
    // so whether instances are shared across activities depends on those bindings' scope.
    object._deviceUtils = _deviceUtils.get();
    object._navigationController = _navigationController.get();
    object._contentFactory = _contentFactory.get();
    object._folioXmlReader = _folioXmlReader.get();
    object._controllerFactory = _controllerFactory.get();
    object._libraryModel = _libraryModel.get();
    object._operationFactory = _operationFactory.get();
    object._executor = _executor.get();
    object._viewModel = _viewModel.get();
    object._rendererFactory = _rendererFactory.get();
    object._bitmapFactory = _bitmapFactory.get();
    object._bitmapPool = _bitmapPool.get();
    object._pdfManager = _pdfManager.get();
    object._mediaPlaybackManager = _mediaPlaybackManager.get();
    object._persistenceManager = _persistenceManager.get();
    object._threadUtils = _threadUtils.get();
    object._storageUtils = _storageUtils.get();
    object._gestureDetector = _gestureDetector.get();
    object._gestureListener = _gestureListener.get();
    // The superclass members are injected last, after all of FolioActivity's own fields have been
    // assigned.
    supertype.injectMembers(object);
  }

}
