/*
 * Orientations a folio allows; FolioXmlReader maps a missing orientation attribute to BOTH.
 */
package com.quarorel.dpscontent.foliomodel;

public enum SupportedOrientations {
    NONE,
    PORTRAIT_ONLY,
    LANDSCAPE_ONLY,
    BOTH
}
