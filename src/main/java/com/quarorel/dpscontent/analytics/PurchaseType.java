package com.quarorel.dpscontent.analytics;

/**
 * The entitlement category of a purchase, as the JavaScript side names it.
 */
public enum PurchaseType {
    UNKNOWN,
    FREE,
    SINGLE,
    SUBSCRIPTION;

    /**
     * Matches a constant's name, ignoring case; null, "" or any other name give UNKNOWN.
     */
    public static PurchaseType fromString(String value) {
        for (PurchaseType type : values()) {
            if (type.name().equalsIgnoreCase(value)) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
