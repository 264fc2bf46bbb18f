/*
 * Singleton front end over HttpClient that sends GET, body, form and multipart requests and turns
 * each asynchronous reply into calls on the caller's OnResult. Every public request variant fills
 * in defaults and funnels into request or request_multipart, whose OkHttp Callback hands off to
 * handleOnFailure or handleOnResponse. Those drop the reply when the page is an inactive
 * BaseActivity; otherwise they read the body, hop to the UI thread with activity.runOnUiThread,
 * convert by result_type and call success or fail, then complete. The application Context, the
 * HttpClient and a cached thread pool are created once and shared by all callers, and activity
 * must be non-null because both handlers call runOnUiThread on it.
 */
package com.valbevio.bjss.http;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.valbevio.bjss.app.App;
import com.valbevio.bjss.base.BaseActivity;
import com.valbevio.bjss.base.L;
import com.valbevio.bjss.base.SPUtil;
import com.valbevio.bjss.base.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class AskServer {
  /**
   * Mutable base address. isTestDomain and isProduction classify it by exact string equality, so
   * any change in scheme, path or a trailing slash changes both answers.
   */
  public static  String url_pro = "https://api.backend-host.example/app_server";

  public static boolean isTestDomain() {
    // True only when url_pro equals neither compared address, so the production address and the
    // IP-based one both count as non-test.
    return !url_pro.equals("http://203.0.113.10:8085") && !url_pro.equals("https://api.backend-host.example/app_server");
  }

  public static boolean isProduction() {
    if (url_pro.equals("https://api.backend-host.example/app_server") ) {
      return true;
    }
    return false;
  }

  public static final boolean printLogDebugAndRelease = false;//日志调试

  /**
   * MIME strings handed to HttpClient as they are; the request_content overloads that take no
   * mediaType use MEDIATYPE_JSON.
   */
  public static final String MEDIATYPE_JSON = "application/json";
  public static final String MEDIATYPE_XML = "application/xml";
  public static final String MEDIATYPE_JPG = "image/jpeg";
  public static final String MEDIATYPE_GIF = "image/gif";
  public static final String MEDIATYPE_PNG = "image/png";
  public static final String MEDIATYPE_MPEG = "video/mpeg";
  public static final String MEDIATYPE_MULTIPART = "multipart/form-data";

  public static final String METHOD_GET = "GET";
  /**
   * Tags handed to HttpClient.request rather than HTTP verbs; only METHOD_GET holds a literal
   * verb.
   */
  public static final String METHOD_POST_CONTENT = "POST_CONTENT";
  public static final String METHOD_POST_FORM = "POST_FORM";

  public static final String METHOD_PUT_CONTENT = "PUT_CONTENT";
  public static final String METHOD_PUT_FORM = "PUT_FORM";
  public static final String METHOD_DELETE_CONTENT = "DELETE_CONTENT";
  public static final String METHOD_DELETE_FORM = "METHOD_DELETE_FORM";

  /**
   * result_type values that handleOnResponse switches on to choose what success receives: a
   * String, an ApiResultEntity, a Map, or the Response itself.
   */
  public static final String RESULT_STRING = "string";
  public static final String RESULT_API = "api";
  public static final String RESULT_MAP = "map";
  public static final String RESULT_RESPONSE = "response";

  public static final int OK = 200;
  public static final String SUCCESS = "SUCCESS";

  /**
   * volatile so the double-checked lock in getInstance hands other threads a fully constructed
   * instance.
   */
  private static volatile AskServer askServer;
  private HttpClient client;
  private Context context;
  /**
   * Created once per singleton; in this class it only runs the failure toasts from
   * printFailerInfo.
   */
  private ExecutorService cachedThreadPool;

  private AskServer(Context context) {
    // Keeps the application Context rather than the one passed in, so the long-lived singleton
    // holds no Activity.
    this.context = context.getApplicationContext();
    client = new HttpClient(this.context);
    cachedThreadPool = Executors.newCachedThreadPool();//缓存线程池
  }

  /**
   * The context from the first call builds the instance and must be non-null; later calls ignore
   * their argument.
   */
  public static AskServer getInstance(Context context) {
    if (askServer == null) {
      synchronized (AskServer.class) {
        if (askServer == null) {
          askServer = new AskServer(context);
        }
      }
    }
    return askServer;
  }

  public String encode(String sourceJson) {
    return sourceJson;
  }

  /**
   * Returns its input unchanged. handleOnResponse passes every body through here, so a transform
   * placed in it applies to all results; a null input comes back null.
   */
  public String decode(String sourceJson) {
    return sourceJson;
  }

  /**
   * Null when response is null, is not 2xx, or the read throws. string() consumes the body, so
   * this can succeed only once per response.
   */
  public String resonseToString(Response response) {
    if (response == null) {
      return null;
    }
    String resultJson = null;
    if (response.isSuccessful()) {
      try {
        resultJson = response.body().string();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    return resultJson;
  }

  /**
   * Builds a new map of the three stored session values, each read with an empty string as the
   * fallback argument.
   */
  public Map getPostInfo() {
    Map params = new HashMap();
    SPUtil spUtil = new SPUtil(context);
    String userId = SPUtil.getInstance(context).getValue("userId", "");
    String tokenId = SPUtil.getInstance(context).getValue("tokenId", "");
    String collegeId = SPUtil.getInstance(context).getValue("collegeId", "");
    params.put("userId", userId);
    params.put("tokenId", tokenId);
    params.put("collegeId", collegeId);
    return params;
  }

  public Map getUserId() {
    Map params = new HashMap();
    String userId = SPUtil.getInstance(context).getValue("userId", "");
    params.put("userId", userId);
    return params;
  }

  /**
   * Logs the body with the request method and URL, then parses it; url and method stay empty when
   * response or its request is null. A null parse result makes handleOnResponse report fail.
   */
  public ApiResultEntity jsonToEntity(String json, Response response, Activity activity) {
    String url = "";
    String method = "";
    if (response != null && response.request() != null) {
      url = url + response.request().url();
      method = method + response.request().method();
    }
    printResult(json, url, method, activity);
    return JsonHelper.getInstance().jsonToApiResultEntity(json);
  }

  public Map jsonToMap(String json, Response response, Activity activity) {
    String url = "";
    String method = "";
    if (response != null && response.request() != null) {
      url = url + response.request().url();
      method = method + response.request().method();
    }
    printResult(json, url, method, activity);
    return JsonHelper.getInstance().jsonToMap(json);
  }

  /**
   * Acts only when a response is present and not 2xx, so network failures, which pass a null
   * response, show nothing. A 200 whose body fails to parse as a map also reaches here and shows
   * nothing. The toast runs as a task on cachedThreadPool, and any exception from submitting it is
   * swallowed.
   */
  private void printFailerInfo(Call call, IOException e, Response response) {
    if (response != null && !response.isSuccessful()) {// print log
      try {
        cachedThreadPool.execute(new Runnable() {
          @Override
          public void run() {
            ToastUtil.showToast(context.getApplicationContext(), "错误代码：" + response.code() + "   描述：" + response.message());
          }
        });
      } catch (Exception ex) {
      }
    }
  }

  /**
   * Logs only when isApkInDebug sees FLAG_DEBUGGABLE on the installed app.
   */
  private void printResult(String json, String url, String method, Activity activity) {
    if (isApkInDebug()) {
      L.i(" \n\u2592\u2592\u2592\u2592\u2592\u2592\u2592\u2592\u2592\u2592\u2592\u2592\u2592\u2592\u2592\u2592\u2592\u2592\u2592\u2592\u2592\u2592\u2592\u2592\u2592\u2592\u2592\u2592\u2592\u2592\u2592START\u2592\u2592\u2592\u2592\u2592\u2592\u2592\u2592\u2592\u2592\u2592\u2592\u2592\u2592\u2592\u2592\u2592\u2592\u2592\u2592\u2592\u2592\u2592\u2592\u2592\u2592\u2592\u2592\u2592\u2592\u2592\n\u2592\u2592 \n\u2592\u2592\u8bf7\u6c42\u65b9\u5f0f\uff1a"
          + method + "\n\u2592\u2592\u8bf7\u6c42\u5730\u5740\uff1a" + url
          + "\n\u2592\u2592JSON\uff1a\u2193\u2193\u2193\n" + json
          + "\n\u2592\u2592 \n\u2592\u2592\u2592\u2592\u2592\u2592\u2592\u2592\u2592\u2592\u2592\u2592\u2592\u2592\u2592\u2592\u2592\u2592\u2592\u2592\u2592\u2592\u2592\u2592\u2592\u2592\u2592\u2592\u2592\u2592\u2592\u2592END\u2592\u2592\u2592\u2592\u2592\u2592\u2592\u2592\u2592\u2592\u2592\u2592\u2592\u2592\u2592\u2592\u2592\u2592\u2592\u2592\u2592\u2592\u2592\u2592\u2592\u2592\u2592\u2592\u2592\u2592\u2592\u2592");
    }
  }

  /**
   * Does nothing for a null or already-canceled call and swallows any exception from cancel. A
   * call canceled after its response arrives is reported through fail by handleOnResponse.
   */
  public static void cancelRequest(Call call) {
    if (call == null) {
      return;
    }
    if (!call.isCanceled()) {
      try {
        call.cancel();
      } catch (Exception ex) {
      }
    }
  }

  private void printResponseParams(Response response) {
  }

  /**
   * Failure arguments depend on the path: a network error gives call and e with a null response, a
   * non-2xx or unparsable reply gives only the response, and a canceled call gives call and
   * response with a null exception.
   */
  public interface OnResult {
    void success(Object object);

    void fail(Call call, IOException e, Response response);//如果onFailure有Response原因：http状态码，如404、500可以通过response获得，call，IOException能获取到诊断详情。此处我们可以根据业务总结出个性信息给用户提示。

    void complete();
  }

  /**
   * For an inactive BaseActivity nothing is called, not even complete. Otherwise fail and complete
   * run on the UI thread, and the null response means printFailerInfo shows no toast.
   */
  private void handleOnFailure(Activity activity, Call call, IOException e, OnResult onResult) {//访问失败
    if (activity instanceof BaseActivity && !((BaseActivity) activity).isActive()) {//判断页面是否可见
      return;
    }
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        e.printStackTrace();
        printFailerInfo(call, e, null);
        onResult.fail(call, e, null);
        onResult.complete();
      }
    });
  }

  /**
   * Runs in the OkHttp callback. Every step up to reading the body happens before the hop to the
   * UI thread, and the callbacks run there afterwards, except in the canceled case.
   */
  private void handleOnResponse(Activity activity, String result_type, Call call, Response response, OnResult onResult) {//访问成功
    printResponseParams(response);
    if (activity instanceof BaseActivity && !((BaseActivity) activity).isActive()) {//判断页面是否可见
      // Closed here because no callback will read this response.
      response.close();
      return;
    }
    // A canceled call reports fail and complete directly on the callback's thread instead of
    // through runOnUiThread.
    if (call != null && call.isCanceled()) {
      printFailerInfo(null, null, response);
      onResult.fail(call, null, response);
      onResult.complete();
      return;
    }
    // Reads the body before the UI hop. For a 2xx response the body is consumed at this point, so
    // a RESULT_RESPONSE caller gets a Response whose body cannot be read again.
    String jsonRs = decode(resonseToString(response));
    // resonseToString does not read non-2xx bodies, so they are closed here and jsonRs is null for
    // them.
    if (!response.isSuccessful()) {
      response.close();
    }
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (response.isSuccessful()) {
          // A result_type that matches no case calls neither success nor fail; only complete runs.
          switch (result_type) {
            case RESULT_MAP:
              Map map = jsonToMap(jsonRs, response, activity);
              if (map == null) {
                printFailerInfo(null, null, response);
                onResult.fail(null, null, response);
              } else {
                onResult.success(map);
              }
              break;
            case RESULT_API:
              ApiResultEntity api = jsonToEntity(jsonRs, response, activity);
              if (api == null) {
                printFailerInfo(null, null, response);
                onResult.fail(null, null, response);
              } else {
                onResult.success(api);
              }
              break;
            case RESULT_STRING:
              // The response is 2xx here, so jsonRs is null only if reading the body threw.
              if (jsonRs == null) {
                printFailerInfo(null, null, response);
                onResult.fail(null, null, response);
              } else {
                onResult.success(jsonRs);
              }
              break;
            case RESULT_RESPONSE:
              onResult.success(response);
              break;
          }
        } else {
          printFailerInfo(null, null, response);
          onResult.fail(null, null, response);
        }
        onResult.complete();
      }
    });
  }

  /**
   * Returns null without sending when onResult is null. Otherwise it substitutes empty maps for
   * missing form and query parameters and returns HttpClient's Call, which can be handed to
   * cancelRequest. tokenHeaders, api_paths and write_post_delay_millis go to HttpClient unchanged.
   */
  public Call request(Activity activity, String method, String result_type, String server_url, String mediaType, Object content, Map formParams, Map queryParams, Map<String, String> tokenHeaders, Map<String, String> api_paths, OnResult onResult, int write_post_delay_millis) {
    if (onResult == null) {
      return null;
    }
    if (formParams == null) {
      formParams = new HashMap();
    }
    if (queryParams == null) {
      queryParams = new HashMap();
    }
    Call call = client.request(method, server_url, mediaType, content, formParams, queryParams, tokenHeaders, api_paths, new Callback() {
      @Override
      public void onFailure(Call call, IOException e) {
        handleOnFailure(activity, call, e, onResult);
      }

      @Override
      public void onResponse(Call call, Response response) throws IOException {
        handleOnResponse(activity, result_type, call, response, onResult);
      }
    }, write_post_delay_millis);
    return call;
  }

  public Call request_body(Activity activity, String method, String result_type, String server_url, Map formParams, Map queryParams, Map<String, String> tokenHeaders, Map<String, String> api_paths, OnResult onResult, int write_post_delay_millis) {
    // Form variant: no media type and no content, so only the form and query maps describe the
    // request.
    return request(activity, method, result_type, server_url, null, null, formParams, queryParams, tokenHeaders, api_paths, onResult, write_post_delay_millis);
  }

  public Call request_body(Activity activity, String method, String result_type, String server_url, Map formParams, Map queryParams, OnResult onResult, int write_post_delay_millis) {
    return request_body(activity, method, result_type, server_url, formParams, queryParams, null, null, onResult, write_post_delay_millis);
  }

  public Call request_content(Activity activity, String method, String result_type, String server_url, String mediaType, Object content, Map queryParams, Map<String, String> tokenHeaders, Map<String, String> api_paths, OnResult onResult, int write_post_delay_millis) {
    return request(activity, method, result_type, server_url, mediaType, content, null, queryParams, tokenHeaders, api_paths, onResult, write_post_delay_millis);
  }

  public Call request_content(Activity activity, String method, String result_type, String server_url, String mediaType, Object content, Map queryParams, OnResult onResult, int write_post_delay_millis) {
    return request_content(activity, method, result_type, server_url, mediaType, content, queryParams, null, null, onResult, write_post_delay_millis);
  }

  public Call request_content(Activity activity, String method, String result_type, String server_url, String jsonContent, Map queryParams, OnResult onResult, int write_post_delay_millis) {
    // A String argument can only match the Object-typed content overload, so the text is sent as
    // given with the JSON media type.
    return request_content(activity, method, result_type, server_url, MEDIATYPE_JSON, jsonContent, queryParams, null, null, onResult, write_post_delay_millis);
  }

  public Call request_content(Activity activity, String method, String result_type, String server_url, String mediaType, Map jsonMap, Map queryParams, Map<String, String> tokenHeaders, Map<String, String> api_paths, OnResult onResult, int write_post_delay_millis) {
    // The "" + concatenation turns a null from mapToJson into the text "null", which is then sent
    // as the body.
    return request_content(activity, method, result_type, server_url, mediaType, "" + JsonHelper.getInstance().mapToJson(jsonMap), queryParams, tokenHeaders, api_paths, onResult, write_post_delay_millis);
  }

  public Call request_content(Activity activity, String method, String result_type, String server_url, Map jsonMap, Map queryParams, OnResult onResult, int write_post_delay_millis) {
    // Map is more specific than Object, so this call resolves to the overload that serializes
    // jsonMap to JSON rather than passing the Map as raw content.
    return request_content(activity, method, result_type, server_url, MEDIATYPE_JSON, jsonMap, queryParams, null, null, onResult, write_post_delay_millis);
  }

  public Call request_get(Activity activity, String result_type, String server_url, Map queryParams, Map<String, String> headParams, Map<String, String> api_paths, OnResult onResult, int write_post_delay_millis) {
    // Sends METHOD_GET with no media type, content or form map; request then substitutes an empty
    // form map.
    return request(activity, METHOD_GET, result_type, server_url, null, null, null, queryParams, headParams, api_paths, onResult, write_post_delay_millis);
  }

  public Call request_get(Activity activity, String result_type, String server_url, Map queryParams, OnResult onResult, int write_post_delay_millis) {
    return request_get(activity, result_type, server_url, queryParams, null, null, onResult, write_post_delay_millis);
  }

  public Call postBody(Activity activity, String server_url, Map jsonMap, OnResult onResult) {
    // JSON POST expecting an ApiResultEntity, with no query parameters and zero delay; the Map
    // argument selects the serializing overload.
    return request_content(activity, METHOD_POST_CONTENT, RESULT_API, server_url, jsonMap, null, onResult, 0);
  }


  /**
   * Same null rules as request; null too, without sending, when there is no form parameter and no
   * existing file. The four file lists are passed on together and are expected to line up by
   * index.
   */
  public Call request_multipart(Activity activity, String server_url, String result_type, Map formParams, Map queryParams, Map<String, String> tokenHeaders, Map<String, String> api_paths, List<File> fileList, List<String> fileKeyList, List<String> fileNameList, List<String> mediaTypeList, ProgressRequestBody.OkhttpProgressListener listener, OnResult onResult, int write_post_delay_millis) {
    if (onResult == null) {
      return null;
    }
    if (formParams == null) {
      formParams = new HashMap();
    }
    if (queryParams == null) {
      queryParams = new HashMap();
    }
    // Same callback wiring as request, so multipart replies go through the same handlers and
    // result_type rules.
    Call call = client.post_Multipart(server_url, formParams, queryParams, tokenHeaders, api_paths, fileList, fileKeyList, fileNameList, mediaTypeList, listener, new Callback() {
      @Override
      public void onFailure(Call call, IOException e) {
        handleOnFailure(activity, call, e, onResult);
      }

      @Override
      public void onResponse(Call call, Response response) throws IOException {
        handleOnResponse(activity, result_type, call, response, onResult);
      }
    }, write_post_delay_millis);
    return call;
  }

  public Call request_multipart_noheader(Activity activity, String server_url, String result_type, Map formParams, Map queryParams, List<File> fileList, List<String> fileKeyList, List<String> fileNameList, List<String> mediaTypeList, ProgressRequestBody.OkhttpProgressListener listener, OnResult onResult, int write_post_delay_millis) {
    // Multipart with no token headers and no path values.
    return request_multipart(activity, server_url, result_type, formParams, queryParams, null, null, fileList,
        fileKeyList, fileNameList, mediaTypeList, listener, onResult, write_post_delay_millis);
  }

  /**
   * pathList must not be null. Paths without an existing file are skipped silently; if none exist,
   * the request is still sent with no files, unless formParams is empty too: then nothing is sent
   * and null is returned. All files share keyName and mediaType, and the name sent is the file's
   * last path segment.
   */
  public Call request_multipart_simple_path(Activity activity, String result_type, String server_url, Map formParams, Map queryParams, List<String> pathList, String keyName, String mediaType, ProgressRequestBody.OkhttpProgressListener listener, OnResult onResult) {
    List<File> fileList = new ArrayList<>();
    List<String> fileKeyList = new ArrayList<>();
    List<String> fileNameList = new ArrayList<>();
    List<String> mediaTypeList = new ArrayList<>();
    // pathList must be non-null, since size() is called on it.
    for (int i = 0; i < pathList.size(); i++) {
      File file = new File(pathList.get(i));
      if (file.exists()) {
        fileList.add(file);
        fileKeyList.add(keyName);
        fileNameList.add(file.getName() + "");
        mediaTypeList.add(mediaType);
      }
    }

    return request_multipart(activity, server_url, result_type, formParams, queryParams, null, null, fileList,
        fileKeyList, fileNameList, mediaTypeList, listener, onResult, 0);
  }

  /**
   * Same as the path variant, but takes File objects. Missing files are dropped, and an empty
   * result still sends the request when formParams holds a parameter.
   */
  public Call request_multipart_simple_file(Activity activity, String result_type, String server_url, Map formParams, Map queryParams, List<File> srcfileList, String keyName, String mediaType, ProgressRequestBody.OkhttpProgressListener listener, OnResult onResult) {
    List<File> fileList = new ArrayList<>();
    List<String> fileKeyList = new ArrayList<>();
    List<String> fileNameList = new ArrayList<>();
    List<String> mediaTypeList = new ArrayList<>();
    // srcfileList and each of its elements must be non-null, since size() and exists() are called
    // on them.
    for (int i = 0; i < srcfileList.size(); i++) {
      File file = srcfileList.get(i);
      if (file.exists()) {
        fileList.add(file);
        fileKeyList.add(keyName);
        fileNameList.add(file.getName() + "");
        mediaTypeList.add(mediaType);
      }
    }

    return request_multipart(activity, server_url, result_type, formParams, queryParams, null, null, fileList, fileKeyList, fileNameList, mediaTypeList, listener, onResult, 0);
  }

  public Call request_multipart_single(Activity activity, String server_url, String result_type, Map formParams, Map queryParams, File file, String keyName, String mediaType, ProgressRequestBody.OkhttpProgressListener listener, OnResult onResult, int write_post_delay_millis) {
    // Returns null without sending when the file is null or missing, even if formParams holds
    // values.
    if (file == null || !file.exists()) {
      return null;
    }
    List<File> fileList = new ArrayList<>();
    fileList.add(file);
    List<String> fileKeyList = new ArrayList<>();
    fileKeyList.add(keyName);
    List<String> fileNameList = new ArrayList<>();
    fileNameList.add(file.getName() + "");
    List<String> mediaTypeList = new ArrayList<>();
    // The "" + concatenation turns a null mediaType into the text "null".
    mediaTypeList.add(mediaType + "");

    return request_multipart(activity, server_url, result_type, formParams, queryParams, null, null, fileList,
        fileKeyList, fileNameList, mediaTypeList, listener, onResult, write_post_delay_millis);
  }


  /**
   * Reads FLAG_DEBUGGABLE from the App singleton's ApplicationInfo; any exception along the way
   * yields false.
   */
  public boolean isApkInDebug() {
    boolean isDebuggable = false;
    try {
      ApplicationInfo info = App.getInstance().getApplicationInfo();
      isDebuggable = (0 != (info.flags & ApplicationInfo.FLAG_DEBUGGABLE));
    } catch (Exception e) {
    }
    return isDebuggable;
  }

}
