// Stand-in for PLDroidPlayer 2.x (not served by the registry): listener for a decoded audio frame.
package com.pili.pldroid.player;

public interface PLOnAudioFrameListener {
    void onAudioFrameAvailable(byte[] data, int size, int sampleRate, int channels, int format, long ts);
}
