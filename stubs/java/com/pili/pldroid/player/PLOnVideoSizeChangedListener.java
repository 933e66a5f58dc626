// Stand-in for PLDroidPlayer 2.x (not served by the registry): listener for the video size.
package com.pili.pldroid.player;

public interface PLOnVideoSizeChangedListener {
    void onVideoSizeChanged(int width, int height);
}
