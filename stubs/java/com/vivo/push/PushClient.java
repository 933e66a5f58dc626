// Stand-in for the vivo push SDK (com.vivo.push, not served by the registry; push is not rebuilt): turning push on registers this device and yields a registration id.
package com.vivo.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class PushClient {
    private static PushClient instance;
    private String regId;

    private PushClient(Context context) {
    }

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient(context);
        }
        return instance;
    }

    public void initialize() {
    }

    /** Registers for push; the listener hears 0 on the main thread, after which getRegId() is set. */
    public void turnOnPush(final IPushActionListener listener) {
        if (regId == null) {
            regId = UUID.randomUUID().toString().replace("-", "");
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onStateChanged(0);
            }
        });
    }

    public void turnOffPush(final IPushActionListener listener) {
        regId = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onStateChanged(0);
            }
        });
    }

    /** The registration id, null while push is off. */
    public String getRegId() {
        return regId;
    }
}
