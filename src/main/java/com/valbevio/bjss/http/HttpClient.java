/*
 * Sends asynchronous HTTP requests through one OkHttp client per instance, with 30-second connect,
 * read and write timeouts and an on-disk response cache when storage permission is present.
 * request() and post_Multipart() each append URL-encoded query parameters to the URL, build a body
 * and pick a cache policy from cacheSeconds. They then call createBuilder() for the shared headers
 * and enqueue the call on the supplied Callback. createBuilder() reads the token and flag from
 * SPUtil on every request, so a changed token applies to the next call. Both entry points return
 * the enqueued Call, or null when they refuse to send.
 */
package com.valbevio.bjss.http;

import android.content.Context;
import android.os.Build;

import com.valbevio.bjss.base.L;
import com.valbevio.bjss.base.SPUtil;
import com.valbevio.bjss.base.SystemUtil;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import okio.ByteString;

public class HttpClient {
    private Context context;
    /**
     * Charset given to URLEncoder in format(), which encodes query values, form body keys and
     * values, and multipart file names.
     */
    private final String ENCODE_TYPE = "UTF-8";
    /**
     * One client serves every call from this instance, so all requests share its connection pool,
     * timeouts and cache.
     */
    private final OkHttpClient client;

    /**
     * Supplies the Authorization token and the is_checked_user flag, which createBuilder() reads
     * on each request.
     */
    private SPUtil sp;

    /**
     * The cache is decided once, from the permission state at construction, and stays fixed for
     * the life of the instance.
     */
    public HttpClient(Context context) {
        this.context = context;
        sp = new SPUtil(context);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(30L, TimeUnit.SECONDS)
                .readTimeout(30L, TimeUnit.SECONDS)
                .writeTimeout(30L, TimeUnit.SECONDS);

        // The cache directory is under external storage, so the cache is only installed when
        // checkPermission() passes; 10485760 bytes is a 10 MiB cap.
        if (checkPermission()) {
            builder.cache(new Cache(new File(context.getExternalCacheDir(), "okcache_" + context.getPackageName()), 10485760L));
        }
        client = builder.build();
    }

    /**
     * Before API 23 permissions are granted at install time, so older devices always pass; from 23
     * on, 0 is PackageManager.PERMISSION_GRANTED.
     */
    private boolean checkPermission() {
        return Build.VERSION.SDK_INT < 23 || context.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == 0;
    }

    /**
     * Builds the Request.Builder used by both entry points. If headerAdds is null, the default map
     * with Authorization, version and phoneType is used; a non-null headerAdds replaces those
     * defaults entirely, so a caller passing its own map must include the token itself. headerAdds
     * entries go through addHeader, which keeps repeated names, while headerAlters entries go
     * through header(), which replaces every earlier value of that name.
     */
    private Request.Builder createBuilder(String url, Map<String, String> headerAdds, Map<String, String> headerAlters) {
        Map<String, String> headerAdd = new HashMap<>();
        Map<String, String> headerAlter = new HashMap<>();

        //添加header信息
        if (sp.getValue("is_checked_user",false)){
            // When the is_checked_user flag is set, the checked user's token is sent instead of
            // the normal one; a missing flag reads as false.
            headerAdd.put("Authorization", sp.getCheckedUserToken());
        }else {
            headerAdd.put("Authorization", sp.getToken());
        }

        // The numeric version code is sent as text so the server can tell app builds apart.
        headerAdd.put("version", SystemUtil.getAppVersionCode(context) + "");
        headerAdd.put("phoneType", "Android");

        Request.Builder builder = new Request.Builder().url(url);

        //增加Header
        if (headerAdds == null)
            headerAdds = headerAdd;
        if (headerAdds != null) {
            Set<? extends Map.Entry<? extends String, ? extends String>> entrySet = headerAdds.entrySet();
            for (Object object : entrySet) {
                Map.Entry<String, String> entry = (Map.Entry<String, String>) object;
                // Appending "" turns a null key or value into the text null, so OkHttp never
                // receives a null here.
                builder.addHeader(entry.getKey() + "", entry.getValue() + "");

            }
        }
        //替换Header
        if (headerAlters == null) {
            headerAlters = headerAlter;
        }
        if (headerAlters != null) {
            Set<? extends Map.Entry<? extends String, ? extends String>> entrySet = headerAlters.entrySet();
            for (Object object : entrySet) {
                Map.Entry<String, String> entry = (Map.Entry<String, String>) object;
                builder.header(entry.getKey() + "", entry.getValue() + "");
            }
        }

        // 只记录header名，不记录token等值
        L.i("增加的header参数：" + headerAdds.keySet().toString());
        L.i("设置的header参数：" + headerAlters.keySet().toString());

        return builder;
    }


