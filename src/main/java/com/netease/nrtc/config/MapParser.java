/*
 * Declares parsing of a stream or string into a String-keyed map, left to subclasses, along with
 * an optional transformer that transformMap applies to each entry before returning a fresh map.
 */
package com.netease.nrtc.config;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 将流文件或者字符串formation解析出一个{@link Map}的实例。
 */
public abstract class MapParser {

    /**
     * {@link MapParser}在解析后，且在输出结果时，对解析结果预处理的接口
     */
    public interface ValueTransformer {
        /**
         * 返回要对输入value的一个变换操作结果，既可以是该value的变体形式，也可以是原始输入
         *
         * @param key   value对应的键值
         * @param value 要处理的对象
         * @return 对输入对象的处理结果
         */
        Object transform(String key, Object value);
    }

    /**
     * May be null, in which case transformValue passes every value through unchanged.
     */
    private final ValueTransformer transformer;

    public MapParser(ValueTransformer transformer) {
        this.transformer = transformer;
    }

    protected Object transformValue(String key, Object value) {
        return transformer != null ? transformer.transform(key, value) : value;
    }

    /**
     * A null config yields an empty immutable map, while any other input produces a new HashMap,
     * leaving the caller's map untouched.
     */
    public Map<String, Object> transformMap(Map<String, Object> config) {
        if (config == null) {
            return Collections.emptyMap();
        }
        Iterator<String> it = config.keySet().iterator();
        Object value;
        Map<String, Object> ret = new HashMap<>();
        while (it.hasNext()) {
            String key = it.next();
            // Entries whose transformed value is null are dropped, so with no transformer
            // {"a":1,"b":null} becomes {"a":1}, and a transformer can remove a key by returning
            // null.
            if ((value = transformValue(key, config.get(key))) != null) {
                ret.put(key, value);
            }
        }
        return ret;
    }

    /**
     * 持流解析数据
     *
     * @param stream 要解析的数据流
     * @return 解析后的{@link Map}实例
     * @throws IOException 解析过程中可能出现IO错误
     */
    public abstract Map<String, Object> parseStream(InputStream stream) throws IOException;

    /**
     * 将字符串解析为{@link Map}
     *
     * @param content 要解析的字符串内容
     * @return 解析后的{@link Map}实例
     * @throws IOException 解析过程中可能出现IO错误
     */
    public abstract Map<String, Object> parseString(String content) throws IOException;
}
