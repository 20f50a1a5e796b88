/*
 * Shows a banner image from the app's assets and one button whose label and action follow
 * LibraryModel's sign-in flag. onFinishInflate loads the image and wires the button, and the view
 * listens to the model's changed signal only between attach and detach. A click either starts a
 * SignOut on the background executor or asks the hosting LibraryActivity to show authentication.
 */
package com.quarorel.dpscontent.library;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quarorel.dpscontent.LibraryActivity;
import com.quarorel.dpscontent.MainApplication;
import com.quarorel.dpscontent.R;
import com.quarorel.dpscontent.debug.log.DpsLog;
import com.quarorel.dpscontent.debug.log.DpsLogCategory;
import com.quarorel.dpscontent.library.model.LibraryModel;
import com.quarorel.dpscontent.library.operation.Operation;
import com.quarorel.dpscontent.library.operation.OperationFactory;
import com.quarorel.dpscontent.model.PropertyChange;
import com.quarorel.dpscontent.signal.Signal;
import com.quarorel.dpscontent.utils.AssetUtils;
import com.quarorel.dpscontent.utils.concurrent.BackgroundExecutor;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.inject.Inject;

/**
 * The banner above the covers: the shipped banner image and one button, "Sign in" when the user
 * is signed out (opens the sign-in dialog) and "Sign out" when signed in (runs SignOut).
 */
public class EntitlementBannerView extends LinearLayout {

    @Inject LibraryModel _libraryModel;
    @Inject OperationFactory _operationFactory;
    @Inject BackgroundExecutor _backgroundExecutor;

    private Button _button;

    /**
     * Only an isSignedIn entry triggers a refresh, and other property names are skipped. The
     * refresh is posted because this runs on the thread that dispatched the change, which need not
     * be the UI thread.
     */
    private final Signal.Handler<List<PropertyChange<LibraryModel>>> _changeHandler = new Signal.Handler<List<PropertyChange<LibraryModel>>>() {
        @Override
        public void onDispatch(List<PropertyChange<LibraryModel>> propertyChangeList) {
            for (PropertyChange<LibraryModel> propertyChange : propertyChangeList) {
                if (propertyChange.getPropertyName().equals("isSignedIn")) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            updateButton();
                        }
                    });
                }
            }
        }
    };

    /**
     * Injection runs here, so the fields are set before onFinishInflate or attach use them. The
     * context's application must be a MainApplication.
     */
    public EntitlementBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ((MainApplication) context.getApplicationContext()).getApplicationGraph().inject(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ImageView image = (ImageView) findViewById(R.id.entitlement_banner_image);
        try {
            InputStream stream = getContext().getAssets().open(AssetUtils.ENTITLEMENT_BANNER_ASSET);
            image.setImageDrawable(Drawable.createFromStream(stream, AssetUtils.ENTITLEMENT_BANNER_ASSET));
            stream.close();
        } catch (IOException e) {
            // A missing or unreadable asset only logs a warning, and the button below is still set
            // up.
            DpsLog.w(DpsLogCategory.LIBRARY, e, "Could not read the entitlement banner image");
        }

        _button = (Button) findViewById(R.id.entitlement_banner_button);
        _button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is read at click time, so the action matches the model even while a
                // label refresh is still queued. Signing in needs the context to be a
                // LibraryActivity.
                if (_libraryModel.isSignedIn()) {
                    try {
                        _operationFactory.createSignOut().start(_backgroundExecutor);
                    } catch (Operation.DoubleStartException e) {
                        DpsLog.e(DpsLogCategory.AUTHENTICATION, e);
                    }
                } else {
                    ((LibraryActivity) getContext()).showAuthentication();
                }
            }
        });
        updateButton();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Adding on attach and removing on detach keeps the singleton model's signal from holding
        // this view after it leaves the window.
        _libraryModel.getChangedSignal().add(_changeHandler);
        // Picks up any sign-in change that happened while no handler was registered.
        updateButton();
    }

    @Override
    protected void onDetachedFromWindow() {
        _libraryModel.getChangedSignal().remove(_changeHandler);
        super.onDetachedFromWindow();
    }

    /**
     * Reads the current flag, not the change's value, so several queued refreshes all end on the
     * latest state. It needs _button, which onFinishInflate sets.
     */
    private void updateButton() {
        _button.setText(_libraryModel.isSignedIn() ? R.string.entitlement_banner_sign_out : R.string.entitlement_banner_sign_in);
    }
}