    /**
     * @param method         请求方法
     * @param url            请求地址
     * @param mediaTypeStr   媒体类型
     * @param content        文本型的内容 - String 或者二进制的内容 - 如文件等 {@link ByteString}
     * @param bodyParams     请求body参数 该参数与contet只能设置一个（一般get请求给null，post请求可选择）传进来的参数都会添加到请求的Body中
     * @param urlParams      请求url参数 传进来的参数都会拼接到请求地址后
     * @param headerAdds     添加的header请求参数 若传null 则传默认的参数
     * @param headerAlters   要修改的header参数    若传null 则不修改
     * @param cacheSeconds   设置缓存时间 若不需缓存 则传0即可
     */
    public Call request(String method, String url, String mediaTypeStr, Object content, Map bodyParams, Map urlParams, Map<String, String> headerAdds, Map<String, String> headerAlters, Callback callBack, int cacheSeconds) {

        // A null callback returns before anything is logged or built, so nothing is sent.
        if (callBack == null) {
            return null;
        }

        MediaType mediaType = null;

        L.i(method + "__地址：      " + url + "\n");

        // The media type is only used by the *_CONTENT methods. If parse cannot read the string,
        // mediaType stays null and those methods refuse to send.
        if (mediaTypeStr != null) {
            L.i("MediaType__类型：      " + mediaTypeStr + "\n");
            //设置
            mediaType = MediaType.parse(mediaTypeStr);
        }

        if (content != null) {
            L.i("Content__内容：      " + content + "\n");
        }

        if (urlParams != null) {
            Set<Map.Entry<Object, Object>> entrySet = urlParams.entrySet();
            int i = 0;
            for (Object object : entrySet) {
                Map.Entry<Object, Object> entry = (Map.Entry<Object, Object>) object;
                L.i(method + "__Url参数：      参数名----:" + entry.getKey() + "      参数值---:" + entry.getValue());
                // The first entry opens the query with ? and later ones add &. Only values are
                // URL-encoded; keys are appended as given. Example: {page=1, q=a b} on /list gives
                // /list?page=1&q=a+b, in the map's iteration order.
                if (i == 0) {
                    url += "?" + entry.getKey() + "=" + format(entry.getValue() + "");
                } else {
                    url += "&" + entry.getKey() + "=" + format(entry.getValue() + "");
                }
                i++;

            }
        }

        FormBody formBody = null;
        // An empty map still yields an empty FormBody, which passes the null checks in the *_FORM
        // cases below.
        if (bodyParams != null) {
            FormBody.Builder builder = new FormBody.Builder();
            Set<Map.Entry<Object, Object>> entrySet = bodyParams.entrySet();
            for (Object object : entrySet) {
                Map.Entry<Object, Object> entry = (Map.Entry<Object, Object>) object;
                // Key and value are URL-encoded here and passed to addEncoded, so OkHttp writes
                // them without encoding them a second time.
                builder.addEncoded(format(entry.getKey() + ""), format(entry.getValue() + ""));
                // Only the log line is cut to the first 1000 characters; the full value is still
                // sent.
                if ((entry.getValue() + "").length() > 1000) {
                    L.i(method + "__Body参数：      参数名----:" + entry.getKey() + "      参数值---:参数过长截取1000个显示..." + (entry.getValue() + "").substring(0, 1000));
                } else
                    L.i(method + "__Body参数：      参数名----:" + entry.getKey() + "      参数值---:" + entry.getValue());
            }
            formBody = builder.build();
        }

        //构建缓存
        CacheControl.Builder cacheBuilder = new CacheControl.Builder();
        L.i("缓存时间：" + cacheSeconds);
        // A positive cacheSeconds accepts a cached response up to that many seconds stale; for
        // example 60 sends max-stale=60. Zero or a negative value sends no-cache, so a stored
        // response must be revalidated with the server.
        if (cacheSeconds > 0) {
            cacheBuilder.maxStale(cacheSeconds, TimeUnit.SECONDS);
        } else {
            cacheBuilder.noCache();
        }
        CacheControl cacheControl = cacheBuilder.build();

        //请求
        Request request = null;
        L.i("\n");
        L.i("\n");

        //构建请求生成器
        Request.Builder builder = createBuilder(url, headerAdds, headerAlters);

        //缓存策略
        if (checkPermission()) {
            // Applied only when the same permission check that decided whether to install the
            // cache passes now.
            builder.cacheControl(cacheControl);
        }

        // method takes this class's own names, not bare HTTP verbs. Each *_FORM case needs the
        // form body, each *_CONTENT case needs content and a media type, and GET sends no body.
        // Any case that returns null, including an unknown name, enqueues nothing.
        switch (method) {
            //get
            case "GET":
                request = builder.build();
                break;
            //post form
            case "POST_FORM":
                if (formBody == null) {
                    L.i("提交的body参数为 null  ！");
                    return null;
                }
                builder.method("POST", formBody);
                request = builder.build();
                break;
            //put form
            case "PUT_FORM":
                if (formBody == null) {
                    L.i("提交的body参数为 null  ！");
                    return null;
                }
                builder.method("PUT", formBody);
                request = builder.build();
                break;
            //delete form
            case "METHOD_DELETE_FORM":
                if (formBody == null) {
                    L.i("提交的body参数为 null  ！");
                    return null;
                }
                builder.method("DELETE", formBody);
                request = builder.build();
                break;
            //post Content
            case "POST_CONTENT":
                // Both a readable media type and content are required before a body can be made.
                if (mediaType == null || content == null) {
                    L.i("提交的 content 或者其 mediaType 为null  ！");
                    return null;
                }
                // The runtime type of content picks the RequestBody.create overload: String,
                // ByteString, byte[] or File.
                if (content instanceof String) {
                    builder.method("POST", RequestBody.create("" + content, mediaType));
                } else if (content instanceof ByteString) {
                    builder.method("POST", RequestBody.create(mediaType, (ByteString) content));
                } else if (content instanceof byte[]) {
                    builder.method("POST", RequestBody.create(mediaType, (byte[]) content));
                } else if (content instanceof File) {
                    builder.method("POST", RequestBody.create(mediaType, (File) content));
                }
                request = builder.build();

                break;
            //put Content
            case "PUT_CONTENT":
                if (mediaType == null || content == null) {
                    L.i("提交的 content 或者其 mediaType 为null  ！");
                    return null;
                }
                if (content instanceof String) {
                    builder.method("PUT", RequestBody.create(mediaType, "" + content));
                } else if (content instanceof ByteString) {
                    builder.method("PUT", RequestBody.create(mediaType, (ByteString) content));
                } else if (content instanceof byte[]) {
                    builder.method("PUT", RequestBody.create(mediaType, (byte[]) content));
                } else if (content instanceof File) {
                    builder.method("PUT", RequestBody.create(mediaType, (File) content));
                }
                request = builder.build();
                break;
            //delete Content
            case "DELETE_CONTENT":
                if (mediaType == null || content == null) {
                    L.i("提交的 content 或者其 mediaType 为null  ！");
                    return null;
                }
                if (content instanceof String) {
                    builder.method("DELETE", RequestBody.create(mediaType, "" + content));
                } else if (content instanceof ByteString) {
                    builder.method("DELETE", RequestBody.create(mediaType, (ByteString) content));
                } else if (content instanceof byte[]) {
                    builder.method("DELETE", RequestBody.create(mediaType, (byte[]) content));
                } else if (content instanceof File) {
                    builder.method("DELETE", RequestBody.create(mediaType, (File) content));
                }
                request = builder.build();
                break;
            default:
                L.i("不支持的请求方法：" + method);
                return null;
        }

        //请求
        Call call = client.newCall(request);
        // enqueue runs the call on OkHttp's dispatcher threads, and callBack is invoked there, not
        // on the calling thread.
        call.enqueue(callBack);
        return call;
    }

