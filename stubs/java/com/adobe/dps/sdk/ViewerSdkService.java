// Stand-in for the viewer SDK's service, which can't be had: the application module names it and
// its binder only in its injects list, and nothing here starts or binds it.
package com.adobe.dps.sdk;

public class ViewerSdkService {

    public static class SdkBinder {
    }
}
