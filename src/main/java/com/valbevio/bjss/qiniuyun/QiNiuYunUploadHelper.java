/*
 * Uploads local files to Qiniu cloud storage through one shared UploadManager and reports each
 * batch's results to an OSSListResultListener. Each file gets a generated, date-prefixed unique
 * server name. All puts are issued in a loop without waiting for earlier ones to finish. Every
 * completion callback feeds handleUploadResult, which records the result in lists shared by the
 * whole batch. When every file has reported, the results are put back into input order and the
 * listener is called on the UI thread of the given Activity. The uploadFilesTogether variants join
 * two equal-length groups into one batch and then pair the sorted results back up.
 */
package com.valbevio.bjss.qiniuyun;

import android.app.Activity;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.FileRecorder;
import com.qiniu.android.storage.KeyGenerator;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.valbevio.bjss.app.App;
import com.valbevio.bjss.base.L;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class QiNiuYunUploadHelper {

    /********************************************* 单例 *********************************************/
    private static volatile QiNiuYunUploadHelper instance = null;

    /**
     * Field initializers run as part of construction, so creating the instance also builds its
     * UploadManager through getUpLoadManager, which needs App.getInstance() to be available by
     * then.
     */
    private QiNiuYunUploadHelper() {

    }

    /**
     * Double-checked locking: the volatile field lets the unsynchronized first check see a fully
     * built instance, and the second check inside the lock stops two threads that both saw null
     * from each creating one.
     */
    public static QiNiuYunUploadHelper getInstance() {
        if (instance == null) {
            synchronized (QiNiuYunUploadHelper.class) {
                if (instance == null) {
                    instance = new QiNiuYunUploadHelper();
                }
            }
        }

        return instance;
    }
    /********************************************* 单例 *********************************************/

    private UploadManager uploadManager = getUpLoadManager();

    /**
     *
     * 获取七牛云上传工具实例
     *
     */
    public UploadManager getUpLoadManager() {
        // getExternalFilesDir can return null when external storage is unavailable; recorderPath
        // then stays null, no FileRecorder is made, and uploads run without resume records.
        File recorderDir = App.getInstance().getExternalFilesDir("qiniuyun");
        String recorderPath = recorderDir == null ? null : recorderDir.getPath();
        FileRecorder fileRecorder = null;
        // A failure while creating the recorder is ignored and leaves fileRecorder null, with the
        // same no-resume effect.
        try {
            if (recorderPath != null) {
                fileRecorder = new FileRecorder(recorderPath);
            }
        } catch (Exception e) {

        }

        // 分片上传记录的标识：key + "_._" + 反转的文件绝对路径
        KeyGenerator keyGen = new KeyGenerator() {
            @Override
            public String gen(String key, File file) {
                    // Reversing the path keeps record names distinct per local file: key "k" with
                    // path "/a/b.jpg" gives "k_._gpj.b/a/".
                    return key + "_._" + new StringBuffer(file.getAbsolutePath()).reverse();
            }

            @Override
            public String gen(String key, String str) {
                return null;
            }
        };

        // Both recorder calls pass the same recorder; the later call also supplies keyGen, so
        // record names follow the scheme above. Both timeouts are 30*60 = 1800.
        Configuration config = new Configuration.Builder()
            .connectTimeout(30*60) // 链接超时
            .useHttps(true) // 是否使用https上传域名
            .responseTimeout(30*60) // 服务器响应超时
            .recorder(fileRecorder) // recorder分片上传时，已上传片纪录器
            .recorder(fileRecorder, keyGen) // keyGen 分片上传时，生成标识符，用于片纪录器区分是哪个文件的上传纪录
            .build();

        // Each call builds a new manager; the helper's own methods use the one stored in its
        // field, while upload() accepts any manager passed in.
        return new UploadManager(config);
    }

    /**
     *
     * 获取七牛云对应空间的 token
     *
     */
    public String getToken(String qiniuAccessKey, String qiniuSecretKey, String qiniuBucketName) {
        // Creates a fresh GetQiNiuToken on each call and returns its result unchanged.
        return new GetQiNiuToken().getToken(qiniuAccessKey,qiniuSecretKey,qiniuBucketName);
    }

    /**
     *
     * 上传文件
     *
     */
    public void upload(
            UploadManager uploadManager,
            File file,
            String serverFileFullName,// 包含路径的服务器文件名
            String token,
            UpProgressHandler progressHandler, //进度监听
            UpCompletionHandler upCompletionHandler, //上传完成后回调接口
            UpCancellationSignal upCancellationSignal, //上传过程中取消接口
            Map<String, String> params,//用户自定义参数
            String mimeType, //文件类型
            boolean boo_check_crc//是否验证crc
    ) {
        // serverFileFullName becomes the object key that the SDK hands back as the completion key,
        // and handleUploadResult relies on that match to restore input order.
        UploadOptions uploadOptions = new UploadOptions(params, mimeType, boo_check_crc, progressHandler, upCancellationSignal);
        uploadManager.put(file, serverFileFullName, token, upCompletionHandler, uploadOptions);
    }

    /**
     *
     * 上传一个文件
     *
     */
    public void uploadFile(
        File file,
        final String token,
        UpProgressHandler progressHandler, //进度监听
        UpCompletionHandler upCompletionHandler, //上传完成后回调接口
        UpCancellationSignal upCancellationSignal
    ) {
        // The server name is generated here, so the caller only learns it through the key given to
        // upCompletionHandler.
        String serverFileName = getServerFileName(file);
        // Uses the shared manager with no custom params and no MIME type, and with CRC checking
        // off.
        upload(
            uploadManager,
            file,
            serverFileName,// 包含路径的服务器文件名
            token,
            progressHandler, //进度监听
            upCompletionHandler, //上传完成后回调接口
            upCancellationSignal, //上传过程中取消接口
            null,//用户自定义参数
            null, //文件类型
            false//是否验证crc
        );

    }

    /**
     *
     * 上传多个文件
     *
     * files 需要上传的多个文件
     * tokens 对应上传文件的 token
     * progressHandlers 对应上传文件的 进度监听接口
     * cancellationSignals 对应上传文件的 取消对象
     *
     */
    public void uploadFiles(
        final Activity activity,
        List<File> files,
        List tokens,
        List<UpProgressHandler> progressHandlers,
        List<UpCancellationSignal> cancellationSignals,
        final OSSListResultListener ossListResultListener
    ) {
        // Every completion callback of this batch shares these two lists; their combined size is
        // how handleUploadResult knows the batch is finished.
        final List successList = new ArrayList();
        final List failedList = new ArrayList();

        final List<File> fileList = files;

        // Server names in input order; handleUploadResult sorts results by matching each result's
        // key against this list. With an empty files list nothing is uploaded and the listener is
        // never called.
        final List fileNameList = new ArrayList();
        for (int i = 0; i < files.size(); i++) {
            File file = fileList.get(i);
            String serverFileName = getServerFileName(file);
            fileNameList.add(serverFileName);

            UpProgressHandler progressHandler = null;
            // When supplied, progressHandlers and cancellationSignals need at least files.size()
            // entries, because they are read by the same index as files.
            if (progressHandlers != null) {
                progressHandler = progressHandlers.get(i);
            }

            UpCancellationSignal cancellationSignal = null;
            if (cancellationSignals != null) {
                cancellationSignal = cancellationSignals.get(i);
            }

            // tokens must have at least files.size() entries; tokens.get(i) + "" turns a null
            // entry into the text "null".
            upload(
                uploadManager,
                file,
                serverFileName,// 包含路径的服务器文件名
                tokens.get(i) + "",
                progressHandler, //进度监听
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        // The SDK calls this once for each file; all callbacks of the batch share
                        // successList, failedList, fileList and fileNameList.
                        handleUploadResult(activity, key, info, response, successList, failedList, fileList, fileNameList, ossListResultListener);
                    }
                }, //上传完成后回调接口
                cancellationSignal, //上传过程中取消接口
                null,//用户自定义参数
                null, //文件类型
                false//是否验证crc
            );
        }
    }

    /**
     *
     * 上传多个文件
     *
     * files 需要上传的多个文件
     * token 提供这批文件的通用 token
     *
     */
    public void uploadFiles(
        final Activity activity,
        List<File> files,
        String token,
        final OSSListResultListener ossListResultListener
    ) {
        // Repeats one token per file so the list overload can index tokens by file position; token
        // + "" turns a null token into the string "null".
        List tokens = new ArrayList();
        for (int i = 0; i < files.size(); i++) {
            tokens.add(token + "");
        }

        uploadFiles(
            activity,
            files,
            tokens,
            null,
            null,
            ossListResultListener
        );
    }

    /**
     *
     * 上传两组文件
     *
     * 返回结果需要处理
     *
     */
    public void uploadFilesTogether(
        Activity activity,
        List<File> files1,
        List<String> tokens1,
        List<File> files2,
        List<String> tokens2,
        final OSSListResultListener ossListResultListener
    ) {
        // Map keys for the paired result entries handed to the caller.
        final String key = "key";

        final String url1 = "url1";
        final String success1 = "success1";

        final String url2 = "url2";
        final String success2 = "success2";

        // Pairing by index needs equal group sizes; on a mismatch the method only logs and
        // returns, and the listener is not called.
        if (files1.size() != files2.size()) {
            L.i("2个文件列表长度不相等");
            return ;
        }

        // files1 comes first, so the results at i and i + files1.size() belong to the same pair.
        final List<File> files = new ArrayList();
        files.addAll(files1);
        files.addAll(files2);

        if (tokens1.size() != tokens2.size()) {
            L.i("2个文件列表长度不相等");
            return ;
        }

        final List tokens = new ArrayList();
        tokens.addAll(tokens1);
        tokens.addAll(tokens2);

        uploadFiles(
            activity,
            files,
            tokens,
            null,
            null,
            new OSSListResultListener() {
                @Override
                public void onGetTokenError() {

                }

                @Override
                public void onSuccess(List<Map> resultList) {
                    // 处理返回结果
                    List<Map> handleResultList = new ArrayList();
                    // onSuccess is only reached once every upload has succeeded, with results in
                    // input order, so halfSize equals the group size. Example: files1 [a, b] and
                    // files2 [c, d] give results a, b, c, d, halfSize 2, and the pairs (a, c) and
                    // (b, d).
                    int halfSize = resultList.size()/2;
                    for (int i = 0; i < halfSize; i++) {
                        Map resultMap1 = resultList.get(i);
                        Map resultMap2 = resultList.get(halfSize + i);

                        Map userMap = new HashMap();
                        userMap.put(key, resultMap1.get("key") + "");

                        userMap.put(url1, resultMap1.get("url") + "");
                        // The success flags can be a constant true because this callback runs only
                        // after every upload in the batch succeeded.
                        userMap.put(success1, true);

                        userMap.put(key, resultMap2.get("key") + "");

                        userMap.put(url2, resultMap2.get("url") + "");
                        userMap.put(success2, true);

                        handleResultList.add(userMap);
                    }

                    if (ossListResultListener != null) {
                        ossListResultListener.onSuccess(handleResultList);
                    }
                }

                @Override
                public void onFail(List successList, List failedList) {
                    if (ossListResultListener != null) {
                        ossListResultListener.onFail(successList, failedList);
                    }
                }

                @Override
                public void onCompleted() {
                    // onCompleted is forwarded after onSuccess or onFail because
                    // handleUploadResult hands it to the UI thread last.
                    if (ossListResultListener != null) {
                        ossListResultListener.onCompleted();
                    }
                }
            });
    }

    /**
     *
     * 上传两组文件
     *
     * 返回结果需要处理
     */
    public void uploadFilesTogether(
        Activity activity,
        List<File> files1,
        String token1,
        List<File> files2,
        String token2,
        final OSSListResultListener ossListResultListener
    ) {
        final String key = "key";

        final String url1 = "url1";
        final String fullUrl1 = "fullUrl1";
        final String success1 = "success1";

        final String url2 = "url2";
        final String fullUrl2 = "fullUrl2";
        final String success2 = "success2";

        if (files1.size() != files2.size()) {
            L.i("2个文件列表长度不相等");
            return ;
        }

        final List<File> files = new ArrayList();
        files.addAll(files1);
        files.addAll(files2);

        final List tokens = new ArrayList();
        List tokens1 = new ArrayList();
        List tokens2 = new ArrayList();
        // Builds one token per file for each group, so tokens line up by index with the joined
        // files list.
        for (int i = 0; i < files1.size(); i++) {
            tokens1.add(token1);
        }
        for (int i = 0; i < files2.size(); i++) {
            tokens2.add(token2);
        }

        tokens.addAll(tokens1);
        tokens.addAll(tokens2);

        uploadFiles(
            activity,
            files,
            tokens,
            null,
            null,
            new OSSListResultListener() {
                @Override
                public void onGetTokenError() {
                    // This overload reports a token error to the caller as onFail with both lists
                    // null.
                    if (ossListResultListener != null) {
                        ossListResultListener.onFail(null, null);
                    }
                }

                @Override
                public void onSuccess(List<Map> resultList) {
                    // 处理返回结果
                    List<Map> handleResultList = new ArrayList();
                    int halfSize = resultList.size()/2;
                    for (int i = 0; i < halfSize; i++) {
                        Map resultMap1 = resultList.get(i);
                        Map resultMap2 = resultList.get(halfSize + i);

                        Map userMap = new HashMap();
                        userMap.put(key, resultMap1.get("key") + "");

                        userMap.put(url1, resultMap1.get("url") + "");
                        // fullUrl comes from getFullUrl, which returns url unchanged.
                        userMap.put(fullUrl1, resultMap1.get("fullUrl") + "");
                        userMap.put(success1, true);

                        userMap.put(key, resultMap2.get("key") + "");

                        userMap.put(url2, resultMap2.get("url") + "");
                        userMap.put(fullUrl2, resultMap2.get("fullUrl") + "");
                        userMap.put(success2, true);

                        handleResultList.add(userMap);
                    }

                    if (ossListResultListener != null) {
                        ossListResultListener.onSuccess(handleResultList);
                    }
                }

                @Override
                public void onFail(List successList, List failedList) {
                    if (ossListResultListener != null) {
                        ossListResultListener.onFail(successList, failedList);
                    }
                }

                @Override
                public void onCompleted() {
                    if (ossListResultListener != null) {
                        ossListResultListener.onCompleted();
                    }
                }
            }
        );

    }

    /**
     *
     * 处理上传结果
     *
     */
    private void handleUploadResult(
        Activity activity,
        String key,
        ResponseInfo info,
        JSONObject response,
        List successList,
        List failedList,
        List<File> fileList,
        List fileNameList,
        final OSSListResultListener ossListResultListener
    ) {
        String url = "";

        Map userMap = new HashMap();
        // The callback key, which is the generated server name, is stored under "key" first, so
        // failed uploads can also be matched back to their file.
        url = key;

        userMap.put("key", url);
        if (info.isOK()){
            try {
                // On success, url is replaced by the key field of the server response; if that
                // field is missing, the JSONException is printed and url keeps the callback key.
                url = response.getString("key");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            userMap.put("url", url);
            userMap.put("fullUrl", getFullUrl(url));
            userMap.put("success", true);

            successList.add(userMap);
        } else {
            userMap.put("success", false);

            failedList.add(userMap);
        }

        // Completion is counted: with three files, the third callback to arrive, success or
        // failure, starts the reporting no matter which file it belongs to.
        if (successList.size() + failedList.size() == fileNameList.size()) {
            // 当上传的数量上失败和成功的数量之和, 等于上传列表数量时，表示用户全部上传完毕
            List resultList = new ArrayList();
            resultList.addAll(successList);
            resultList.addAll(failedList);

            final List<Map> sortedResultList = new ArrayList();
            // Rebuilds input order by looking up each generated server name among the results,
            // with a nested scan over all results for every name.
            for (int i = 0; i < fileNameList.size(); i++) {
                String currentFileName = fileNameList.get(i) + "";
                for (int j = 0; j < resultList.size(); j++) {
                    Map resultMap = (Map)resultList.get(j);
                    String resultFileName = resultMap.get("key") + "";
                    if (resultFileName.equals(currentFileName)) {
                        sortedResultList.add(resultMap);
                    }
                }
            }

            final List tempSuccessList = successList;
            final List tempFailedList = failedList;

            // The all-success path hands the sorted list to onSuccess; otherwise onFail receives
            // the unsorted success and failure lists in completion order.
            if (failedList == null || failedList.size() == 0) {
                // 上传完成，且全部成功
                if (ossListResultListener != null) {
                    // Listener callbacks run on the Activity's UI thread via runOnUiThread, so
                    // activity must be non-null whenever a listener is given.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            printResult(sortedResultList, null);

                            ossListResultListener.onSuccess(sortedResultList);
                        }
                    });
                }
            } else {
                // 上传完成，失败数量大于0
                if (ossListResultListener != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            printResult(tempSuccessList, tempFailedList);
                            ossListResultListener.onFail(tempSuccessList, tempFailedList);
                        }
                    });
                }
            }

            // Handed to the UI thread after the onSuccess or onFail runnable, so there onCompleted
            // follows the result callback.
            if (ossListResultListener != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ossListResultListener.onCompleted();
                    }
                });
            }
        }
    }

    /**
     *
     * 打印结果
     *
     */
    private void printResult(List successList, List failedList) {
        // 打印上传完成后的数据
        if (successList != null) {
            if (failedList != null){
                int failedSize = failedList.size();
            }
            // Logs each result map with its index, successes first and then failures; a null list
            // logs nothing for that side.
            for (int i = 0; i < successList.size(); i++) {
                L.i(i + "--" + (Map)successList.get(i));
            }
        }

        if (failedList != null) {
            for (int i = 0; i < failedList.size(); i++) {
                L.i(i + "--" + (Map)failedList.get(i));
            }
        }
    }

    /**
     *
     * 生成服务器端文件名：年-月-日-And_ + UUID + 时间戳 + 原扩展名
     *
     */
    private String getServerFileName(File file) {
        String servicePathHead = "";
        // Calendar.MONTH counts from zero, hence the + 1; the parts are not zero-padded, so month
        // 3 and day 3 are written as 3-3.
        String year = Calendar.getInstance().get(Calendar.YEAR) + "";
        String month = (Calendar.getInstance().get(Calendar.MONTH) + 1) + "";
        String day = Calendar.getInstance().get(Calendar.DATE) + "";

        // The head takes the form year-month-day-And_ before the unique part is appended.
        servicePathHead = year + "-" + month + "-" + day + "-" + "And" + "_";

        String originName = file.getName();
        String fileName = "";
        int dianIndex = 0;
        try {
            // The name is rebuilt as encoded first character + the rest of the name. The
            // extension is whatever follows the last dot, or empty when there is no dot.
            // "photo.jpg" gives "jpg", and "ab" gives an empty extension.
            String prefix = originName.substring(0, 1);
            // Only the first character is URL-encoded, and the rebuilt name is used only to find
            // the extension; the original base name does not appear in the result.
            prefix = URLEncoder.encode(prefix, "UTF-8");

            fileName = originName.substring(1, originName.length());
            fileName = prefix + fileName;

            dianIndex = fileName.lastIndexOf(".");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();

            // The fallback replaces the first character with "file" before searching for the
            // extension.
            fileName = originName.substring(1, originName.length());
            fileName = "file" + fileName;

            dianIndex = fileName.lastIndexOf(".");
        }

        String extension = dianIndex < 0 ? "" : fileName.substring(dianIndex + 1, fileName.length());
        // The UUID plus the millisecond timestamp makes each name unique to its call; a file with
        // no dot still gets a trailing ".", so the name ends in the timestamp followed by a bare
        // dot.
        servicePathHead = servicePathHead + UUID.randomUUID().toString() + System.currentTimeMillis() + "." + extension;

        return servicePathHead;
    }

    /**
     * Returns the key unchanged, so fullUrl in the result maps equals url.
     */
    private String getFullUrl(String str) {
        return str;
    }

    /**
     * For a batch run through handleUploadResult, one of onSuccess or onFail fires once every file
     * has reported, followed by onCompleted, each on the UI thread.
     */
    public interface OSSListResultListener {
        public void onGetTokenError();
        /**
         * From uploadFiles, each map holds key, url, fullUrl and success in input order; the lists
         * given to onFail are in completion order instead.
         */
        public void onSuccess(List<Map> resultList);
        public void onFail(List<Map> successList, List<Map> failedList);
        public void onCompleted();
    }
}
