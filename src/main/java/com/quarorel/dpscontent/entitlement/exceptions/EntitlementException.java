/*
 * A checked exception carrying either a message or a wrapped cause; EntitlementService raises it
 * from login and getEntitlements.
 */
package com.quarorel.dpscontent.entitlement.exceptions;

/**
 * A failed sign-in or entitlement request.
 */
public class EntitlementException extends Exception {
    private static final long serialVersionUID = 1L;

    public EntitlementException(String message) {
        super(message);
    }

    public EntitlementException(Throwable cause) {
        super(cause);
    }
}
