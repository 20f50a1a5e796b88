package com.quarorel.dpscontent.purchasing;

import android.content.Context;
import android.content.Intent;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Gives the store's purchasing service when the device has the store's billing service.
 */
@Singleton
public class PurchasingServiceFactory {

    static final String BILLING_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    static final String STORE_PACKAGE = "com.android.vending";

    private final Context _context;
    private PurchasingService _purchasingService = null;

    @Inject
    public PurchasingServiceFactory(Context context) {
        _context = context;
    }

    /**
     * The purchasing service, or null when no billing service is installed.
     */
    public synchronized PurchasingService getPurchasingService() {
        if (_purchasingService == null) {
            Intent intent = new Intent(BILLING_ACTION).setPackage(STORE_PACKAGE);
            if (!_context.getPackageManager().queryIntentServices(intent, 0).isEmpty()) {
                _purchasingService = new PurchasingService();
            }
        }
        return _purchasingService;
    }
}
