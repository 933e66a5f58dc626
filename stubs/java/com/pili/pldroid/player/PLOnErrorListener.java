// Stand-in for PLDroidPlayer 2.x (not served by the registry): listener for a playback error; true when handled.
package com.pili.pldroid.player;

public interface PLOnErrorListener {
    boolean onError(int errorCode);
}
