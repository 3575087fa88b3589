/*
 * Stand-in for DSBridge's OnReturnValue (the library is not served): given what a JavaScript
 * handler that DWebView.callHandler called returned.
 */
package wendu.dsbridge;

public interface OnReturnValue<T> {

    void onValue(T retValue);
}
