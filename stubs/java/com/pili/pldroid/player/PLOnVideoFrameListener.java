// Stand-in for PLDroidPlayer 2.x (not served by the registry): listener for a decoded video frame.
package com.pili.pldroid.player;

public interface PLOnVideoFrameListener {
    void onVideoFrameAvailable(byte[] data, int size, int width, int height, int format, long ts);
}
