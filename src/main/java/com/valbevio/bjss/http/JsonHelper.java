/*
 * Holds one lazily created, process-wide Jackson ObjectMapper set up for lenient parsing, and
 * converts between JSON text, files, streams, assets and Java objects. Every conversion catches
 * the Jackson or I/O failure it declares, prints it, and returns null, or false for the two write
 * methods, instead of throwing, so callers must check the result.
 */
package com.valbevio.bjss.http;

import android.content.Context;
import android.content.res.AssetManager;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.valbevio.bjss.base.L;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

public class JsonHelper {
    /**
     * volatile lets the double-checked locking in getInstance() hand other threads a fully
     * constructed helper.
     */
    private static volatile JsonHelper instance;
    private ObjectMapper objectMapper;

    /**
     * Unknown JSON properties are ignored when binding to classes, and comments, unquoted field
     * names, single quotes and raw control characters in strings are accepted, so some input that
     * strict JSON rejects still parses.
     */
    private JsonHelper() {
        objectMapper = new ObjectMapper();
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        objectMapper.configure(JsonParser.Feature.ALLOW_COMMENTS, true);
        objectMapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true);
        objectMapper.configure(JsonParser.Feature.ALLOW_SINGLE_QUOTES, true);
        objectMapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true);
    }

    /**
     * The outer check skips the lock once the instance exists; the inner check, under the lock,
     * stops two threads that both saw null from each creating a helper.
     */
    public static JsonHelper getInstance() {
        if (instance == null) {
            synchronized (JsonHelper.class) {
                if (instance == null) {
                    instance = new JsonHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the shared mapper itself, so changing its configuration affects every user of this
     * helper.
     */
    public ObjectMapper getObjectMapper() {
        return objectMapper;
    }

    /**
     * Catches any Exception, not only I/O errors, so a binding failure also returns null.
     */
    public ApiResultEntity jsonToApiResultEntity(String json) {
        ApiResultEntity entity = null;
        if (json != null) {
            try {
                entity = objectMapper.readValue(json, ApiResultEntity.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return entity;
    }

    /**
     * A JSON object parses into a Map whose nested objects and arrays become Maps and Lists; null
     * input is logged and returns null.
     */
    public Map jsonToMap(String json) {
        Map map = null;
        if (json == null) {
            L.i("Json数据为 null ！");
            return map;
        }
        try {
            if (json != null) {
                map = objectMapper.readValue(json, Map.class);
            } else {
                L.i("Json转Map失败");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return map;
    }

    public String mapToJson(Map map) {
        String str = null;
        if (map == null) {
            L.i("Map对象为 null");
            return str;
        }
        try {
            str = objectMapper.writeValueAsString(map);
        } catch (JsonProcessingException e) {
            L.i("Map转换Json异常");
            e.printStackTrace();
        }
        return str;
    }

    public List jsonToList(String json) {
        List list = null;
        if (json == null) {
            L.i("Json数据为 null ！");
            return list;
        }
        try {
            if (json != null) {
                list = objectMapper.readValue(json, List.class);
            } else {
                L.i("Json转List失败");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return list;
    }

    public String listToJson(List list) {
        String str = null;
        if (list == null) {
            L.i("List对象为 null");
            return str;
        }
        try {
            str = objectMapper.writeValueAsString(list);
        } catch (JsonProcessingException e) {
            L.i("List转换Json异常");
            e.printStackTrace();
        }
        return str;
    }


    /**
     * Generic form of the helpers above for any target class; a parse or binding failure returns
     * null.
     */
    public <T> T readValue(String json, Class<T> cls) {
        T result = null;
        try {
            result = objectMapper.readValue(json, cls);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    public String writeValueAsString(Object obj) {
        String str = null;
        try {
            str = objectMapper.writeValueAsString(obj);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return str;
    }

    public <T> T readValue(File src, Class<T> cls) {
        T result = null;
        try {
            result = objectMapper.readValue(src, cls);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns true only when Jackson finished writing without an IOException.
     */
    public boolean writeValueToFile(Object obj, File file) {
        try {
            objectMapper.writeValue(file, obj);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    public <T> T readValue(InputStream in, Class<T> cls) {
        T t;
        try {
            t = objectMapper.readValue(in, cls);
            return t;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    public boolean writeValueToOutputStream(Object obj, OutputStream os) {
        try {
            objectMapper.writeValue(os, obj);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Opens the named asset and reads it with readValue(InputStream, Class); a missing asset
     * prints the IOException and returns null.
     */
    public <T> T readValueFromAssets(Context context, String assetName, Class<T> cls) {
        AssetManager assetManager = context.getAssets();
        InputStream in;

        T t = null;

        try {
            in = assetManager.open(assetName);
            t = readValue(in, cls);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return t;
    }

}
