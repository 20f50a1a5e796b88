package com.quarorel.dpscontent.model.vo;

/**
 * Folio fields to apply with Folio.updateWith; a null field is left as it is.
 */
public class FolioDescriptor {
    public String id = null;
    public String entitlementType = null;
    public String subscriberId = null;
    public String subscriberType = null;
}
