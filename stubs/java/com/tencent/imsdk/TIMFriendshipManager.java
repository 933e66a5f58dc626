// Stand-in for the Tencent IM SDK (old TIM API, not served by the registry): user profiles.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Singleton whose profile reads and writes all go to LocalIMService's per-user profiles, taking
 * its lock while editing.
 */
public class TIMFriendshipManager {
    private static final TIMFriendshipManager INSTANCE = new TIMFriendshipManager();

    public static TIMFriendshipManager getInstance() {
        return INSTANCE;
    }

    /** Keys: TIMUserProfile.TIM_PROFILE_TYPE_KEY_NICK / _FACEURL / _SELFSIGNATURE. */
    public void modifySelfProfile(HashMap<String, Object> profileMap, TIMCallBack cb) {
        String me = TIMManager.getInstance().getLoginUser();
        if (me.isEmpty()) {
            LocalIMService.fail(cb, LocalIMService.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        LocalIMService s = LocalIMService.get();
        synchronized (s) {
            TIMUserProfile p = s.profile(me);
            for (Map.Entry<String, Object> e : profileMap.entrySet()) {
                String v = e.getValue() == null ? "" : String.valueOf(e.getValue());
                if (TIMUserProfile.TIM_PROFILE_TYPE_KEY_NICK.equals(e.getKey())) {
                    p.setNickName(v);
                } else if (TIMUserProfile.TIM_PROFILE_TYPE_KEY_FACEURL.equals(e.getKey())) {
                    p.setFaceUrl(v);
                } else if (TIMUserProfile.TIM_PROFILE_TYPE_KEY_SELFSIGNATURE.equals(e.getKey())) {
                    p.setSelfSignature(v);
                }
            }
        }
        LocalIMService.ok(cb);
    }

    public void getUsersProfile(List<String> users, boolean forceUpdate, TIMValueCallBack<List<TIMUserProfile>> cb) {
        List<TIMUserProfile> out = new ArrayList<>();
        // forceUpdate is ignored here, whereas the SDK fetches fresh profiles from the server when
        // it is true.
        for (String u : users) {
            out.add(LocalIMService.get().getUserProfile(u));
        }
        LocalIMService.ok(cb, out);
    }

    public TIMUserProfile queryUserProfile(String identifier) {
        return LocalIMService.get().getUserProfile(identifier);
    }

    public void getSelfProfile(TIMValueCallBack<TIMUserProfile> cb) {
        String me = TIMManager.getInstance().getLoginUser();
        if (me.isEmpty()) {
            LocalIMService.fail(cb, LocalIMService.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        LocalIMService.ok(cb, LocalIMService.get().getUserProfile(me));
    }
}
