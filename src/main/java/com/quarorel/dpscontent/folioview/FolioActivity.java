package com.quarorel.dpscontent.folioview;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.quarorel.dpscontent.MainApplication;
import com.quarorel.dpscontent.R;
import com.quarorel.dpscontent.content.ContentFactory;
import com.quarorel.dpscontent.content.MediaPlaybackManager;
import com.quarorel.dpscontent.content.RendererFactory;
import com.quarorel.dpscontent.debug.log.DpsLog;
import com.quarorel.dpscontent.debug.log.DpsLogCategory;
import com.quarorel.dpscontent.foliomodel.SupportedOrientations;
import com.quarorel.dpscontent.foliomodel.parser.FolioReaderException;
import com.quarorel.dpscontent.foliomodel.parser.FolioXmlReader;
import com.quarorel.dpscontent.folioview.controller.FolioViewController;
import com.quarorel.dpscontent.folioview.controller.HudViewController;
import com.quarorel.dpscontent.folioview.controller.NavigationController;
import com.quarorel.dpscontent.folioview.controller.ViewControllerFactory;
import com.quarorel.dpscontent.folioview.gesture.FolioViewGestureDetector;
import com.quarorel.dpscontent.folioview.gesture.FolioViewGestureListener;
import com.quarorel.dpscontent.folioview.model.FolioViewModel;
import com.quarorel.dpscontent.folioview.view.FolioDrawerLayout;
import com.quarorel.dpscontent.image.BitmapFactory;
import com.quarorel.dpscontent.image.BitmapPool;
import com.quarorel.dpscontent.library.model.LibraryModel;
import com.quarorel.dpscontent.library.operation.FolioParse;
import com.quarorel.dpscontent.library.operation.Operation;
import com.quarorel.dpscontent.library.operation.OperationFactory;
import com.quarorel.dpscontent.model.ContentImpl;
import com.quarorel.dpscontent.model.Folio;
import com.quarorel.dpscontent.model.FolioPart;
import com.quarorel.dpscontent.model.Orientation;
import com.quarorel.dpscontent.model.ScrollPosition;
import com.quarorel.dpscontent.pdf.PdfManager;
import com.quarorel.dpscontent.persistence.PersistenceManager;
import com.quarorel.dpscontent.signal.Signal;
import com.quarorel.dpscontent.utils.DeviceUtils;
import com.quarorel.dpscontent.utils.DpsActivity;
import com.quarorel.dpscontent.utils.ModificationKey;
import com.quarorel.dpscontent.utils.StorageLocation;
import com.quarorel.dpscontent.utils.StorageUtils;
import com.quarorel.dpscontent.utils.concurrent.BackgroundExecutor;
import com.quarorel.dpscontent.utils.concurrent.ThreadUtils;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.sql.SQLException;

import javax.inject.Inject;

/**
 * The activity for displaying a single Folio
 */
public class FolioActivity extends DpsActivity {

  /**
   * Injected fields are package-private so that FolioActivity$$InjectAdapter, in the same package,
   * can assign them directly. All of them are set in the constructor, before onCreate runs.
   */
  @Inject
  DeviceUtils _deviceUtils;

  @Inject
  NavigationController _navigationController;

  @Inject
  ContentFactory _contentFactory;

  @Inject
  FolioXmlReader _folioXmlReader;

  @Inject
  ViewControllerFactory _controllerFactory;

  @Inject
  LibraryModel _libraryModel;

  @Inject
  OperationFactory _operationFactory;

  @Inject
  BackgroundExecutor _executor;

  @Inject
  FolioViewModel _viewModel; 

  @Inject
  RendererFactory _rendererFactory;

  @Inject
  BitmapFactory _bitmapFactory;

  @Inject
  BitmapPool _bitmapPool;

  @Inject
  PdfManager _pdfManager;

  @Inject
  MediaPlaybackManager _mediaPlaybackManager;

  @Inject
  PersistenceManager _persistenceManager;

  @Inject
  ThreadUtils _threadUtils;

  @Inject
  StorageUtils _storageUtils;

  @Inject
  FolioViewGestureDetector _gestureDetector;

  @Inject
  FolioViewGestureListener _gestureListener;

