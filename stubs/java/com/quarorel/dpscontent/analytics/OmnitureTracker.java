// Stand-in for the analytics back end's tracker, which can't be had: it only logs each hit.
package com.quarorel.dpscontent.analytics;

import com.quarorel.dpscontent.debug.log.DpsLog;
import com.quarorel.dpscontent.debug.log.DpsLogCategory;

import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class OmnitureTracker {

    @Inject
    public OmnitureTracker() {
    }

    public void trackEvent(String eventName, Map<String, String> variables) {
        DpsLog.d(DpsLogCategory.ANALYTICS, "Track %s %s", eventName, variables);
    }
}
