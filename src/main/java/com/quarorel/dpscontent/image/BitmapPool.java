/*
 * Has only an injectable constructor and the singleton scope, so the graph shares one instance
 * with no state.
 */
package com.quarorel.dpscontent.image;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class BitmapPool {

    @Inject
    public BitmapPool() { }
}
