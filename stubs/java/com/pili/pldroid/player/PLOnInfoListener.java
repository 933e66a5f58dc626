// Stand-in for PLDroidPlayer 2.x (not served by the registry): listener for an info event (what/extra as android's MediaPlayer info codes).
package com.pili.pldroid.player;

public interface PLOnInfoListener {
    void onInfo(int what, int extra);
}