  /* Reference to the lazy parse operation so it can be cancelled in Activity.onDestroy() */
  private FolioParse _folioParseOperation;
  /**
   * Guards _folioParseOperation. The parse handler can clear it from the thread that dispatches
   * the work-done signal while onCreate or onDestroy touch it on the UI thread.
   */
  private final Object _folioParseOperationLock = new Object(); 

  private FolioViewController _folioViewController;
  private HudViewController _hudController;

  /**
   * Handles the result of a lazy folio parse
   */
  private final Signal.Handler<Operation<FolioParse.Progress>> _folioParseHandler = 
      new Signal.Handler<Operation<FolioParse.Progress>>()
  {
    // The reference is cleared under the lock before anything else, so a later onDestroy or a
    // second onCreate does not cancel an operation that has already finished.
    @Override public void onDispatch(Operation<FolioParse.Progress> operation) {
      String folioId = null;

      synchronized (_folioParseOperationLock) {
        if (_folioParseOperation != null)
        {
          folioId = _folioParseOperation.getFolioId();
        }
        _folioParseOperation = null;
      }
      DpsLog.d(DpsLogCategory.FOLIO_VIEW, "Lazy parse of %s completed!", folioId == null ? "<unknown>" : folioId);

      Throwable error = operation.getThrowable();
      // Any parse failure finishes the activity. postParseError moves that work to the UI thread,
      // because this handler may run on a background thread.
      if (error != null) {
        postParseError(error);
      }
    }
  };

  private MenuItem _backButton = null;

  private boolean _activityNeedsRotation = false;

  private FolioDrawerLayout _contentView = null;

