package com.easy.course;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.easy.course.event.UpdateEvent;
import com.easy.course.net.sqlite.LocalMessagePrint;
import com.easy.course.tim.utils.APPLog;
import com.lzy.okgo.OkGo;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMGroupSystemElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.TUIKitConfigs;
import com.tencent.qcloud.tim.uikit.base.IMEventListener;

import org.greenrobot.eventbus.EventBus;

import java.nio.charset.Charset;
import java.util.List;

/**
 * The application. It sets up the HTTP client and IM, and turns what IM reports into EventBus
 * events: every new message is written to the message log and announced by its type
 * (UpdateEvent Text, Image, …, GroupSystem), and a forced offline becomes UpdateEvent ExitApp.
 */
public class GAPP extends Application {
    private static final String TAG = "GAPP";

    /** The empty string the app uses for "no value". */
    public static final String Empty = "";
    /** The int the app uses for "none"; never a valid index. */
    public static final int NormalInt = -1;

    /** The IM application id. */
    public static final int SDKAPPID = 1400000001;

    private static final String SETTINGS = "app_settings";
    private static final String KEY_DEBUG = "debug";
    /** This build talks to the development server. */
    private static final boolean DEFAULT_DEBUG = true;

    private static GAPP instance;
    /** The IM listener of this process; replaced when the application is created again. */
    private static IMEventListener imEventListener;
    private boolean debug = DEFAULT_DEBUG;

    public static GAPP instance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        debug = getSharedPreferences(SETTINGS, MODE_PRIVATE).getBoolean(KEY_DEBUG, DEFAULT_DEBUG);
        initOkGo();
        initIM();
    }

    /**
     * Whether the app talks to the development server (http://dev.course.example:8000/) rather
     * than the production one.
     */
    public boolean isDebug() {
        return debug;
    }

    /** Switches the server; kept for the next start (HttpApi reads it once, at class load). */
    public void setDebug(boolean debug) {
        this.debug = debug;
        SharedPreferences.Editor editor = getSharedPreferences(SETTINGS, MODE_PRIVATE).edit();
        editor.putBoolean(KEY_DEBUG, debug);
        editor.apply();
    }

    private void initOkGo() {
        OkGo.init(this);
        OkGo.getInstance()
                .setConnectTimeout(15000)
                .setReadTimeOut(30000)
                .setWriteTimeOut(30000);
    }

    private void initIM() {
        TUIKit.init(this, SDKAPPID, TUIKitConfigs.getConfigs());
        if (imEventListener != null) {
            TUIKit.removeIMEventListener(imEventListener);
        }
        imEventListener = new IMEventListener() {
            @Override
            public void onForceOffline() {
                APPLog.i(TAG, "onForceOffline");
                EventBus.getDefault().post(new UpdateEvent(UpdateEvent.Type.ExitApp));
            }

            @Override
            public void onUserSigExpired() {
                APPLog.i(TAG, "onUserSigExpired");
                EventBus.getDefault().post(new UpdateEvent(UpdateEvent.Type.ExitApp));
            }

            @Override
            public void onNewMessages(List<TIMMessage> msgs) {
                for (TIMMessage msg : msgs) {
                    onNewMessage(msg);
                }
            }
        };
        TUIKit.addIMEventListener(imEventListener);
    }

    /**
     * Writes each element of the message to the message log, then announces it by its type.
     */
    private void onNewMessage(TIMMessage msg) {
        for (int i = 0; i < msg.getElementCount(); i++) {
            TIMElem elem = msg.getElement(i);
            UpdateEvent.Type type = eventType(elem.getType());
            LocalMessagePrint.getInstance().saveMessage(describe(msg, elem));
            if (type != null) {
                EventBus.getDefault().post(new UpdateEvent(type, msg));
            }
        }
    }

    private static UpdateEvent.Type eventType(TIMElemType elemType) {
        switch (elemType) {
            case Text:
                return UpdateEvent.Type.Text;
            case Image:
                return UpdateEvent.Type.Image;
            case Sound:
                return UpdateEvent.Type.Sound;
            case File:
                return UpdateEvent.Type.File;
            case Video:
                return UpdateEvent.Type.Video;
            case Custom:
                return UpdateEvent.Type.Custom;
            case GroupSystem:
                return UpdateEvent.Type.GroupSystem;
            default:
                return null;
        }
    }

    /** One line of the message log: type, sender and content. */
    private static String describe(TIMMessage msg, TIMElem elem) {
        String content;
        if (elem instanceof TIMTextElem) {
            content = ((TIMTextElem) elem).getText();
        } else if (elem instanceof TIMCustomElem) {
            content = new String(((TIMCustomElem) elem).getData(), Charset.forName("UTF-8"));
        } else if (elem instanceof TIMGroupSystemElem) {
            TIMGroupSystemElem sys = (TIMGroupSystemElem) elem;
            content = sys.getGroupId() + " " + sys.getSubtype();
        } else {
            content = Empty;
        }
        return "[" + elem.getType() + "] " + msg.getSender() + ": " + content;
    }
}
