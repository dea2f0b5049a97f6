// Stand-in for the Leadbolt ad SDK: with no ad server here, each session's first load fails offline.
package com.apptracker.android.track;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.apptracker.android.listener.AppModuleListener;

public final class AppTracker {
    public static AppModuleListener listener;

    public static void setModuleListener(AppModuleListener l) {
        listener = l;
    }

    public static void startSession(Context context, String key, boolean autoCache) {
        Log.i("AppTracker", "startSession " + key);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onModuleFailed("inapp", "no ad server", true);
        });
    }
}
