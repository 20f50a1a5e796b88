/*
 * List view that lays Folio covers out in rows through a CoverAdapter and can show an entitlement
 * banner above them. Each constructor injects the view from the application graph, reads settings
 * and styled attributes to fix the spacing and add the header views, and hooks the library model's
 * change signal. onMeasure() turns the measured width into a column count for the adapter. Sign-in
 * changes from the model toggle the banner's visibility on the UI thread. The banner flags and
 * _entitlementBanner are set during construction and then read by the signal handler and the
 * visibility checks.
 */
package com.quarorel.dpscontent.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.quarorel.dpscontent.MainApplication;
import com.quarorel.dpscontent.R;
import com.quarorel.dpscontent.configuration.SettingsService;
import com.quarorel.dpscontent.library.model.LibraryModel;
import com.quarorel.dpscontent.model.Orientation;
import com.quarorel.dpscontent.model.PropertyChange;
import com.quarorel.dpscontent.signal.Signal;
import com.quarorel.dpscontent.utils.AssetUtils;
import com.quarorel.dpscontent.utils.DeviceUtils;

import java.util.List;

import javax.inject.Inject;

/**
 * Draws a grid view containing Folio covers. 
 * Resizes the grid view dynamically when orientation changes
 * and handles all image drawing by using a CoverAdapter.
 *
 */
public class CoverGridView extends ListView {
    private Context _context;

    /**
     * _context and _attrs are kept so processAttributes() can read the styled attributes.
     */
    private AttributeSet _attrs;
    @Inject DeviceUtils _deviceUtils;
    @Inject SettingsService _settingsService;
    private CoverAdapter _adapter;
    /**
     * xdpi divided by the default density of 160, so a 320-dpi screen gives 2.0; onMeasure()
     * divides pixel widths by it.
     */
    private float _dpiMultiplier;
    private int _verticalSpacing = 0;
    private int _horizontalSpacing = 0;
    private boolean _bannerAvailable = false;
    private EntitlementBannerView _entitlementBanner;
    /**
     * Boxed because the setting may be absent; null counts as false, which keeps the banner
     * visible after sign-in.
     */
    private Boolean _bannerAutoHide;
    @Inject LibraryModel _libraryModel;
    @Inject
    AssetUtils _assetUtils;
    /**
     * Reacts only to "isSignedIn" changes. Visibility is set on the UI thread, and only when
     * the wanted state differs from the shown state.
     */
    private final Signal.Handler<List<PropertyChange<LibraryModel>>> _changeHandler = new Signal.Handler<List<PropertyChange<LibraryModel>>>() {
        @Override
        public void onDispatch(List<PropertyChange<LibraryModel>> propertyChangeList) {
            for (PropertyChange<LibraryModel> propertyChange : propertyChangeList) {
                // Show or hide the entitlement banner when the sign-in state changes.
                if (propertyChange.getPropertyName().equals("isSignedIn")) {
                    // Posting only when the wanted and shown states differ avoids queuing
                    // redundant runnables for repeated sign-in notifications.
                    if (canShowEntitlementBanner() != isShowingEntitlementBanner()) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                // Sets the state wanted when the runnable runs, so that a later
                                // change that posted nothing is not undone.
                                if (canShowEntitlementBanner() == false) {
                                    _entitlementBanner.setVisibility(View.GONE);
                                } else {
                                    _entitlementBanner.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    }
                }
            }
        }
    };

    public CoverGridView(Context context, AttributeSet attrs) {
        super(context, attrs);

        ((MainApplication) context.getApplicationContext()).getApplicationGraph().inject(this);

        // The injection above must come before processAttributes(), which reads _settingsService
        // and _assetUtils, and before the model's signal is hooked.
        _context = context;
        _attrs = attrs;
        processAttributes();
        _dpiMultiplier = getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT;
        _libraryModel.getChangedSignal().add(_changeHandler);
    }

    public CoverGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        ((MainApplication) context.getApplicationContext()).getApplicationGraph().inject(this);

