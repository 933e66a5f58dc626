// Stand-in for the vivo push SDK (com.vivo.push, not served by the registry; push is not rebuilt): result of a push switch request.
package com.vivo.push;

public interface IPushActionListener {
    /** state 0 means the request succeeded. */
    void onStateChanged(int state);
}
