// Stand-in for the PDF reader library's application class, which can't be had: the application
// module names it only for static injection.
package com.adobe.reader;

import android.content.Context;

import javax.inject.Inject;

public class ARApp {

    @Inject
    static Context _context;
}
