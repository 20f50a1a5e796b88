/*
 * Holds only a static SignalFactory field marked for injection, no methods.
 */
package com.quarorel.dpscontent.signal.collection;

import com.quarorel.dpscontent.signal.SignalFactory;

import javax.inject.Inject;

public class SignalingArrayList {

    @Inject
    static SignalFactory _signalFactory;
}
