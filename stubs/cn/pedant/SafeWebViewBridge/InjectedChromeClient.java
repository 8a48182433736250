// Stand-in for SafeWebViewBridge's InjectedChromeClient (cn.pedant.SafeWebViewBridge, not served): a JS bridge
// without addJavascriptInterface. Once a page has loaded far enough it defines window.<name> with one function
// for each public static method of the given class whose first parameter is a WebView; a call from the page goes
// through prompt() as JSON {method, args} and the method is run with the WebView and the arguments.
package cn.pedant.SafeWebViewBridge;

import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class InjectedChromeClient extends WebChromeClient {
    private final Class<?> injectedCls;
    private final String js;
    private boolean injected;

    public InjectedChromeClient(String injectedName, Class<?> injectedCls) {
        this.injectedCls = injectedCls;
        StringBuilder sb = new StringBuilder("javascript:(function(){if(window.").append(injectedName)
                .append(")return;var c=function(m,a){return prompt(JSON.stringify({method:m,args:Array.prototype.slice.call(a)}));};window.")
                .append(injectedName).append("={");
        boolean first = true;
        for (Method m : injectedCls.getMethods()) {
            if (!isBridged(m)) continue;
            if (!first) sb.append(',');
            first = false;
            sb.append(m.getName()).append(":function(){return c('").append(m.getName()).append("',arguments);}");
        }
        js = sb.append("};})()").toString();
    }

    private static boolean isBridged(Method m) {
        Class<?>[] p = m.getParameterTypes();
        return Modifier.isStatic(m.getModifiers()) && p.length > 0 && p[0] == WebView.class;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress <= 25) {
            injected = false;
        } else if (!injected) {
            view.loadUrl(js);
            injected = true;
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        JSONObject call;
        try {
            call = new JSONObject(message);
        } catch (JSONException e) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
        String name = call.optString("method");
        JSONArray args = call.optJSONArray("args");
        int n = args == null ? 0 : args.length();
        try {
            for (Method m : injectedCls.getMethods()) {
                if (!isBridged(m) || !m.getName().equals(name) || m.getParameterTypes().length != n + 1) continue;
                Class<?>[] types = m.getParameterTypes();
                Object[] values = new Object[n + 1];
                values[0] = view;
                for (int i = 0; i < n; i++) values[i + 1] = convert(args.isNull(i) ? null : args.get(i), types[i + 1]);
                // The first public static method with a matching name and argument count wins. Its
                // return value reaches the page as plain text, empty for null, and a failure
                // cancels the prompt. The real library instead wraps each reply in JSON with a
                // status code.
                Object ret = m.invoke(null, values);
                result.confirm(ret == null ? "" : String.valueOf(ret));
                return true;
            }
            result.confirm("");
        } catch (Exception e) {
            result.cancel();
        }
        return true;
    }

    private static Object convert(Object v, Class<?> type) {
        if (v == null) return null;
        if (type == int.class || type == Integer.class) return ((Number) v).intValue();
        if (type == long.class || type == Long.class) return ((Number) v).longValue();
        if (type == double.class || type == Double.class) return ((Number) v).doubleValue();
        if (type == float.class || type == Float.class) return ((Number) v).floatValue();
        if (type == boolean.class || type == Boolean.class) return v;
        if (type == String.class) return String.valueOf(v);
        return v;
    }
}