    /**
     * POST_MULTIPART请求
     */

    /**
     * @param url                  请求链接
     * @param bodyParams           请求参数
     * @param urlParams            url参数
     * @param headerAdds           添加的 header请求参数
     * @param headerAlters         替换的 header请求参数
     * @param files                提交的文件
     * @param names                提交的文件的name
     * @param fileNames            提交的文件的filename
     * @param mediaTypeStrs        提交的文件的mediaType
     * @param progressListener     文件上传进度监听 若传入null则不监听
     * @param callBack             回调
     * @param cacheSeconds         缓存时间
     */
    public Call post_Multipart(String url,
                               Map bodyParams,
                               Map urlParams,
                               Map<String, String> headerAdds,
                               Map<String, String> headerAlters,

                               List<File> files,
                               List<String> names,
                               List<String> fileNames,
                               List<String> mediaTypeStrs,

                               ProgressRequestBody.OkhttpProgressListener progressListener,
                               Callback callBack, int cacheSeconds) {

        L.i("POST_MULTIPART__地址：      " + url + "\n");

        //构建body
        MultipartBody.Builder builder = new MultipartBody.Builder();
        // FORM gives the body the multipart/form-data content type.
        builder.setType(MultipartBody.FORM);

        //urlParam
        if (urlParams != null) {
            Set<Map.Entry<Object, Object>> entrySet = urlParams.entrySet();
            int i = 0;
            for (Object object : entrySet) {
                Map.Entry<Object, Object> entry = (Map.Entry<Object, Object>) object;
                L.i("POST_MULTIPART__Url参数：      参数名----:" + entry.getKey() + "      参数值---:" + entry.getValue());
                if (i == 0) {
                    // Same query building as request(): the first entry opens with ?, later ones
                    // add &, and only values are encoded.
                    url += "?" + entry.getKey() + "=" + format(entry.getValue() + "");
                } else {
                    url += "&" + entry.getKey() + "=" + format(entry.getValue() + "");
                }
                i++;
            }
        }

        //bodyParam
        if (bodyParams != null) {
            Set<Map.Entry<Object, Object>> entrySet = bodyParams.entrySet();
            for (Object object : entrySet) {
                Map.Entry<Object, Object> entry = (Map.Entry<Object, Object>) object;
                // Multipart fields are sent as given, without URL-encoding, unlike the form body
                // in request().
                builder.addFormDataPart("" + entry.getKey(), "" + entry.getValue());
                L.i("POST_MULTIPART__Body参数：      参数名---:" + entry.getKey() + "      参数值---:" + entry.getValue());
            }
        }


        //上传的文件
        /*
        *   files
        *   names
        *   fileNames
        *   mediaTypeStrs
        *
        *   这四个参数要一一对应
        * */
        if (files != null) {
            // The four lists are read at the same index, so names, fileNames and mediaTypeStrs
            // must each be at least as long as files, or get(i) throws IndexOutOfBoundsException.
            // A file that does not exist is skipped without notice, together with its name and
            // type entries.
            for (int i = 0; i < files.size(); i++) {
                if (files.get(i).exists()) {
                    // Only the file name is URL-encoded; for example "a b.jpg" is sent as
                    // "a+b.jpg".
                    builder.addFormDataPart(names.get(i), format(fileNames.get(i)), RequestBody.create(MediaType.parse(mediaTypeStrs.get(i)), files.get(i)));
                    L.i("提交的File参数:\nname---:" + names.get(i) + "\n" +
                            "fileName---:" + fileNames.get(i) + "\n" +
                            "mediaType---:" + mediaTypeStrs.get(i) + "\n" +
                            "路径---：" + files.get(i).getAbsolutePath() + "\n");
                }
            }
        }


        //构建缓存
        CacheControl.Builder cacheBuilder = new CacheControl.Builder();
        L.i("缓存时间：" + cacheSeconds);
        // Same cache rule as request(): positive means max-stale for that many seconds, otherwise
        // no-cache.
        if (cacheSeconds > 0) {
            cacheBuilder.maxStale(cacheSeconds, TimeUnit.SECONDS);
        } else {
            cacheBuilder.noCache();
        }
        CacheControl cacheControl = cacheBuilder.build();

        MultipartBody multipartBody;
        try {
            multipartBody = builder.build();
        } catch (IllegalStateException e) {
            // No body parameter and no existing file left a body with no part: nothing is sent.
            L.i("提交的body参数和文件都为空  ！");
            return null;
        }

        //构建请求生成器
        Request.Builder requestBuilder = createBuilder(url, headerAdds, headerAlters);
        // With a listener, the multipart body is wrapped so that every chunk written reports
        // progress; the wrapper takes its content type and length from the multipart body.
        if (progressListener != null) {
            ProgressRequestBody progressRequestBody = new ProgressRequestBody(context, multipartBody, progressListener);
            requestBuilder.post(progressRequestBody);
        } else {
            requestBuilder.post(multipartBody);
        }
        //缓存策略
        if (checkPermission()) {
            requestBuilder.cacheControl(cacheControl);
        }

        Request request = requestBuilder.build();


        Call call = client.newCall(request);
        // As in request(), callBack runs on OkHttp's dispatcher threads.
        call.enqueue(callBack);

        return call;
    }


    /**
     * Applies form-style URL encoding with UTF-8; for example "a b&c" becomes "a+b%26c". If
     * encoding throws, the input comes back unchanged.
     */
    private String format(String str) {
        try {
            str = URLEncoder.encode(str, ENCODE_TYPE);
        } catch (Exception e) {
            L.i("URLEncoder.encode异常");
        }
        return str;
    }

}
