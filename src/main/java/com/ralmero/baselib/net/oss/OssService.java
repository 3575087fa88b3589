/*
 * Uploads local files to Alibaba Cloud OSS and deletes objects there, reporting results through
 * two callback styles. The picResultCallback constructor builds ossClient, which serves putFile,
 * the two prefix batch uploads and the deletes. The type constructor builds typedOssClient and an
 * upload type that picks the bucket and key prefix for putFileToType and the multi-file
 * putAllFiles path. On that path each upload's completion callback updates shared atomic counters
 * and concurrent maps. The callback that brings the finished count to the batch size either
 * reports all successes, sorted by original position, or retries the failed files once; state is
 * reset after reporting.
 */
package com.ralmero.baselib.net.oss;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider;
import com.alibaba.sdk.android.oss.common.utils.OSSUtils;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.DeleteObjectRequest;
import com.alibaba.sdk.android.oss.model.DeleteObjectResult;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.ralmero.baselib.BuildConfig;
import com.ralmero.baselib.base.UserManager;
import com.ralmero.baselib.log.JyLogger;
import com.ralmero.baselib.net.oss.entity.UploadPicBean;
import com.ralmero.baselib.utils.LogUtils;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class OssService {

    /**
     * One uploaded object as handed to Callback.onSuccess. The multi-file path fills every field
     * from mSuccessMap and mExtraInfoMap. putFileToType sets only objectKey, leaving width, height
     * and type at 0 and filePath null.
     */
    public static class ObjectBean implements Comparable<ObjectBean> {
        public String objectKey;
        public String filePath;
        public int width;
        public int height;
        public int type; //文件在上传集合中的位置

        public String getFilePath() {
            return filePath;
        }

        public int getHeight() {
            return height;
        }

        public int getType() {
            return this.type;
        }

        public String getObjectKey() {
            return objectKey;
        }

        public int getWidth() {
            return width;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setObjectKey(String objectKey) {
            this.objectKey = objectKey;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        @Override
        public int compareTo(@NonNull ObjectBean o) {
            // Sorts ascending by type, which uploadFile sets to the file's index in the list given
            // to putAllFiles, so Collections.sort in multiPutCompleted restores input order; e.g.
            // types 2, 0, 1 sort to 0, 1, 2.
            return getType() - o.getType();
        }
    }

    /**
     * Dimensions and list position recorded per local path before upload, and read back in
     * multiPutCompleted to fill each ObjectBean. Width and height come from getImageSize, or from
     * getVideoSize when the image probe yields -1 for both.
     */
    public static class ExtraInfo {
        public int width;
        public int height;
        public int type;

        public ExtraInfo(int width, int height, int type) {
            this.height = height;
            this.width = width;
            this.type = type;
        }

        public int getHeight() {
            return height;
        }

        public int getType() {
            return type;
        }

        public int getWidth() {
            return width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }
    

    /**
     * Result listener for putFileToType and the putAllFiles path; the completion and progress
     * calls that arise from upload callbacks are delivered on the main thread.
     */
    public interface Callback {
        void onSuccess(List<ObjectBean> successData);
        void onError();
        // Only callbacks that ask for progress get it.
        default void onProgress(float progress) {
        }

        /**
         * Returning true makes putFileToType and onPartProgress compute and deliver progress. With
         * the default false they skip that work entirely, including filling mProgressMap.
         */
        default boolean isNeedProgress() {
            return false;
        }
    }

    /**
     * Listener for the ossClient-based uploads. putFile passes its single result with the local
     * path, the object key and a null list. The batch methods pass the last result, two nulls and
     * the list of UploadPicBean. Calls come on whatever thread delivers the upload result, with no
     * switch to the main thread.
     */
    public interface picResultCallback {
        void onSuccess(PutObjectResult ossPaths, String pic, String ossPath, List<UploadPicBean> uploadPicBeans);

        void onProgress(float progress);

        void onError();
    }

    /**
     * Builds ossClient with 30-second timeouts, up to five concurrent requests and two retries.
     * typedOssClient stays null and uploadType stays 0, so getPrefixForType yields POSTBAR_PREFIX
     * for putFile. Field initialisers such as defaultBucket and msgPrefix have already run when
     * this body starts.
     */
    public OssService(picResultCallback resultCallback, Context context) {
        baseEndpoint = OssConfig.ENDPOINT;
        // The uid is read once here, so imPrefix keeps the uid of the user signed in when this
        // instance was built.
        imPrefix = "im/" + UserManager.getUid() + "/";

        //设置AccessKeyId/AccessKeySecret
        OSSCustomSignerCredentialProvider credentialProvider = new OSSCustomSignerCredentialProvider() {
            // Requests are signed locally: the SDK passes each string to sign to signContent,
            // which signs it with the access key id and secret from OssConfig.
            @Override
            public String signContent(String content) {
                return OSSUtils.sign(OssConfig.ACCESS_KEY_ID, OssConfig.ACCESS_KEY_SECRET, content);
            }
        };

        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(30 * 1000); // 连接超时
        conf.setSocketTimeout(30 * 1000); // socket超时
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数

        // The passed context is not used; the client is built from the application context.
        ossClient = new OSSClient(Utils.getApp().getApplicationContext(), baseEndpoint, credentialProvider, conf);
        this.resultCallback = resultCallback;
    }

    /**
     * Upload type codes. getBucketForType and getPrefixForType map them to a bucket and a key
     * prefix, and updateBucket sets the bucket field for 4 and 5. putFilesWithPrefixForType also
     * inserts a time suffix into names for TYPE_TIMESTAMPED.
     */
    public static final int TYPE_AVATAR = 1; //头像地址
    public static final int TYPE_USER_PIC = 2; //用户相册地址
    public static final int TYPE_MESSAGE = 3; //消息地址
    public static final int TYPE_IM = 4; // im地址
    public static final int TYPE_TIMESTAMPED = 5; // 文件名带时间戳

    public final static int      TYPE_DEFAULT_AVATAR = TYPE_AVATAR;
    public         OSS ossClient;
    public         picResultCallback       resultCallback;
    /**
     * Bucket used by putFile and putFilesWithPrefix, and by getBucketForType for types 1 to 3 and
     * unknown types.
     */
    public         String                  defaultBucket = OssConfig.BUCKET_NAME;
    /**
     * The static prefixes, TYPE_IDENTITY included, embed the uid read once at class initialisation
     * and keep it for the life of the process.
     */
    public static final String POSTBAR_PREFIX;          //帖子
    public static final String AVATAR_PREFIX;          //头像
    public static final String USER_PIC_PREFIX;          //图集
    public static final String REPORT_PREFIX;          //举报
    public static final String TYPE_IDENTITY = "paradisebj/identity/android/" + UserManager.getUid() + "/"; //实名认证
    public static final String CLIENT_LOG_PREFIX; //日志前缀
    /**
     * Per-instance prefix for TYPE_MESSAGE, holding the uid read when the instance is created.
     */
    public         String                  msgPrefix            =
            "paradisebj/msg/" + UserManager.getUid() + "/"; // 消息前缀

    public AtomicInteger completedCount = new AtomicInteger(); // finished uploads, counted on the client's worker threads once each keeps its key
    /**
     * Batch state of the two prefix upload methods. Keys are the local path, '#' and the enqueue
     * millis. Values start as an empty string and become the object key on success. Insertion
     * order fixes the order of the result list.
     */
    public Map<String, String> uploadedKeys = new LinkedHashMap<>();
    /**
     * Local paths whose upload failed in the current prefix batch; cleared at the start of each
     * batch.
     */
    public List<String> failedPaths = new ArrayList<>();

    /**
     * Reads only the image header via inJustDecodeBounds, so no pixels are decoded. When the file
     * cannot be decoded as an image, BitmapFactory leaves both sizes at -1, which uploadFile takes
     * as the signal to probe the file as a video.
     */
    public static int[] getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    /**
     * Returns {width, height} from video metadata. A missing or non-numeric value becomes 0
     * through parseIntSafe, and a source that cannot be opened gives {0, 0}.
     */
    public static int[] getVideoSize(String path) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            media.setDataSource(path);
            String videoWidth = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String videoHeight = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            return new int[]{parseIntSafe(videoWidth), parseIntSafe(videoHeight)};
        } catch (RuntimeException e) {
            e.printStackTrace();
            return new int[]{0, 0};
        } finally {
            // release runs on every path, and a failure inside it is only printed, so it never
            // replaces the size already chosen.
            try {
                media.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns 0 for null or non-numeric text; e.g. "1920" gives 1920 and "abc" gives 0.
     */
    public static int parseIntSafe(String s) {
        int result;
        try {
            result = Integer.parseInt(s);
        } catch (NumberFormatException | NullPointerException e) {
            e.printStackTrace();
            result = 0;
        }
        return result;
    }

    /**
     * Uploads one file with ossClient under the prefix for uploadType and reports progress,
     * success or failure to resultCallback. A missing file only logs and returns, so
     * resultCallback hears nothing. The task is stored in uploadTask so cancelUpload can cancel
     * it.
     */
    public void putFile(String uploadFilePath) {

        final File ossFile = new File(uploadFilePath);
        if (!ossFile.exists()) {
            LogUtils.logError("asyncPut", "FileNotExist");
            return;
        }
        // The key is the prefix plus the bare file name; e.g. with uploadType 0 it is
        // POSTBAR_PREFIX + "a.jpg". Two files with the same name under one prefix target the same
        // key.
        final String objectKey = getPrefixForType(uploadType) + ossFile.getName();

        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(defaultBucket, objectKey, uploadFilePath);


        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {

                // Progress is the fraction sent; e.g. 512 of 2048 bytes gives 0.25.
                resultCallback.onProgress(currentSize / Float.parseFloat("" + totalSize));

            }
        });


        uploadTask = ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The local path and object key let the caller match the result to its source
                // file; the list argument is null on this single-file path.
                resultCallback.onSuccess(result, uploadFilePath,
                        objectKey, null);
                LogUtils.logDebug("PutObject", "UploadSuccess");
                LogUtils.logDebug("ETag", result.getETag());
                LogUtils.logDebug("RequestId", result.getRequestId());
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    LogUtils.logError("ErrorCode", serviceException.getErrorCode());
                    LogUtils.logError("RequestId", serviceException.getRequestId());
                    LogUtils.logError("HostId", serviceException.getHostId());
                    LogUtils.logError("RawMessage", serviceException.getRawMessage());
                }
                // Called once per failed upload, after logging whichever exception is present.
                resultCallback.onError();
            }
        });
    }

    /**
     * 异步上传文件
     *
     * @param uploadFilePath file路径
     * @param callback       上传回掉
     */
    public void putFileToType(String uploadFilePath, @Nullable Callback callback) {
        // A missing file fails at once through callback.onError on the calling thread, before any
        // request is built.
        final File ossFile = new File(uploadFilePath);
        if (!ossFile.exists()) {
            com.blankj.utilcode.util.LogUtils.e("asyncPut", "FileNotExist");
            if (callback != null) {
                callback.onError();
            }
            return;
        }
        // The key is the uploadType prefix plus the file name, and the bucket comes from
        // getBucketForType(uploadType). The upload goes through typedOssClient, which only the
        // type constructor builds.
        final String objectKey = buildObjectKey(ossFile);
        PutObjectRequest request = new PutObjectRequest(getBucketForType(uploadType), objectKey, uploadFilePath);
        request.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                if (callback != null && callback.isNeedProgress()) {
                    // Fraction of bytes sent, e.g. 300 of 1200 gives 0.25; computed only when the
                    // callback asks for progress.
                    float prorgess = currentSize * 1.0f / totalSize * 1.0f;
                    // Delivered directly when already on the main thread. Otherwise it is posted
                    // there through an RxJava Completable subscribed on the main-thread scheduler,
                    // so listeners can touch UI.
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        callback.onProgress(prorgess);
                    } else {
                        Completable.fromAction(() -> callback.onProgress(prorgess))
                                .subscribeOn(AndroidSchedulers.mainThread()).subscribe();
                    }
                }
            }
        });
        OSSAsyncTask task = typedOssClient.asyncPutObject(request,
                new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        // The finished task is dropped from mTaskMap, so cancelAllUploads only
                        // sees uploads still tracked.
                        mTaskMap.remove(request.getObjectKey());
                        if (callback != null) {
                            // Only the object key is set on the returned bean; dimensions and
                            // position stay 0 on this path.
                            List<ObjectBean> objectKeys = new ArrayList<>();
                            ObjectBean objectBean = new ObjectBean();
                            objectBean.setObjectKey(request.getObjectKey());
                            objectKeys.add(objectBean);
                            if (Looper.myLooper() == Looper.getMainLooper()) {
                                callback.onSuccess(objectKeys);
                            } else {
                                Completable.fromAction(() -> callback.onSuccess(objectKeys))
                                        .subscribeOn(AndroidSchedulers.mainThread()).subscribe();
                            }
                        }
                        com.blankj.utilcode.util.LogUtils.d("PutObject", "UploadSuccess");
                        com.blankj.utilcode.util.LogUtils.d("ETag", result.getETag());
                        com.blankj.utilcode.util.LogUtils.d("RequestId", result.getRequestId());
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                        mTaskMap.remove(request.getObjectKey());
                        // 请求异常
                        if (clientException != null) {
                            // 本地异常如网络异常等
                            clientException.printStackTrace();
                        }
                        if (serviceException != null) {
                            // 服务异常
                            com.blankj.utilcode.util.LogUtils.e("ErrorCode", serviceException.getErrorCode());
                            com.blankj.utilcode.util.LogUtils.e("RequestId", serviceException.getRequestId());
                            com.blankj.utilcode.util.LogUtils.e("HostId", serviceException.getHostId());
                            com.blankj.utilcode.util.LogUtils.e("RawMessage", serviceException.getRawMessage());
                        }
                        if (callback != null) {
                            if (Looper.myLooper() == Looper.getMainLooper()) {
                                callback.onError();
                            } else {
                                Completable.fromAction(() -> callback.onError())
                                        .subscribeOn(AndroidSchedulers.mainThread()).subscribe();
                            }
                        }
                    }
                });
        // Tracked by object key. A second upload with the same key replaces the earlier entry, so
        // only the later task stays reachable through cancelAllUploads.
        mTaskMap.put(objectKey, task);
    }

    /**
     * Task per object key for putFileToType and uploadFile. Entries are removed in their
     * completion callbacks and cleared by cancelAllUploads. The map is concurrent since both those
     * callbacks and the caller touch it.
     */
    public Map<String, OSSAsyncTask> mTaskMap = new ConcurrentHashMap<>();
    /**
     * Completed uploads, success or failure, in the current putAllFiles round; the callback that
     * raises it to the round size decides what happens next.
     */
    public AtomicInteger mPutTotalCount = new AtomicInteger(0);
    /**
     * Successful uploads in the current round; compared with the round size to choose between
     * finishing and retrying.
     */
    public AtomicInteger mPutSuccessCount = new AtomicInteger(0);
    /**
     * Reset only in resetState, not in putAllFiles, so the retry round started by retryFailed
     * still sees the first round's count.
     */
    public AtomicInteger mRetryCount = new AtomicInteger(0); //重试上传的次数
    /**
     * Absolute local path to object key for every success. It is kept across the retry round, so
     * multiPutCompleted reports successes from both rounds.
     */
    public Map<String, String> mSuccessMap = new ConcurrentHashMap<>();
    /**
     * Filled by failure callbacks; retryFailed snapshots and clears it before re-uploading.
     */
    public List<String> mFailedList = Collections.synchronizedList(new ArrayList<String>()); //上传失败的文件集合
    /**
     * Latest {sent, total} bytes per local path, summed by onPartProgress into one overall
     * fraction.
     */
    public Map<String, long[]> mProgressMap = new ConcurrentHashMap<>();
    /**
     * Width, height and original index per local path. Only the first value per path is stored, so
     * retry rounds keep the index from the original list.
     */
    public Map<String, ExtraInfo> mExtraInfoMap = new ConcurrentHashMap<>();

    /**
     * 多文件异步上传
     *
     * @param files    file集合 集合元素 可以是file也可以是文件路径
     * @param callback 上传回掉
     * @param <T>
     */
    public <T> void putAllFiles(@NonNull List<T> files, @Nullable Callback callback) {
        // 参数校验
        boolean legal = false;
        // The first pass validates the whole list before any upload starts, so one missing or
        // non-regular file rejects the batch. An element that is neither File nor String throws
        // IllegalArgumentException.
        flag: for (T t : files) {
            File ossFile;
            if (t instanceof File) {
                ossFile = (File) t;
            } else if (t instanceof String) {
                ossFile = new File((String) t);
            } else {
                JyLogger.writeLog("asyncMultiPut 只支持file和filePath");
                throw new IllegalArgumentException("只支持file和filePath");
            }

            if (!(ossFile.exists() && ossFile.isFile())) {
                JyLogger.writeLog("asyncMultiPut file exists = " + ossFile.exists());
                JyLogger.writeLog("asyncMultiPut is file = " + ossFile.isFile());
                // legal becomes true when a bad file is found, and the labelled break stops
                // checking further elements.
                legal = true;
                break flag;
            }
        }
        // A rejected batch shows a toast and reports onError on the calling thread, leaving
        // counters and maps as they were.
        if (legal) {
            ToastUtils.showShort("包含不存在的文件或非法的文件,请重新上传");
            JyLogger.writeLog("asyncMultiPut 包含不存在的文件或非法的文件,请重新上传");
            if (callback != null) {
                callback.onError();
            }
            return;
        }

        // Only the two counters are reset here; the maps and mRetryCount carry over, which lets a
        // retry round add to the first round's successes. An empty list starts no upload, so the
        // callback is never called.
        mPutSuccessCount.set(0);
        mPutTotalCount.set(0);
        // 组装数据并进行上传
        int size = files.size();
        for (int i = 0; i < size; i++) {
            T t = files.get(i);
            File file;
            if (t instanceof File) {
                file = (File) t;
            } else if (t instanceof String) {
                file = new File((String) t);
            } else {
                JyLogger.writeLog("asyncMultiPut 包含不存在的文件或非法的文件,请重新上传 2");
                throw new IllegalArgumentException("只支持file和filePath");
            }
            // Index i becomes the file's position for sorting the final result; size is the count
            // this round waits for.
            uploadFile(i, size, file, callback);
        }
    }

    /**
     * 上传文件
     *
     * @param index    文件在list的位置
     * @param size     文件集合的数量
     * @param file     文件对象
     * @param callback 上传回调
     */
    public final void uploadFile(int index, int size, File file, Callback callback) {
        final String uploadFilePath = file.getAbsolutePath();
        // 计算宽高
        int[] wh = getImageSize(uploadFilePath);
        // Dimensions are probed before upload because they go into both the object key and
        // ExtraInfo.
        JyLogger.writeLog("asyncFile imageSize = " + wh[0] + "_" + wh[1]);
        // Both -1 means BitmapFactory could not read the file as an image, so it is probed as a
        // video; a file that is neither ends up 0x0.
        if (wh[0] == -1 && wh[1] == -1) {
            wh = getVideoSize(file.getAbsolutePath());
            JyLogger.writeLog("asyncFile videoSize = " + wh[0] + "_" + wh[1]);
        }
        // On a retry round, index counts positions in the failed list, so keeping only the first
        // ExtraInfo per path preserves the original position.
        if (!mExtraInfoMap.containsKey(uploadFilePath)) {
            mExtraInfoMap.put(uploadFilePath, new ExtraInfo(wh[0], wh[1], index));
        }
        // 上传
        // 文件名后添加宽和高
        String objectKey = buildSizedObjectKey(file, wh[0], wh[1]);
        // e.g. a 1080x1920 "photo.jpg" gets the key prefix + "photo_1080x1920.jpg".
        JyLogger.writeLog("asyncFile objectKey = " + objectKey);
        PutObjectRequest request = new PutObjectRequest(getBucketForType(uploadType), objectKey, uploadFilePath);
        // Each file's progress feeds onPartProgress, which combines all files of the round.
        request.setProgressCallback((request1, currentSize, totalSize) -> {
            onPartProgress(callback, size, request1, currentSize, totalSize);
        });
        com.blankj.utilcode.util.LogUtils.d("测试上传=上传阿里云开始");
        OSSAsyncTask task = typedOssClient.asyncPutObject(request,
                new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        com.blankj.utilcode.util.LogUtils.d("测试上传=上传阿里云成功的回调");
                        // mSuccessMap is keyed by the request's upload path, the same absolute
                        // path used as the mExtraInfoMap key, so multiPutCompleted can join the
                        // two.
                        String key = request.getObjectKey();
                        mTaskMap.remove(key);
                        // 保存上传成功的文件
                        mSuccessMap.put(request.getUploadFilePath(), key);
                        // Success is counted before the total, so when this callback completes the
                        // round its success count already includes itself.
                        int successCount = mPutSuccessCount.incrementAndGet();
                        int totalCount = mPutTotalCount.incrementAndGet();
                        JyLogger.writeLog("asyncFile 上传阿里云成功的回调");
                        JyLogger.writeLog("asyncFile 上传阿里云成功的回调 mPutTotalCount = " + totalCount
                                + "-> size = " + size + "-> mPutSuccessCount = " + successCount);
                        com.blankj.utilcode.util.LogUtils.d("测试上传=上传阿里云成功" +
                                "mPutTotalCount=" + totalCount + "->size=" + size + "->mPutSuccessCount=" + successCount);
                        // Only the callback that brings the total to size acts. e.g. with 3 files
                        // where 2 succeed, the last callback sees total 3 and successes 2, so it
                        // calls retryAsyncPut rather than multiPutCompleted.
                        if (totalCount == size) {
                            if (successCount == size) {
                                multiPutCompleted(callback);
                            } else {
                                retryAsyncPut(callback);
                            }
                        }
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                        // 两种异常通常只有一个不为空
                        String clientMessage = clientException != null ? clientException.getMessage() : null;
                        String serviceMessage = serviceException != null ? serviceException.getMessage() : null;
                        JyLogger.writeLog("asyncFile 上传oss失败，clientException = " + clientMessage
                                + ", serviceException = " + serviceMessage);
                        com.blankj.utilcode.util.LogUtils.d("测试上传=上传阿里云失败的回调");
                        mTaskMap.remove(request.getObjectKey());
                        // The failed path is queued for retryFailed, and the failure still counts
                        // towards the round total.
                        mFailedList.add(request.getUploadFilePath());           //保存上传失败的文件
                        JyLogger.writeLog("asyncFile 上传oss失败，failed file path" + request.getUploadFilePath());
                        int totalCount = mPutTotalCount.incrementAndGet();      //上传总数累计
                        com.blankj.utilcode.util.LogUtils.d("测试上传=上传阿里云失败->mPutTotalCount=" + mPutTotalCount + "->size=" + size + "->clientException=" + clientMessage + "->serviceException->" + serviceMessage);
                        JyLogger.writeLog("asyncFile 上传oss失败，mPutTotalCount=" + mPutTotalCount + "->size=" + size);
                        // A failure that completes the round always leads to retryAsyncPut, since
                        // at least one file failed.
                        if (totalCount == size) {                               //如果最后一个请求也失败 则开始重试
                            JyLogger.writeLog("asyncFile 上传oss失败，重试");
                            retryAsyncPut(callback);
                        }

                    }
                });
        mTaskMap.put(objectKey, task);
    }

    /**
     * Reports the round's outcome once: onError when nothing succeeded, otherwise one ObjectBean
     * per success, with dimensions and position from mExtraInfoMap, sorted by position. Results go
     * to the main thread. All batch state is then reset, even when the callback is null.
     */
    public final void multiPutCompleted(Callback callback) {
        if (callback != null) {
            if (mSuccessMap.isEmpty()) {
                JyLogger.writeLog("multiPutCompleted mSuccessMap isEmpty");
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    callback.onError();
                } else {
                    Completable.fromAction(() -> callback.onError())
                            .subscribeOn(AndroidSchedulers.mainThread()).subscribe();
                }
            } else {
                // e.g. if files 0 and 2 succeed first and file 1 succeeds on retry, the map holds
                // three entries and sorting by type yields 0, 1, 2.
                List<ObjectBean> successData = new ArrayList<>();
                for (Map.Entry<String, String> entry : mSuccessMap.entrySet()) {
                    String filePath = entry.getKey();
                    ExtraInfo extraInfo = mExtraInfoMap.get(filePath);
                    String objectKey = entry.getValue();
                    // 返回值
                    ObjectBean objectBean = new ObjectBean();
                    objectBean.setObjectKey(objectKey);
                    objectBean.setFilePath(filePath);
                    objectBean.setWidth(extraInfo.getWidth());
                    objectBean.setHeight(extraInfo.getHeight());
                    objectBean.setType(extraInfo.getType());
                    successData.add(objectBean);
                }
                // 以type排序
                Collections.sort(successData);
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    callback.onSuccess(successData);
                } else {
                    Completable.fromAction(() -> callback.onSuccess(successData))
                            .subscribeOn(AndroidSchedulers.mainThread()).subscribe();
                }
            }
        }
        // Resetting after reporting means a new putAllFiles batch starts with empty maps and a
        // zero retry count.
        resetState();
    }

    /**
     * 取消
     */
    public void cancelUpload() {
        // Cancels only the task of the latest putFile call; uploads from putFileToType or
        // putAllFiles are cancelled with cancelAllUploads.
        if (uploadTask != null) uploadTask.cancel();
    }

    /**
     * Clears counters and per-file maps; mTaskMap is left to cancelAllUploads and the completion
     * callbacks.
     */
    public final void resetState() {
        mRetryCount.set(0); //重试次数
        mPutSuccessCount.set(0); //成功数量
        mPutTotalCount.set(0); //已完成数量
        mSuccessMap.clear(); //上传成功的map
        mProgressMap.clear(); //上传进度map
        mFailedList.clear(); //失败集合
        mExtraInfoMap.clear(); //上传附加信息
    }

    /**
     * Copies the failed paths before clearing, so the list given to putAllFiles is independent and
     * new failures of the retry round collect in the emptied mFailedList. The retry round waits
     * only for that many files.
     */
    public final void retryFailed(Callback callback) {
        List<String> failedFiles = new ArrayList<>(mFailedList);
        mFailedList.clear();
        putAllFiles(failedFiles, callback);
    }

    /**
     * 重试上传文件
     *
     * @param callback 上传回掉
     */
    public final void retryAsyncPut(Callback callback) {
        // incrementAndGet() - 1 is the number of earlier retries. The first call sees 0 and
        // re-uploads the failed files; the second sees 1 and finishes with whatever succeeded, so
        // each batch gets at most one retry.
        if (mRetryCount.incrementAndGet() - 1 >= 1) {
            //上传重试一次
            multiPutCompleted(callback);
            JyLogger.writeLog("retryAsyncPut multiPutCompleted");
        } else {
            // retryFailed runs on the main thread, posted there when this is called from another
            // thread.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                retryFailed(callback);
            } else {
                Completable.fromAction(() -> {
                    retryFailed(callback);
                })
                        .subscribeOn(AndroidSchedulers.mainThread()).subscribe();
            }
        }

    }

    /**
     * Sums the latest byte counts of every file in the round and reports one overall fraction,
     * only while mProgressMap holds exactly size entries. e.g. 50 of 100 and 200 of 400 give
     * 250/500 = 0.5.
     */
    private void onPartProgress(Callback callback, int size,
                               PutObjectRequest request, long currentSize,
                               long totalSize) {
        if (callback != null && callback.isNeedProgress()) {
            mProgressMap.put(request.getUploadFilePath(), new long[]{currentSize, totalSize});
            if (mProgressMap.size() == size) {
                long cs = 0L;
                long ts = 0L;
                for (Map.Entry<String, long[]> entry : mProgressMap.entrySet()) {
                    cs += entry.getValue()[0];
                    ts += entry.getValue()[1];
                }
                float progress = (cs * 1.0f / ts * 1.0f);
                // The fraction is capped at 1.
                progress = progress > 1 ? 1: progress;
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    callback.onProgress(progress);
                } else {
                    float finalProgress = progress;
                    Completable.fromAction(() -> callback.onProgress(finalProgress))
                            .subscribeOn(AndroidSchedulers.mainThread()).subscribe();
                }
            }
        }
    }

    /**
     * Sets the bucket field that getBucketForType reads for types 4 and 5; other types keep using
     * defaultBucket. secondaryPath stays null unless this runs with TYPE_IM.
     */
    public final void updateBucket(int type) {
        switch (type) {
            case TYPE_IM:
                secondaryPath = OssConfig.BUCKET;
                break;
            case TYPE_TIMESTAMPED:
                // reportBucket already holds this value from its field initialiser, so this
                // assignment keeps it the same.
                reportBucket = OssConfig.BUCKET_NAME_ALT;
                break;
            default:

                break;
        }
    }

    /**
     * baseEndpoint is set by both constructors, secondaryPath only by updateBucket for TYPE_IM,
     * and imPrefix holds the uid read at construction.
     */
    public String baseEndpoint, secondaryPath, imPrefix;
    public String reportBucket = OssConfig.BUCKET_NAME_ALT;

    public void deleteObject(String objectKey) {

        // Deletes by key from OssConfig.BUCKET_NAME through ossClient. Success and failure are
        // only logged, and no callback is told.
        DeleteObjectRequest deleteObjectRequest = new DeleteObjectRequest(OssConfig.BUCKET_NAME, objectKey);

        ossClient.asyncDeleteObject(deleteObjectRequest, new OSSCompletedCallback<DeleteObjectRequest, DeleteObjectResult>() {
            @Override
            public void onSuccess(DeleteObjectRequest request, DeleteObjectResult result) {
                LogUtils.logDebug("asyncDelete", "success!");
            }

            @Override
            public void onFailure(DeleteObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    LogUtils.logError("ErrorCode", serviceException.getErrorCode());
                    LogUtils.logError("RequestId", serviceException.getRequestId());
                    LogUtils.logError("HostId", serviceException.getHostId());
                    LogUtils.logError("RawMessage", serviceException.getRawMessage());
                }
            }
        });
    }

    public void deleteObjectOfType(String objectKey, int type) {

        // Like deleteObject, but the bucket comes from getBucketForType(type), so keys from
        // putFilesWithPrefixForType are deleted from the bucket they went to; the request still
        // goes through ossClient.
        DeleteObjectRequest deleteObjectRequest = new DeleteObjectRequest(getBucketForType(type), objectKey);

        ossClient.asyncDeleteObject(deleteObjectRequest, new OSSCompletedCallback<DeleteObjectRequest, DeleteObjectResult>() {
            @Override
            public void onSuccess(DeleteObjectRequest request, DeleteObjectResult result) {
                LogUtils.logDebug("asyncDelete", "success!");
            }

            @Override
            public void onFailure(DeleteObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    LogUtils.logError("ErrorCode", serviceException.getErrorCode());
                    LogUtils.logError("RequestId", serviceException.getRequestId());
                    LogUtils.logError("HostId", serviceException.getHostId());
                    LogUtils.logError("RawMessage", serviceException.getRawMessage());
                }
            }
        });

    }


    /**
     * @param uploadFilePaths 需要上传的图片路径
     * @param prefix          图片前缀
     */
    public void putFilesWithPrefix(List<String> uploadFilePaths, String prefix) {
        // Batch state is reset first. Each upload uses ossClient, defaultBucket and prefix + file
        // name as its key.
        completedCount.set(0);
        uploadedKeys.clear();
        failedPaths.clear();
        for (String uploadFilePath : uploadFilePaths) {
            final File ossFile = new File(uploadFilePath);
            final String objectKey = prefix + ossFile.getName();

            // The enqueue time goes into both the map key and the request's user metadata, so the
            // success callback can rebuild the exact key from the request alone.
            String time = "" + System.currentTimeMillis();
            // An empty value marks an upload that has not yet succeeded.
            uploadedKeys.put(ossFile.getPath() + "#" + time, "");
            // 构造上传请求
            ObjectMetadata objectMetadata = new ObjectMetadata();
            objectMetadata.addUserMetadata("time", time);


            PutObjectRequest put = new PutObjectRequest(defaultBucket, objectKey, ossFile.getPath(), objectMetadata);

            ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    ObjectMetadata objectMetadata = request.getMetadata();
                    // Overwrites the placeholder with the object key, found by rebuilding
                    // path#time from the request.
                    uploadedKeys.put(request.getUploadFilePath() + "#" + objectMetadata.getUserMetadata().get("time"), request.getObjectKey());
                    // Only the callback that completes the whole batch reports. If no placeholder
                    // is left, every upload succeeded and the result list is built; otherwise the
                    // batch is treated as failed.
                    if (completedCount.incrementAndGet() == uploadFilePaths.size()) {
                        if (!uploadedKeys.containsValue("")) {
                            Iterator<Map.Entry<String, String>> iterator = uploadedKeys.entrySet().iterator();
                            List<UploadPicBean> pics = new ArrayList<>();
                            while (iterator.hasNext()) {
                                Map.Entry<String, String> entry = iterator.next();
                                // Strips the '#time' suffix at the last '#', so a path that itself
                                // contains '#' is recovered intact.
                                String localPath = entry.getKey().substring(0, entry.getKey().lastIndexOf('#'));
                                String ossPath = entry.getValue();
                                UploadPicBean bean = new UploadPicBean();
                                bean.setPic(ossPath);
                                // Dimensions come from the local image header, -1 each if the file
                                // cannot be decoded.
                                int[] wh = getImageSize(localPath);
                                bean.setWidth(wh[0]);
                                bean.setHeight(wh[1]);
                                pics.add(bean);
                            }
                            // The result passed is the last upload's; path and key are null on
                            // this batch path.
                            resultCallback.onSuccess(result, null, null, pics);
                        } else {
                            //删除已上传的
                            for (Map.Entry<String, String> entry : uploadedKeys.entrySet()) {
                                // Each recorded value is passed to deleteObject, so objects
                                // already uploaded in this batch are removed before onError.
                                String ossPath = entry.getValue();
                                deleteObject(ossPath);
                            }
                            resultCallback.onError();
                        }
                    }
                    LogUtils.logDebug("PutObject", "UploadSuccess");
                    LogUtils.logDebug("ETag", result.getETag());
                    LogUtils.logDebug("RequestId", result.getRequestId());

                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                    // 请求异常
                    if (clientExcepion != null) {
                        // 本地异常如网络异常等
                        clientExcepion.printStackTrace();
                    }
                    if (serviceException != null) {
                        // 服务异常
                        LogUtils.logError("ErrorCode", serviceException.getErrorCode());
                        LogUtils.logError("RequestId", serviceException.getRequestId());
                        LogUtils.logError("HostId", serviceException.getHostId());
                        LogUtils.logError("RawMessage", serviceException.getRawMessage());
                    }
                    // A failure marks the batch failed. If it is the last completion, recorded
                    // keys are deleted and onError fires; otherwise a later success callback finds
                    // the remaining empty placeholder and does the same.
                    failedPaths.add(request.getUploadFilePath());

                    if (completedCount.incrementAndGet() == uploadFilePaths.size()) {
                        //删除已上传的
                        for (Map.Entry<String, String> entry : uploadedKeys.entrySet()) {
                            String ossPath = entry.getValue();
                            deleteObject(ossPath);
                        }
                        resultCallback.onError();
                    }
                }
            });

        }
    }


    /**
     * @param uploadFilePaths 需要上传的图片路径
     * @param prefix          图片前缀
     * @param type            图片类型
     */
    public void putFilesWithPrefixForType(List<String> uploadFilePaths, String prefix, int type) {
        completedCount.set(0);
        uploadedKeys.clear();
        failedPaths.clear();
        String tempTimeStr = "";
        // For TYPE_TIMESTAMPED one HHmmss time is taken for the whole batch, e.g. 143005 at
        // 14:30:05.
        if (type == TYPE_TIMESTAMPED) {
            SimpleDateFormat formatter = new SimpleDateFormat("HHmmss");
            Date date = new Date();
            tempTimeStr = formatter.format(date);
        }
        for (String uploadFilePath : uploadFilePaths) {
            final File ossFile = new File(uploadFilePath);
            String fileId = ossFile.getName();
            if (type == TYPE_TIMESTAMPED) {
                // Every '.' in the name gets the time suffix before it: "img.jpg" becomes
                // "img_143005.jpg" and "a.b.jpg" becomes "a_143005.b_143005.jpg". A name without
                // '.' is unchanged.
                fileId = fileId.replace(".", "_" + tempTimeStr + ".");
            }
            final String objectKey = prefix + fileId;

            String time = "" + System.currentTimeMillis();
            uploadedKeys.put(ossFile.getPath() + "#" + time, "");
            // 构造上传请求
            ObjectMetadata objectMetadata = new ObjectMetadata();
            objectMetadata.addUserMetadata("time", time);
            // The bucket is chosen by type, but the request still goes through ossClient from the
            // picResultCallback constructor.
            PutObjectRequest put = new PutObjectRequest(getBucketForType(type), objectKey, ossFile.getPath(), objectMetadata);

            ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    ObjectMetadata objectMetadata = request.getMetadata();
                    uploadedKeys.put(request.getUploadFilePath() + "#" + objectMetadata.getUserMetadata().get("time"), request.getObjectKey());
                    if (completedCount.incrementAndGet() == uploadFilePaths.size()) {
                        if (!uploadedKeys.containsValue("")) {
                            Iterator<Map.Entry<String, String>> iterator = uploadedKeys.entrySet().iterator();
                            List<UploadPicBean> pics = new ArrayList<>();
                            while (iterator.hasNext()) {
                                Map.Entry<String, String> entry = iterator.next();
                                String localPath = entry.getKey().substring(0, entry.getKey().lastIndexOf('#'));
                                String ossPath = entry.getValue();
                                UploadPicBean bean = new UploadPicBean();
                                bean.setPic(ossPath);
                                // Dimensions are skipped for TYPE_TIMESTAMPED, so the bean's width
                                // and height are left unset.
                                if (type != TYPE_TIMESTAMPED) {
                                    int[] wh = getImageSize(localPath);
                                    bean.setWidth(wh[0]);
                                    bean.setHeight(wh[1]);
                                }
                                pics.add(bean);
                            }
                            resultCallback.onSuccess(result, null, null, pics);
                        } else {
                            //删除已上传的
                            for (Map.Entry<String, String> entry : uploadedKeys.entrySet()) {
                                String ossPath = entry.getValue();
                                // Deleting with the same type targets the bucket the batch was
                                // uploaded to.
                                deleteObjectOfType(ossPath, type);
                            }
                            resultCallback.onError();
                        }
                    }
                    LogUtils.logDebug("PutObject", "UploadSuccess");
                    LogUtils.logDebug("ETag", result.getETag());
                    LogUtils.logDebug("RequestId", result.getRequestId());
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                    // 请求异常
                    if (clientExcepion != null) {
                        // 本地异常如网络异常等
                        clientExcepion.printStackTrace();
                    }
                    if (serviceException != null) {
                        // 服务异常
                        LogUtils.logError("ErrorCode", serviceException.getErrorCode());
                        LogUtils.logError("RequestId", serviceException.getRequestId());
                        LogUtils.logError("HostId", serviceException.getHostId());
                        LogUtils.logError("RawMessage", serviceException.getRawMessage());
                    }
                    failedPaths.add(request.getUploadFilePath());

                    if (completedCount.incrementAndGet() == uploadFilePaths.size()) {
                        //删除已上传的
                        for (Map.Entry<String, String> entry : uploadedKeys.entrySet()) {
                            String ossPath = entry.getValue();
                            deleteObjectOfType(ossPath, type);
                        }
                        resultCallback.onError();
                    }
                }
            });

        }
    }

    public void cancelAllUploads() {
        // Cancels and removes every tracked task of putFileToType and uploadFile, then resets
        // batch state. The ConcurrentHashMap iterator allows removal while callbacks may still
        // touch the map.
        Iterator<Map.Entry<String, OSSAsyncTask>> iterator = mTaskMap.entrySet().iterator();
        while (iterator.hasNext()) {
            OSSAsyncTask task = iterator.next().getValue();
            task.cancel();
            iterator.remove();
        }
        resetState();
    }

    /**
     * Built only by the type constructor; used by putFileToType and uploadFile.
     */
    public OSS typedOssClient;
    /**
     * Picks the key prefix for putFile, putFileToType and uploadFile, and the bucket for the
     * latter two; it is 0 under the picResultCallback constructor.
     */
    public int uploadType;
    /**
     * Set only by putFile.
     */
    public OSSAsyncTask uploadTask;

    /**
     * @param type 上传的图片类型
     */
    public OssService(int type, Context context) {
        // Builds typedOssClient with 15-second timeouts, up to nine concurrent requests and two
        // retries; ossClient stays null, so methods that use it need the other constructor.
        baseEndpoint = OssConfig.ENDPOINT;
        imPrefix = "im/" + UserManager.getUid() + "/";

        //设置AccessKeyId/AccessKeySecret
        OSSCustomSignerCredentialProvider credentialProvider = new OSSCustomSignerCredentialProvider() {
            @Override
            public String signContent(String content) {
                return OSSUtils.sign(OssConfig.ACCESS_KEY_ID, OssConfig.ACCESS_KEY_SECRET, content);
            }
        };

        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时
        conf.setSocketTimeout(15 * 1000); // socket超时
        conf.setMaxConcurrentRequest(9); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数

        typedOssClient = new OSSClient(Utils.getApp().getApplicationContext(), baseEndpoint, credentialProvider, conf);

        // updateBucket reads its argument rather than uploadType, so calling it before uploadType
        // is stored gives the same result.
        updateBucket(type);
        uploadType = type;
    }

    /**
     * e.g. with TYPE_AVATAR and "a.png" the key is AVATAR_PREFIX + "a.png".
     */
    public final String buildObjectKey(File file) {
        return getPrefixForType(uploadType) + file.getName();
    }

    /**
     * 文件名为 名称.后缀 时在名称后追加 _宽x高
     */
    public final String buildSizedObjectKey(File file, int width, int height) {
        String name = file.getName();
        // Splitting on '.' inserts the size only when the name has exactly one dot: "photo.jpg" at
        // 1080x1920 gives "photo_1080x1920.jpg". "a.b.jpg" (three parts) and "noext" (one part)
        // keep their names.
        String[] parts = name.split("\\.");
        String fileName = parts.length == 2 ? parts[0] + "_" + width + "x" + height + "." + parts[1] : name;
        return getPrefixForType(uploadType) + fileName;
    }

    /**
     * Types 1 to 3 and unknown types use defaultBucket; 4 uses secondaryPath and 5 uses
     * reportBucket.
     */
    public final String getBucketForType(int type) {
        String bucket;
        switch (type) {
            case TYPE_AVATAR:
                bucket = defaultBucket;
                break;
            case TYPE_USER_PIC:
                bucket = defaultBucket;
                break;
            case TYPE_MESSAGE:
                bucket = defaultBucket;
                break;
            case TYPE_IM:
                bucket = secondaryPath;
                break;
            case TYPE_TIMESTAMPED:
                bucket = reportBucket;
                break;
            default:
                bucket = defaultBucket;
                break;
        }
        return bucket;
    }

    /**
     * TYPE_TIMESTAMPED and unknown types, including the 0 left by the picResultCallback
     * constructor, fall through to POSTBAR_PREFIX.
     */
    public final String getPrefixForType(int type) {
        String prefix;
        switch (type) {
            case TYPE_AVATAR:
                prefix = AVATAR_PREFIX;
                break;
            case TYPE_USER_PIC:
                prefix = USER_PIC_PREFIX;
                break;
            case TYPE_MESSAGE:
                prefix = msgPrefix;
                break;
            case TYPE_IM:
                prefix = imPrefix;
                break;
            default:
                prefix = POSTBAR_PREFIX;
                break;
        }
        return prefix;
    }

    static {
        // A blank static final must be assigned on every path, so both branches of
        // BuildConfig.ENABLE_FEATURE assign each prefix; the two branches build identical strings.
        // UserManager.getUid() is read only here, once, when the class is first initialised.
        if (BuildConfig.ENABLE_FEATURE) {
            POSTBAR_PREFIX = "paradisebj/postbar/android/" + UserManager.getUid() + "/";
        } else {
            POSTBAR_PREFIX = "paradisebj/postbar/android/" + UserManager.getUid() + "/";
        }
        if (BuildConfig.ENABLE_FEATURE) {
            AVATAR_PREFIX = "paradisebj/avatar/android/" + UserManager.getUid() + "/";
        } else {
            AVATAR_PREFIX = "paradisebj/avatar/android/" + UserManager.getUid() + "/";
        }
        if (BuildConfig.ENABLE_FEATURE) {
            USER_PIC_PREFIX = "paradisebj/user-pic/android/" + UserManager.getUid() + "/";
        } else {
            USER_PIC_PREFIX = "paradisebj/user-pic/android/" + UserManager.getUid() + "/";
        }

        if (BuildConfig.ENABLE_FEATURE) {
            REPORT_PREFIX = "paradisebj/report/android/" + UserManager.getUid() + "/";
        } else {
            REPORT_PREFIX = "paradisebj/report/android/" + UserManager.getUid() + "/";
        }

        if (BuildConfig.ENABLE_FEATURE) {
            CLIENT_LOG_PREFIX = "client-log/android/zlbj/" + UserManager.getUid() + "/";
        } else {
            CLIENT_LOG_PREFIX = "client-log/android/zlbj/" + UserManager.getUid() + "/";
        }
    }

}
