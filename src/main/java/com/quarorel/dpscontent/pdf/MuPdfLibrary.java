/*
 * Holds only a static Android Context field marked for injection, no methods.
 */
package com.quarorel.dpscontent.pdf;

import android.content.Context;

import javax.inject.Inject;

public class MuPdfLibrary {

    @Inject
    static Context _context;
}