        _context = context;
        _attrs = attrs;
        processAttributes();
        _dpiMultiplier = getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT;
        _libraryModel.getChangedSignal().add(_changeHandler);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-registers after a detach has removed the handler, so a reattached view again follows
        // sign-in changes.
        _libraryModel.getChangedSignal().add(_changeHandler);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The model lives as long as the application; it must not keep this view.
        _libraryModel.getChangedSignal().remove(_changeHandler);
        super.onDetachedFromWindow();
    }

    private void processAttributes() {
        _bannerAutoHide = _settingsService.getBoolean("AutoHideEntitlementBanner");
        _bannerAvailable = _assetUtils.evaluateBannerAvailability();

        TypedArray a = _context.obtainStyledAttributes(_attrs, R.styleable.CoverGridView);
        // The banner flags are read above, before addHeaders() decides on the banner. Both
        // spacings are read before the spacer header takes _verticalSpacing as its height, and
        // getDimensionPixelOffset falls back to 0 when an attribute is absent.
        _horizontalSpacing = a.getDimensionPixelOffset(R.styleable.CoverGridView_horizontal_spacing, 0);
        _verticalSpacing = a.getDimensionPixelOffset(R.styleable.CoverGridView_vertical_spacing, 0);
        addHeaders();
        a.recycle();
    }

    /**
     * Sets the adapter that provides the data 
     * and views for this CoverGridView.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        // An adapter that is not a CoverAdapter is ignored: the list keeps its previous adapter
        // and _adapter stays unchanged.
        if (adapter instanceof CoverAdapter) {
            CoverAdapter coverAdapter = (CoverAdapter) adapter;
            // Spacing is pushed before the list binds the adapter, so the first rows it builds
            // already use it.
            coverAdapter.setSpacing(_horizontalSpacing, _verticalSpacing);
            super.setAdapter(adapter);
            _adapter = coverAdapter;
        }
    }
    
    /**
     * When this view is measured, resets the number of columns
     * from the measured width and the current orientation.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: 1080 px at a multiplier of 2.0 gives 540; portrait picks 3 columns and
        // landscape picks 4. Calling setNumColumns on every measure costs little, because
        // CoverAdapter only notifies when the count changes.
        float width = getMeasuredWidth() / _dpiMultiplier;
        
        // Reset the number of columns
        if (_adapter != null) {
            // Every non-portrait orientation takes the landscape table, which runs from 2 to 6
            // columns, against 1 to 4 in portrait.
            if (_deviceUtils.getCurrentOrientation() == Orientation.PORTRAIT) {
                if (width < 300) {
                    _adapter.setNumColumns(1);
                } else if (width < 512) {
                    _adapter.setNumColumns(2);
                } else if (width < 1024) {
                    _adapter.setNumColumns(3);
                } else {
                    _adapter.setNumColumns(4);
                }
            } else {
                if (width < 400) {
                    _adapter.setNumColumns(2);
                } else if (width < 500) {
                    _adapter.setNumColumns(3);
                } else if (width < 700) {
                    _adapter.setNumColumns(4);
                } else if (width < 1024) {
                    _adapter.setNumColumns(5);
                } else {
                    _adapter.setNumColumns(6);
                }
            }
        }
    }

    /**
     * Adds headers to the view.
     */
    private void addHeaders() {
        // When configured, the banner header is added before the spacer, so it sits at the top of
        // the list.
        addEntitlementBanner();
        View spacer = new View(getContext());
        spacer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, _verticalSpacing));
        addHeaderView(spacer);
    }

    /**
     * Adds an entitlement header banner, if necessary.
     */
    private void addEntitlementBanner() {
        if (entitlementBannerConfigured()) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View header = inflater.inflate(R.layout.entitlement_banner_layout, null);
            _entitlementBanner = (EntitlementBannerView) header.findViewById(R.id.entitlement_banner);
            // The banner is added hidden and then shown only if allowed, so the header exists
            // whenever the banner is configured and later sign-in changes only flip visibility.
            _entitlementBanner.setVisibility(View.GONE);
            addHeaderView(header);

            // When needed, show the entitlement view.
            if (canShowEntitlementBanner()) {
                _entitlementBanner.setVisibility(View.VISIBLE);
            }
        }
    }

    private boolean canShowEntitlementBanner() {
        // Example: signed in with AutoHideEntitlementBanner true gives false; signed out, or with
        // the setting false or unset, gives true, provided the banner is configured.
        return entitlementBannerConfigured() && (_libraryModel.isSignedIn() == false || _bannerAutoHide == null || _bannerAutoHide == false);
    }

    private boolean entitlementBannerConfigured() {
        // Requires both the asset check made at construction and a false content-viewer check from
        // the settings service.
        return _bannerAvailable && (_settingsService.isAdobeContentViewer() == false);
    }

    private boolean isShowingEntitlementBanner() {
        // The configured check comes first, so _entitlementBanner, which is inflated only when the
        // banner is configured, is not read otherwise; INVISIBLE also counts as showing.
        return entitlementBannerConfigured() && _entitlementBanner.getVisibility() != View.GONE;
    }
}