  public FolioActivity() {
    MainApplication.getApplication().getApplicationGraph().inject(this);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate( savedInstanceState );

    Bundle extras = getIntent().getExtras();

    // Get the Folio from the Bundle extras
    final Folio currentFolio = getFolioFromExtras( extras );

    // A missing folio, or one not marked viewable, falls through to the else branch and finishes
    // the activity.
    if (currentFolio != null && currentFolio.isViewable()) {
      _viewModel.setCurrentFolio(currentFolio);

      // Finishes the activity once the folio's volume is no longer known or no longer writable. A
      // folio read from a directory has volume "internal" (set in getFolioFromExtras).
      _storageChangedHandler = new Signal.Handler<Void>() {
        @Override
        public void onDispatch(Void value) {
            Folio folio = _viewModel.getCurrentFolio();

            if (folio != null) {
              StorageLocation location = _storageUtils.getLocation(folio.getVolumeId());

              if (location == null || !location.canWrite()) {
                DpsLog.e(DpsLogCategory.FOLIO_VIEW, "Storage location removed");
                finish();
              }
            }
          }
      };

      _storageUtils.getStorageChangedSignal().add(_storageChangedHandler);

      // Create the HudViewController and hide the HUD
      _hudController = _controllerFactory.createHudViewController(FolioActivity.this, currentFolio);
      _hudController.hideHud();

      SupportedOrientations orientationToRequest = _viewModel.getOrientationToRequest();

      // If the Folio cannot be viewed on any orientation, finish the Activity.
      if (orientationToRequest == SupportedOrientations.NONE) {
        DpsLog.toast(DpsLogCategory.FOLIO_VIEW, getString(R.string.general_error_message));
        finish();
      }
      else {
        // Some folios require an (portrait or landscape) orientation change upon launch, if the orientation of the device is different.
        Orientation deviceOrientation = _deviceUtils.getCurrentOrientation();

        // In the PORTRAIT_ONLY, check if the current device orientation is LANDSCAPE
        if ( orientationToRequest == SupportedOrientations.PORTRAIT_ONLY ) {
          // When a rotation is still pending, the setup below is skipped and
          // _viewModel.setCurrentOrientation is not called. shouldRecreate then sees a mismatch
          // and recreates the activity in the requested orientation. onDestroy relies on this flag
          // to know that the navigation handlers were never added.
          _activityNeedsRotation = deviceOrientation == Orientation.LANDSCAPE;
        }
        // In the LANDSCAPE_ONLY, check if the current device orientation is PORTRAIT
        else if ( orientationToRequest == SupportedOrientations.LANDSCAPE_ONLY ) {
          _activityNeedsRotation = deviceOrientation == Orientation.PORTRAIT;
        }

        // Request the device rotate (if needed) in order to change the orientation of the Folio
        _deviceUtils.setRequestedOrientation(this, orientationToRequest, true);

        // If we don't really need to rotate the Activity, kick things off...
        if (!_activityNeedsRotation)
        {
          // Set streaming tracks to music
          this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

          // Set the current folio on the NavigationController
          _navigationController.setCurrentFolio(currentFolio);

          // These must be removed in onDestroy under the same !_activityNeedsRotation condition,
          // otherwise a handler would still refer to a destroyed activity.
          _navigationController.getNewPositionSavedSignal().add(_backStackSavedHandler);
          _navigationController.getNavigatedBackSignal().add(_navigatedBackHandler);

          // Get the view from the FolioViewController
          _folioViewController = _controllerFactory.createFolioController( currentFolio, this );
          _contentView = (FolioDrawerLayout)_folioViewController.getView();

          // Set the content view
          setContentView( _contentView );

          // Track the current orientation
          _viewModel.setCurrentOrientation(deviceOrientation);

          // Set the FolioDrawerLayout as the root in the gesture listener, which delegates to the GestureDetector
          _gestureListener.setRoot(_contentView);

          // Add a listener that will toggle the HUD when the activity is tapped
          _gestureListener.setUnhandledOnDoubleTapListener(
              new GestureDetector.OnDoubleTapListener() {

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                  return false;
                }

                @Override
                public boolean onDoubleTapEvent(MotionEvent e) {
                  return false;
                }

                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                  
                  // Hide the soft keyboard and clear the focused view
                  InputMethodManager input = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

                  View focusedView = getCurrentFocus();
                  if (focusedView != null) {
                    // The keyboard is hidden using the focused view's window token, so nothing is
                    // done when no view has focus.
                    input.hideSoftInputFromWindow(focusedView.getWindowToken(), 0); 

                    focusedView.clearFocus();
                  }

                  boolean consumed = false;

                  // If the HUD is showing, hide the HUD when the page is tapped.
                  if (_hudController != null) 
                  {
                    if ( _hudController.hudIsVisible() ) 
                    {
                      _hudController.hideHud();
                    }
                    else 
                    {
                      // If the HUD is hidden, show the HUD
                      _hudController.showHud();
                    }

                    // The tap counts as consumed only when a HUD controller exists to toggle.
                    consumed = true;
                  }

                  return consumed;
                }
              }
              );

          int articleIndexToFocusFirst;

          // With right binding, the beginning of the folio is the last entry in the article list.
          // For example, 5 articles give index 4. Left binding starts at 0. Any other saved
          // position reuses its focus index.
          if( currentFolio.getScrollPosition().equals( ScrollPosition.BEGINNING ) ) {
            if( currentFolio.isRightBinding() ) {
              articleIndexToFocusFirst = currentFolio.getArticles().size() - 1;
            }
            else {
              articleIndexToFocusFirst = 0;
            }
          }
          else {
            articleIndexToFocusFirst = currentFolio.getScrollPosition().getFocusIndex();
          }

          final String folioId = currentFolio.getId();

          // Start a lazy parse of the Folio on a background thread. If it fails,
          // notify the user and close the Activity.
          synchronized (_folioParseOperationLock) {
            // Only one parse may be in flight. A previous one is cancelled before a replacement is
            // created.
            if (_folioParseOperation != null) {
              _folioParseOperation.cancel();
              _folioParseOperation = null;
            }

            _folioParseOperation = _operationFactory.createFolioParse(currentFolio,  articleIndexToFocusFirst);

            // addOnce detaches the handler after the first work-done dispatch, so the result is
            // handled exactly once.
            _folioParseOperation.getWorkDoneSignal().addOnce(_folioParseHandler);
            DpsLog.d(DpsLogCategory.FOLIO_VIEW, "Kicking off lazy parse of %s...", folioId);

            try {
              _folioParseOperation.start(_executor);
            } catch (Operation.DoubleStartException e) {
              // A double start is only logged, and the operation stays referenced so that
              // onDestroy still cancels it.
              DpsLog.e(DpsLogCategory.FOLIO_VIEW, e);
            }
          }
        }
      }
    }
    else {
      DpsLog.e(DpsLogCategory.FOLIO_VIEW, "Failed to load a folio from the Activity extras");
      finish();
    }
  }

  @Override
  protected void onResume()
  {
    super.onResume();

    _hudController.hideHud();

    // Recreate the activity only if the keyguard allows input, the screen is on, and the device
    // orientation is not the same as the displayed Folio's orientation
    if( shouldRecreate() )
    {
      // Covers a rotation that completed while the activity was not in the foreground.
      recreateActivity();
    }
  }

  @Override
  public void onLowMemory() {
    super.onLowMemory();
  }

  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    return _gestureDetector.onTouchEvent(event);
  }

  /**
   * Gets the Folio described by the extras, either from the library by id or by reading
   * the folio manifest from the given root directory.
   */
  private Folio getFolioFromExtras( Bundle extras ) {
    Folio folio = null;

    // Null checks
    if( extras == null ) {
      DpsLog.e( DpsLogCategory.FOLIO_CONTROLLER, "Bundle extras are null. Arguments are required to start the folio activity" );
    }
    else {
      // Get the id of the Folio
      String id = extras.getString("folioId");

      if (id != null) {
        // A non-null folioId always wins. The library lookup may return null, and onCreate then
        // finishes the activity.
        folio = _libraryModel.getFolios().get(id);
      } else {
        Object folioDir = extras.get( "folio_dir" );

        if( folioDir == null ) {
          DpsLog.e( DpsLogCategory.FOLIO_CONTROLLER, "Folio root directory was null" );
        }
        else {
          Object folioScheme = extras.get( "folio_scheme" );
          String scheme = folioScheme instanceof String ? (String)folioScheme : "file";

          Object folioManifestFilename = extras.get( "folio_manifest" );
          String manifestFile = folioManifestFilename instanceof String ? (String)folioManifestFilename : "Folio.xml";

          // Depending on the scheme, reference the URI saved in the bundle, or create a URI from the scheme and string value
          Uri uri = folioDir instanceof Uri ? (Uri)folioDir : Uri.parse( scheme + "://" + folioDir.toString() );
          // Resolve the URI of the manifest file
          Uri folioManifestUri = Uri.withAppendedPath( uri, manifestFile );
          Context applicationContext = getApplicationContext();

          try {
            // Get the manifest input stream from the resolver
            InputStream manifestInputStream = applicationContext.getContentResolver().openInputStream( folioManifestUri );
            // Read the Folio from the manifest input stream
            folio = _folioXmlReader.readTopLevelFolioXml( manifestInputStream, uri );

            try {
              // The setters below need the folio's own ModificationKey, which is read from
              // ContentImpl's private field by reflection. A folio loaded from a directory is
              // marked installed and viewable, with every part installed, so that the isViewable
              // check in onCreate passes.
              Field field = ContentImpl.class.getDeclaredField( "modificationKey" );

              field.setAccessible( true );
              ModificationKey modificationKey = (ModificationKey) field.get( folio );

              folio.setInstalled(modificationKey, true );
              folio.setViewable(modificationKey, true );
              folio.setVolumeId(modificationKey, "internal");

              for( String partId : folio.getPartsMap().keySet() ) {
                FolioPart part = folio.getPartsMap().get( partId );
                part.setInstalled(modificationKey, true );
              }
            }
            catch( Exception e ) {
              DpsLog.e(DpsLogCategory.FOLIO_VIEW, e);
              folio = null;
            }
          }
          catch( FolioReaderException e ) {
            // Folio is not populated for the Activity failure message
          }
          catch( FileNotFoundException e ) {
            DpsLog.e(DpsLogCategory.FOLIO_VIEW, e);
          }
        }
      }
    }

    return folio;
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus)
  {
    super.onWindowFocusChanged(hasFocus);

    // Fullscreen is applied only while the HUD is hidden, so the HUD is never shown over a
    // fullscreen window.
    if( hasFocus  && !_hudController.hudIsVisible() ) {
      this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
  }

  @Override
  protected void onPause()
  {
    super.onPause();

    // The folio is captured now because onDestroy clears it from the view model. Persisting runs
    // on the background executor, and a database error is only logged.
    final Folio folio = _viewModel.getCurrentFolio();
    // Persist the FolioModel when the app is paused
    if (folio != null) {
      _executor.execute(new Runnable() {
        @Override
        public void run() {
          DpsLog.d( DpsLogCategory.FOLIO_VIEWMODEL, "Persisting folio model for folio view: id = %s", folio.getId());
          try {
            folio.persist();
          }
          catch( SQLException e ) {
            DpsLog.e( DpsLogCategory.DATABASE, e );
          }
        }
      });
    }
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();

    // Cleanup happens only when the activity is finishing or being rebuilt for a configuration
    // change. For example, recreate() after a rotation counts as a configuration change.
    if ( this.isFinishing() || this.isChangingConfigurations() )
    {
      synchronized (_folioParseOperationLock) {
        if (_folioParseOperation != null) {
          _folioParseOperation.cancel();
          _folioParseOperation = null;
        }
      }

      if( _folioViewController != null ) {
        // Cleanup any resources used by the FolioViewController
        _folioViewController.onDestroy();
        _folioViewController = null;
      }
      // Release all the renderers from the RendererFactory
      _rendererFactory.releaseResources();
      // Release all the resources from the BitmapFactory
      _bitmapFactory.releaseResources( false );

      // Reset the currently set Folio
      _viewModel.setCurrentFolio(null);
      _viewModel.setCurrentOrientation(null);

      if ( !_activityNeedsRotation )
      {
        // And detach the back-stack save/navigation handlers.
        _navigationController.getNewPositionSavedSignal().remove(_backStackSavedHandler);
        _navigationController.getNavigatedBackSignal().remove(_navigatedBackHandler);
      }

      _storageUtils.getStorageChangedSignal().remove(_storageChangedHandler);
    }
  }
  
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
	  // Without a folio view (for example, while a rotation is pending) no menu is inflated.
	  // Returning true still lets the menu be shown.
	  if (_folioViewController != null)
	  {
		  MenuInflater inflater = getMenuInflater();
		  inflater.inflate(R.menu.folioview_menu, menu);
		  menu.removeItem(R.id.about);
		  _backButton = menu.findItem(R.id.back);
		  _backButton.setVisible(_navigationController.canGoToPreviousReadingPosition());
	  }
	  
	  return true;
  }

  private final Signal.Handler<Void> _backStackSavedHandler = new Signal.Handler<Void>() {
    @Override
    public void onDispatch(Void newPositionSavedEvent)
    {
      // The signal may fire on any thread, and MenuItem visibility is changed on the UI thread.
      _threadUtils.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          // We only care to update the button's visibility if it's invisible.
          if (_backButton != null && !_backButton.isVisible()) {
            _backButton.setVisible(true);
          }
        }
      });
    }
  };

  private final Signal.Handler<Void> _navigatedBackHandler = new Signal.Handler<Void>() {
    @Override
    public void onDispatch(Void navigatedBackEvent) {
      _threadUtils.runOnUiThread(new Runnable() {
        @Override
        public void run()
        {
          if (!_navigationController.canGoToPreviousReadingPosition())
          {
            _backButton.setVisible(false);
          }

          _hudController.startHudTimer();
        }
      });
    }
  };

  private Signal.Handler<Void> _storageChangedHandler = null;

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
      switch (item.getItemId()) {
          case R.id.back:
        	  _navigationController.goToLastSavedPosition();
              return true;
          case R.id.about:
          	  showAboutDialog();
          	  return true;
          case R.id.table_of_contents:
        	  toggleToc();
        	  return true;
          case android.R.id.home:
        	  // Go to library when back button is pressed
        	  _navigationController.gotoLibrary();
        	  return true;
          default:
              return super.onOptionsItemSelected(item);
      }
  }

  /*
   * If the folio opened is different than the active one, or a reset of the Activity
   * is requested, recreate the Activity.
   */
  @Override
  protected void onNewIntent(Intent intent) {
    // A Folio read from folio_dir is always a new object, and the comparison is by identity, so
    // such an intent always recreates the activity.
    DpsLog.d(DpsLogCategory.ACTIVITY, "%s@%s - onNewIntent()", getClass().getSimpleName(), Integer.toHexString(hashCode()));
    Bundle extras = intent.getExtras();
    Folio folioFromExtras = getFolioFromExtras(extras);

    boolean isReset = extras != null ? extras.getBoolean("isResetActivity") : false;

    if ((folioFromExtras != null && folioFromExtras != _viewModel.getCurrentFolio()) || isReset) {
      this.setIntent(intent);
      this.recreate();
    }
  }

  private void postParseError(Throwable error) {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        DpsLog.toast(DpsLogCategory.FOLIO_VIEW, getString(R.string.general_error_message));
        FolioActivity.this.finish();
      }
    });
  }

  /*
   * Recreates the Activity if the device orientation is different than the displayed folio orientation,
   * unless the screen is off or the device is locked.
   */
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    // With orientation changes handled here, the activity is not rebuilt automatically. The folio
    // orientation recorded in the view model decides whether to recreate.
    DpsLog.d(DpsLogCategory.ACTIVITY, "%s@%s - onConfigurationChanged()", getClass().getSimpleName(), Integer.toHexString(hashCode()));

    super.onConfigurationChanged(newConfig);

    // Recreate the activity only if the keyguard allows input, the screen is on, and the device
    // orientation is not the same as the displayed Folio's orientation
    if( shouldRecreate() ) {
      recreateActivity();
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean consumed = false;
      // The hardware menu key toggles the table of contents instead of opening the options menu.
      if (keyCode == KeyEvent.KEYCODE_MENU) {
        toggleToc();
        consumed = true;
      }
      else {
        consumed = super.onKeyDown(keyCode, event);
      }

      return consumed;
  }
  
  private void toggleToc() {
 	   // The table of contents is the drawer on the left edge. The HUD is hidden whichever way the
 	   // drawer toggles.
 	   if (_contentView != null) {
 		   if (_contentView.isDrawerOpen(Gravity.LEFT)) {
 			   _contentView.closeDrawer(Gravity.LEFT);
 		   } else {
 			   _contentView.openDrawer(Gravity.LEFT);
         }
 	   }

 	   _hudController.hideHud();
 }
  
  private void showAboutDialog() {
		Folio folio = _viewModel.getCurrentFolio();
		
		if (folio != null) {
			String aboutMessage = "Folio ID: " + folio.getLocalStorageId() + "\n";
			aboutMessage += "Article ID: " + folio.getArticles().get(folio.getScrollPosition().getFocusIndex()).getLocalStorageId();
			Activity activity = MainApplication.getCurrentActivity();
			
			if (activity != null) {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setMessage(aboutMessage)
		           .setPositiveButton(R.string.ok, null);
				builder.show();
			} else {
				DpsLog.e(DpsLogCategory.ACTIVITY, "Cannot show about dialog because the currentActivity is null");
			}
		}
  }
  
  private boolean isDisplayedFolioOrientationMatchDeviceOrientation()
  {
    Orientation folioOrientation = _viewModel.getCurrentOrientation(); 

    Orientation deviceOrientation = _deviceUtils.getCurrentOrientation();

    return deviceOrientation == folioOrientation;
  }
  
  /**
   * @return boolean indicator on whether it should recreate itself based on the device's orientation.
   */   
  private boolean shouldRecreate() {
    PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);

    // Nothing is recreated while the keyguard restricts input or the screen is off, so an
    // orientation reported in that state does not rebuild the view.
    return !isKeyguardRestrictingInput() && pm.isScreenOn() && !isDisplayedFolioOrientationMatchDeviceOrientation();
  }
  
  private void recreateActivity() { 
    // recreate() is posted rather than called directly, so it runs after the current lifecycle or
    // configuration callback has returned.
    _threadUtils.postOnUiThread(new Runnable() {
      @Override
      public void run() {
        // Recreate the activity.
        FolioActivity.this.recreate();
      }
    }, 1, false);
  }
  
  private boolean isKeyguardRestrictingInput() {
    KeyguardManager keyguardManager = (KeyguardManager)MainApplication.getAppContext().getSystemService(Context.KEYGUARD_SERVICE);
    
    return keyguardManager.inKeyguardRestrictedInputMode();  
  }
}
