// Stand-in for PLDroidPlayer 2.x (not served by the registry): listener for how much of the stream is buffered.
package com.pili.pldroid.player;

public interface PLOnBufferingUpdateListener {
    void onBufferingUpdate(int percent);
}
