// Stand-in for the app store's billing service, which can't be had; nothing is bought through it.
package com.quarorel.dpscontent.purchasing;

public class PurchasingService {
}
