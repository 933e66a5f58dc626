// Stand-in for DSBridge 3.x (not served by the registry): receives what a page handler returned to DWebView.callHandler.
package wendu.dsbridge;

public interface OnReturnValue<T> {
    void onValue(T retValue);
}
