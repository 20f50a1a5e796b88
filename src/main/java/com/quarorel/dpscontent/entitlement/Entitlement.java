/*
 * Value object for one entitlement, compared by all four fields. equals and hashCode use the same
 * fields, and a null matches only null, so equal objects hash alike and can serve as keys in
 * hash-based collections. toString lists each field by name for logging.
 */
package com.quarorel.dpscontent.entitlement;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

public class Entitlement {
    public String productId = null;
    public String type = null;
    public String subscriberId = null;
    public String subscriberType = null;

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(Entitlement.this)
                .add("productId", productId)
                .add("type", type)
                .add("subscriberId", subscriberId)
                .add("subscriberType", subscriberType)
                .toString();
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(productId, type, subscriberId, subscriberType);
    }

    @Override
    public boolean equals(Object obj) {
        boolean equal = false;

        // A null or non-Entitlement argument fails this test, so equals returns false.
        if (obj instanceof Entitlement) {
            Entitlement other = (Entitlement) obj;

            equal = Objects.equal(productId, other.productId)
                    && Objects.equal(type, other.type)
                    && Objects.equal(subscriberId, other.subscriberId)
                    && Objects.equal(subscriberType, other.subscriberType);
        }

        return equal;
    }
}
