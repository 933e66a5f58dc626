// Stand-in for PLDroidPlayer 2.x (not served by the registry): listener for the end of playback.
package com.pili.pldroid.player;

public interface PLOnCompletionListener {
    void onCompletion();
}
