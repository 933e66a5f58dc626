// Stand-in for DSBridge 3.x, X5 flavour (not served by the registry): the JS bridge over the TBS WebView stand-in; pages call registered Java objects' methods by name through the "_dsbridge" JavaScript interface.
package wendu.dsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Page → native: the page's dsBridge.call(method, arg, callback) reaches {@link #call(String, String)}
 * on the "_dsbridge" interface with {"data":arg,"_dscbstub":callbackName}. The method is looked up by
 * name ("namespace.method", no namespace for objects added with a null one) as
 * {@code method(Object)} (sync, its return value is the reply) or
 * {@code method(Object, CompletionHandler)} (async, the handler's values go to the page's callback);
 * it must carry {@link JavascriptInterface}. An object argument arrives as a JSONObject.
 * <p>
 * Native → page: {@link #callHandler} asks the page's handler registered under that name; the page
 * answers through "_dsb.returnValue" and the OnReturnValue gets the value.
 * <p>
 * Where no JavaScript runs (Robolectric), the page's part is played in Java:
 * {@link #callFromPage} makes the call a page makes, on the same path, and
 * {@link #registerPageHandler} registers a page handler that callHandler reaches.
 */
public class DWebView extends WebView {

    private static final String BRIDGE_NAME = "_dsbridge";
    private static final String LOG_TAG = "dsBridge";

    /** A handler on the page side, as a page registers with dsBridge.register(name, fn). */
    public interface PageHandler {
        Object onCall(JSONArray args) throws JSONException;
    }

    private final Map<String, Object> javaScriptNamespaceInterfaces = new HashMap<>();
    private final Map<Integer, OnReturnValue> handlerMap = new HashMap<>();
    private final Map<String, PageHandler> pageHandlers = new HashMap<>();
    private final Map<String, OnReturnValue<Object>> pageCallbacks = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int callID = 0;
    private int pageCallbackID = 0;

    public DWebView(Context context) {
        super(context);
        init();
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUserAgentString(settings.getUserAgentString() + " _dsbridge");
        super.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public String call(String methodName, String argStr) {
                return DWebView.this.call(methodName, argStr);
            }
        }, BRIDGE_NAME);
        addJavascriptObject(new InnerJavascriptInterface(), "_dsb");
    }

    /** Methods the bridge script itself calls. */
    private class InnerJavascriptInterface {
        @JavascriptInterface
        public boolean hasNativeMethod(Object args) throws JSONException {
            JSONObject jsonObject = (JSONObject) args;
            String[] nameStr = parseNamespace(jsonObject.getString("name").trim());
            Object jsb = javaScriptNamespaceInterfaces.get(nameStr[0]);
            return jsb != null && findMethod(jsb.getClass(), nameStr[1]) != null;
        }

        @JavascriptInterface
        public void returnValue(final Object obj) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject jsonObject = (JSONObject) obj;
                        int id = jsonObject.getInt("id");
                        boolean isCompleted = jsonObject.getBoolean("complete");
                        OnReturnValue handler = handlerMap.get(id);
                        Object data = jsonObject.has("data") ? jsonObject.get("data") : null;
                        if (handler != null) {
                            if (isCompleted) {
                                handlerMap.remove(id);
                            }
                            handler.onValue(data);
                        }
                    } catch (JSONException e) {
                        Log.e(LOG_TAG, "returnValue: " + e.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Adds an object whose {@link JavascriptInterface} methods pages may call, under a namespace
     * (null or "" for none). An object added again under the same namespace replaces the old one.
     */
    public void addJavascriptObject(Object object, String namespace) {
        if (namespace == null) {
            namespace = "";
        }
        if (object != null) {
            javaScriptNamespaceInterfaces.put(namespace, object);
        }
    }

    /** The "_dsbridge" interface's entry: what the page's dsBridge.call sends. */
    public String call(String methodName, String argStr) {
        String[] nameStr = parseNamespace(methodName.trim());
        final String name = nameStr[1];
        JSONObject ret = new JSONObject();
        try {
            ret.put("code", -1);
            Object jsb = javaScriptNamespaceInterfaces.get(nameStr[0]);
            if (jsb == null) {
                Log.e(LOG_TAG, "Js bridge called, but no JavascriptInterface object for namespace '" + nameStr[0] + "'");
                return ret.toString();
            }
            Object arg = null;
            String callback = null;
            JSONObject args = new JSONObject(argStr);
            if (args.has("_dscbstub")) {
                callback = args.getString("_dscbstub");
            }
            if (args.has("data")) {
                arg = args.get("data");
            }
            Method method = findMethod(jsb.getClass(), name);
            if (method == null) {
                Log.e(LOG_TAG, "Not find method \"" + methodName + "\" implementation! please check if the signature or namespace of the method is right");
                return ret.toString();
            }
            method.setAccessible(true);
            if (method.getParameterTypes().length == 2) {
                final String cb = callback;
                method.invoke(jsb, arg, new CompletionHandler<Object>() {
                    @Override
                    public void complete(Object retValue) {
                        send(retValue, true);
                    }

                    @Override
                    public void complete() {
                        send(null, true);
                    }

                    @Override
                    public void setProgressData(Object value) {
                        send(value, false);
                    }

                    private void send(Object retValue, boolean complete) {
                        if (cb == null) {
                            return;
                        }
                        try {
                            JSONObject reply = new JSONObject();
                            reply.put("code", 0);
                            reply.put("data", retValue);
                            String script = String.format("%s(%s.data);", cb, reply.toString());
                            if (complete) {
                                script += "delete window." + cb;
                            }
                            deliverToPageCallback(cb, script, reply.toString(), complete);
                        } catch (JSONException e) {
                            Log.e(LOG_TAG, "complete: " + e.getMessage());
                        }
                    }
                });
                ret.put("code", 0);
            } else {
                Object retData = method.invoke(jsb, arg);
                ret.put("code", 0);
                ret.put("data", retData);
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "Call failed: the parameter of \"" + methodName + "\" in Java is invalid, or it threw: " + e);
            e.printStackTrace();
        }
        return ret.toString();
    }

    /**
     * The page's dsBridge.call(method, arg, callback), for hosts where no page script runs. argJson
     * is the argument as JSON text (null for none); callback (may be null) gets each value an async
     * method sends, as the page's callback would. Returns the reply's data (a sync method's result).
     */
    public Object callFromPage(String method, String argJson, OnReturnValue<Object> callback) throws JSONException {
        JSONObject arg = new JSONObject();
        arg.put("data", argJson == null ? JSONObject.NULL : new JSONTokener(argJson).nextValue());
        if (callback != null) {
            String stub = "dscb" + (pageCallbackID++);
            synchronized (pageCallbacks) {
                pageCallbacks.put(stub, callback);
            }
            arg.put("_dscbstub", stub);
        }
        return new JSONObject(call(method, arg.toString())).opt("data");
    }

    /** Registers a page handler that {@link #callHandler} reaches, as a page's dsBridge.register does. */
    public void registerPageHandler(String method, PageHandler handler) {
        pageHandlers.put(method, handler);
    }

    public <T> void callHandler(String method, OnReturnValue<T> handler) {
        callHandler(method, null, handler);
    }

    /** Calls the page's handler registered under method with args; its return value goes to handler. */
    public synchronized <T> void callHandler(final String method, Object[] args, final OnReturnValue<T> handler) {
        final int callbackId = ++callID;
        if (handler != null) {
            handlerMap.put(callbackId, handler);
        }
        final String data = new JSONArray(Arrays.asList(args == null ? new Object[0] : args)).toString();
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject info = new JSONObject();
                    info.put("method", method);
                    info.put("callbackId", callbackId);
                    info.put("data", data);
                    evaluateJavascript(String.format("window._handleMessageFromNative(%s)", info.toString()), null);
                    PageHandler pageHandler = pageHandlers.get(method);
                    if (pageHandler != null) {
                        // The page answers through the bridge, as its script does.
                        JSONObject reply = new JSONObject();
                        reply.put("id", callbackId);
                        reply.put("complete", true);
                        reply.put("data", pageHandler.onCall(new JSONArray(data)));
                        JSONObject arg = new JSONObject();
                        arg.put("data", reply);
                        call("_dsb.returnValue", arg.toString());
                    }
                } catch (JSONException e) {
                    Log.e(LOG_TAG, "callHandler: " + e.getMessage());
                }
            }
        });
    }

    private void deliverToPageCallback(final String cb, final String script, final String reply, final boolean complete) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(script, null);
                OnReturnValue<Object> callback;
                synchronized (pageCallbacks) {
                    callback = complete ? pageCallbacks.remove(cb) : pageCallbacks.get(cb);
                }
                if (callback != null) {
                    try {
                        callback.onValue(new JSONObject(reply).opt("data"));
                    } catch (JSONException e) {
                        Log.e(LOG_TAG, "page callback: " + e.getMessage());
                    }
                }
            }
        });
    }

    private static Method findMethod(Class<?> cls, String name) {
        Method method;
        try {
            method = cls.getMethod(name, Object.class, CompletionHandler.class);
        } catch (NoSuchMethodException e) {
            try {
                method = cls.getMethod(name, Object.class);
            } catch (NoSuchMethodException ex) {
                return null;
            }
        }
        return method.getAnnotation(JavascriptInterface.class) == null ? null : method;
    }

    private static String[] parseNamespace(String method) {
        int pos = method.lastIndexOf('.');
        String namespace = "";
        if (pos != -1) {
            namespace = method.substring(0, pos);
            method = method.substring(pos + 1);
        }
        return new String[]{namespace, method};
    }

    private void runOnMainThread(Runnable runnable) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
