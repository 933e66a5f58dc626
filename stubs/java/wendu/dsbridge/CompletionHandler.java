// Stand-in for DSBridge 3.x (not served by the registry): hands an async native method's result back to the calling page.
package wendu.dsbridge;

public interface CompletionHandler<T> {
    void complete(T retValue);

    void complete();

    /** Sends a value to the page and keeps the call open. */
    void setProgressData(T value);
}
