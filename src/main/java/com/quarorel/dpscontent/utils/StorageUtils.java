package com.quarorel.dpscontent.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Environment;

import com.quarorel.dpscontent.debug.log.DpsLog;
import com.quarorel.dpscontent.debug.log.DpsLogCategory;
import com.quarorel.dpscontent.signal.Signal;

import java.io.File;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The storage volumes folios live on: "internal" is the app's own files directory, "external" the
 * app's directory on shared storage, while that is mounted.
 */
@Singleton
public class StorageUtils {

    public static final String INTERNAL = "internal";
    public static final String EXTERNAL = "external";

    private final Context _context;
    private final Signal<Void> _storageChangedSignal = new Signal<Void>();

    private final BroadcastReceiver _mediaReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DpsLog.d(DpsLogCategory.APPLICATION, "Storage changed: %s", intent.getAction());
            _storageChangedSignal.dispatch(null);
        }
    };

    @Inject
    public StorageUtils(Context context) {
        _context = context;

        // Media broadcasts carry the volume as a file: URI.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_EJECT);
        filter.addAction(Intent.ACTION_MEDIA_REMOVED);
        filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
        filter.addDataScheme("file");

        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(_mediaReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(_mediaReceiver, filter);
        }
    }

    /**
     * The location of the volume, or null when it is unknown or not mounted.
     */
    public StorageLocation getLocation(String volumeId) {
        if (INTERNAL.equals(volumeId)) {
            return new StorageLocation(_context.getFilesDir());
        }
        if (EXTERNAL.equals(volumeId) && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File directory = _context.getExternalFilesDir(null);
            return directory != null ? new StorageLocation(directory) : null;
        }
        return null;
    }

    /**
     * Fires when a volume is mounted or unmounted.
     */
    public Signal<Void> getStorageChangedSignal() {
        return _storageChangedSignal;
    }
}
