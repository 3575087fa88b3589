/*
 * Stand-in for DSBridge's DWebView (the library is not served): a WebView with JavaScript on that
 * lets the page call the Java objects given to addJavascriptObject, through the object
 * "_dsbridge": call("namespace.method", "{\"data\": arg}") runs the object's @JavascriptInterface
 * method of that name (taking the argument or nothing) and answers {"code":0,"data":result}, or
 * code -1 when there is no such method. callHandler evaluates a call of the page's handler (one
 * registered with dsBridge.register, or a global function) with the arguments as JSON, and hands
 * the value it returns to the OnReturnValue.
 */
package wendu.dsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class DWebView extends WebView {

    private final Map<String, Object> javaScriptNamespaceInterfaces = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DWebView(Context context) {
        super(context);
        init();
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Bridge(), "_dsbridge");
    }

    /** Methods of {@code object} become callable from the page as "namespace.method" (or "method"). */
    public void addJavascriptObject(Object object, String namespace) {
        if (object != null) {
            javaScriptNamespaceInterfaces.put(namespace == null ? "" : namespace, object);
        }
    }

    public <T> void callHandler(String method, Object[] args, OnReturnValue<T> handler) {
        String script = "(function(){var n=" + JSONObject.quote(method)
                + ";var f=(window._dsf&&window._dsf[n])||window[n];"
                + "if(typeof f!=='function')return null;return f.apply(window,"
                + new JSONArray(Arrays.asList(args == null ? new Object[0] : args)) + ");})()";
        Runnable run = () -> evaluateJavascript(script, value -> {
            if (handler != null) {
                handler.onValue(parse(value));
            }
        });
        if (Looper.myLooper() == Looper.getMainLooper()) {
            run.run();
        } else {
            mainHandler.post(run);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T parse(String value) {
        try {
            Object parsed = value == null ? null : new JSONTokener(value).nextValue();
            return (T) (parsed == JSONObject.NULL ? null : parsed);
        } catch (Exception e) {
            return (T) value;
        }
    }

    private final class Bridge {

        @JavascriptInterface
        public String call(String methodName, String argStr) {
            int dot = methodName.lastIndexOf('.');
            Object target = javaScriptNamespaceInterfaces.get(dot < 0 ? "" : methodName.substring(0, dot));
            String name = methodName.substring(dot + 1);
            JSONObject answer = new JSONObject();
            try {
                answer.put("code", -1);
                answer.put("data", "");
                Object arg = argStr == null ? null : new JSONObject(argStr).opt("data");
                arg = arg == JSONObject.NULL ? null : arg;
                if (target != null) {
                    for (Method method : target.getClass().getMethods()) {
                        if (!method.getName().equals(name) || !method.isAnnotationPresent(JavascriptInterface.class)
                                || method.getParameterTypes().length > 1) {
                            continue;
                        }
                        method.setAccessible(true);
                        boolean text = method.getParameterTypes().length == 1
                                && method.getParameterTypes()[0] == String.class && arg != null;
                        Object result = method.getParameterTypes().length == 0 ? method.invoke(target)
                                : method.invoke(target, text ? arg.toString() : arg);
                        answer.put("code", 0);
                        answer.put("data", result == null ? "" : result);
                        break;
                    }
                }
            } catch (Exception e) {
                // Answered with code -1.
            }
            return answer.toString();
        }
    }
}
