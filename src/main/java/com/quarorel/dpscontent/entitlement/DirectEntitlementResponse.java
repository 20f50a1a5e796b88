/*
 * Sign-in outcome; -1 and null mean nothing was received.
 */
package com.quarorel.dpscontent.entitlement;

public class DirectEntitlementResponse {
    public int httpResponseCode = -1;
    public String token = null;
    public String errorCode = null;
}
