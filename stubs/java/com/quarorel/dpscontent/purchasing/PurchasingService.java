// Stand-in for the app store's billing service, which can't be had: it answers that nothing is paid.
package com.quarorel.dpscontent.purchasing;

public class PurchasingService {

    public boolean isPurchased(String productId) {
        return false;
    }
}
