// Stand-in for the Huawei HMS push agent (HMSAgent over the HMS SDK, which no registry serves): connects at once and hands a device push token to ThirdPushTokenMgr.
package com.easy.course.tim.agent;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.easy.course.tim.agent.common.handler.ConnectHandler;
import com.easy.course.tim.agent.push.handler.GetTokenHandler;
import com.easy.course.tim.thirdpush.ThirdPushTokenMgr;

import java.util.UUID;

/**
 * Wraps Huawei's HMS push: connect to the HMS service, then ask for the push token. The HMS SDK is
 * not part of this build, so the service is the app itself: connecting succeeds at once, and the
 * token request produces a device token and delivers it the way HMS's token receiver does (to
 * ThirdPushTokenMgr, which hands it to IM). Results come on the main thread.
 */
public class HMSAgent {

    public static final class AgentResultCode {
        public static final int HMSAGENT_SUCCESS = 0;
        public static final int NO_ACTIVITY_FOR_USE = -1001;
    }

    private static boolean connected;
    private static String token;

    public static void connect(Activity activity, final ConnectHandler callback) {
        final int rst = activity == null ? AgentResultCode.NO_ACTIVITY_FOR_USE : AgentResultCode.HMSAGENT_SUCCESS;
        connected = rst == AgentResultCode.HMSAGENT_SUCCESS;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onConnect(rst);
            }
        });
    }

    public static final class Push {

        /**
         * Requests the push token. The result code tells whether the request was taken; the token
         * itself goes to ThirdPushTokenMgr.
         */
        public static void getToken(final GetTokenHandler callback) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (!connected) {
                        if (callback != null) callback.onResult(AgentResultCode.NO_ACTIVITY_FOR_USE);
                        return;
                    }
                    if (token == null) {
                        token = UUID.randomUUID().toString().replace("-", "");
                    }
                    if (callback != null) callback.onResult(AgentResultCode.HMSAGENT_SUCCESS);
                    ThirdPushTokenMgr.getInstance().setThirdPushToken(token);
                    ThirdPushTokenMgr.getInstance().setPushTokenToTIM();
                }
            });
        }
    }
}
