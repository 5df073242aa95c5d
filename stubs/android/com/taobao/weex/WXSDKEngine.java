// Stand-in for the Weex host's WXSDKEngine: module registration, and the JS runtime's call of a module method from a page (no JS engine runs here).
package com.taobao.weex;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.util.TypeUtils;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class WXSDKEngine {
    private static final Map<String, Class<? extends WXModule>> modules = new HashMap<>();

    public static boolean registerModule(String moduleName, Class<? extends WXModule> moduleClass) {
        if (moduleName == null || moduleName.isEmpty() || moduleClass == null) return false;
        modules.put(moduleName, moduleClass);
        return true;
    }

    /**
     * What the runtime does for a page's {@code weex.requireModule(module)[method](args)}: one module object per
     * instance, the @JSMethod found by name, each JSON argument cast to its parameter's type (a JSCallback passes as
     * it is). A uiThread method is posted to the main looper and returns null; the others run on the calling thread
     * and return their result.
     */
    public static Object callModuleMethod(WXSDKInstance instance, String module, String method, Object... args) {
        if (!instance.modules.containsKey(module)) {
            Class<? extends WXModule> type = modules.get(module);
            if (type == null) throw new IllegalArgumentException("no module registered as " + module);
            try {
                instance.modules.put(module, type.getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
            instance.modules.get(module).mWXSDKInstance = instance;
        }
        WXModule target = instance.modules.get(module);
        for (Method m : target.getClass().getMethods()) {
            JSMethod js = m.getAnnotation(JSMethod.class);
            if (js == null || !m.getName().equals(method)) continue;
            Type[] types = m.getGenericParameterTypes();
            Object[] values = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                Object arg = i < args.length ? args[i] : null;
                values[i] = arg instanceof JSCallback ? arg : TypeUtils.cast(arg, types[i], ParserConfig.getGlobalInstance());
            }
            if (!js.uiThread()) return invoke(m, target, values);
            new Handler(Looper.getMainLooper()).post(() -> invoke(m, target, values));
            return null;
        }
        throw new IllegalArgumentException("no @JSMethod " + module + "." + method);
    }

    private static Object invoke(Method m, WXModule target, Object[] values) {
        try {
            return m.invoke(target, values);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e instanceof InvocationTargetException ? e.getCause() : e);
        }
    }
}
