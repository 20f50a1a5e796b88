/*
 * Log categories; DpsLog uses each constant's name() as the Android log tag.
 */
package com.quarorel.dpscontent.debug.log;

public enum DpsLogCategory {
    FOLIO_VIEW,
    FOLIO_CONTROLLER,
    FOLIO_VIEWMODEL,
    DATABASE,
    ACTIVITY,
    HTML,
    JS_BRIDGE,
    ENTITLEMENT,
    AUTHENTICATION,
    LIBRARY,
    CONTENT,
    ANALYTICS,
    APPLICATION
}
