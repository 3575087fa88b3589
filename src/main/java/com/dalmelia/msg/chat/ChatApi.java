/*
 * Uploads chat media through OssService and, for stored messages, turns the upload into an
 * outgoing chat message. The message paths share one sequence: upload, build the URL as
 * OssConfig.BUCKET_ENDPOINT_URL plus the returned object key, and find the ImChatBean by message
 * sn. Then they save content holding the URL back to ChatBeanDb, send a ChatTask through IMClient
 * and record it in pendingTasks under that sn, where cancelPendingTask can find it. The plain
 * image uploads only report keys and URLs to a LoadCallback, and helpers write video thumbnails to
 * disk as JPEG.
 */
package com.dalmelia.msg.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.LongSparseArray;

import cn.brivovia.im.sdk.IMClient;
import cn.brivovia.im.sdk.util.Lg;

import com.com.yz.beijing.greendao.entity.ImChatBean;
import com.dalmelia.storage.ChatBeanDb;
import com.dalmelia.ui.primsg.attachment.AudioAttachment;
import com.dalmelia.ui.primsg.attachment.MapAttachment;
import com.dalmelia.ui.primsg.attachment.VideoAttachment;
import com.tencent.mars.sample.wrapper.remote.NanoMarsTaskWrapper;
import com.ralmero.baselib.event.UploadPicUrlEvent;
import com.ralmero.baselib.net.oss.OssConfig;
import com.ralmero.baselib.net.oss.OssService;
import com.ralmero.baselib.utils.LogUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;

import pb_pub.Comm;

/**
 * @Description: Chat API
 */
public class ChatApi {

    public static final String TAG = "ChatApi";
    public static final MediaType IMAGE_MEDIA_TYPE = MediaType.parse("image/*");

    public static LongSparseArray getPendingTasks() {
        return pendingTasks;
    }

    /**
     * Maps a message sn to the ChatTask last sent for it. A new send for the same sn replaces the
     * entry, and only cancelPendingTask removes one.
     */
    public static LongSparseArray<NanoMarsTaskWrapper<Comm.PBMessage.Builder, Comm.PBMessage.Builder>> pendingTasks = new LongSparseArray();

    /**
     * An unknown sn does nothing. A found entry is always removed, but IMClient.cancelMsg runs
     * only when shouldCancelInQueue is true; with false the task is simply no longer tracked here.
     */
    public static void cancelPendingTask(long msgSn, boolean shouldCancelInQueue) {
        NanoMarsTaskWrapper<Comm.PBMessage.Builder, Comm.PBMessage.Builder> task = pendingTasks.get(msgSn);
        if (task != null) {
            if (shouldCancelInQueue) {
                IMClient.getInstance().cancelMsg(task);
            }
            pendingTasks.remove(msgSn);
        }
    }

    /**
     * Uploads the audio from its local path. On success the URL goes onto audioAttachment, the row
     * found by sn is saved with it, and a copy is sent.
     */
    public static void uploadAudio(AudioAttachment audioAttachment, final long sn, Context context, final LoadCallback loadCallback) {


        OssService ossService = new OssService(4, context);
        ossService.putFileToType(audioAttachment.getPath(), new OssService.Callback() {


            @Override
            public void onSuccess(final List<OssService.ObjectBean> imageBeans) {
                // Only the first returned object is read, so an empty result list throws
                // IndexOutOfBoundsException inside this callback; the other single-file uploads
                // read it the same way.
                final String key = imageBeans.get(0).getObjectKey();
                final String url = OssConfig.BUCKET_ENDPOINT_URL + key;
                audioAttachment.setUrl(url);
                LogUtils.logError("devtag", "上传音频成功 url = " + url);
                ChatBeanDb chatBeanDb = new ChatBeanDb();
                ImChatBean imChatBean = chatBeanDb.queryBySn(sn);
                if (imChatBean != null) {
                    // The clone gets separate content below. The saved row keeps the attachment
                    // with its local path, while the sent bean gets the same JSON with the path
                    // emptied.
                    ImChatBean changebean = imChatBean.clone();
                    imChatBean.setContent(audioAttachment.toJson(false));
                    chatBeanDb.update(imChatBean);
                    // Built from the JSON, so clearing its path leaves audioAttachment, already
                    // saved, untouched.
                    AudioAttachment af = new AudioAttachment(audioAttachment.toJson(false));
                    af.setPath("");
                    changebean.setContent(af.toJson(false));
                    ChatTask mTask = new ChatTask(changebean, changebean.getTargetId());
                    IMClient.getInstance().sendMsg(mTask);
                    getPendingTasks().put(imChatBean.getMsgSn(), mTask);

                    // onLoadSuccess is reached only when a row exists for sn. A missing row calls
                    // nothing, while onError calls onLoadFail.
                    if (loadCallback != null) {
                        loadCallback.onLoadSuccess(key, url);
                    }
                }
            }

            @Override
            public void onError() {
                LogUtils.logError("devtag", "上传音频失败，请重试");
                if (loadCallback != null) {
                    loadCallback.onLoadFail();
                }
            }
        });
    }

    /**
     * Reports the key and URL through the single-value onLoadSuccess; neither ChatBeanDb nor
     * IMClient is involved.
     */
    public static void uploadImage(File file, Context context, final LoadCallback loadCallback) {
        OssService ossService = new OssService(4, context);
        ossService.putFileToType(file.getAbsolutePath(), new OssService.Callback() {


            @Override
            public void onSuccess(List<OssService.ObjectBean> imageBeans) {
                String key = imageBeans.get(0).getObjectKey();
                String url = OssConfig.BUCKET_ENDPOINT_URL + key;
                if (loadCallback != null) {
                    loadCallback.onLoadSuccess(key, url);
                }
            }

            @Override
            public void onError() {
                if (loadCallback != null) {
                    loadCallback.onLoadFail();
                }
            }
        });
    }


    public static void uploadImages(List<File> files, Context context, final LoadCallback loadCallback) {
        OssService ossService = new OssService(4, context);
        ossService.putAllFiles(files, new OssService.Callback() {


            @Override
            public void onSuccess(List<OssService.ObjectBean> imageBeans) {
                List<String> keys = new ArrayList<>();
                List<String> urls = new ArrayList<>();
                // keys and urls grow in step, so urls[i] is the endpoint plus keys[i], in the
                // order OssService returned them.
                for (OssService.ObjectBean object : imageBeans) {
                    keys.add(object.getObjectKey());
                    urls.add(OssConfig.BUCKET_ENDPOINT_URL + object.getObjectKey());

                }
                if (loadCallback != null) {
                    loadCallback.onLoadSuccess(keys, urls);
                }
            }

            @Override
            public void onError() {
                if (loadCallback != null) {
                    loadCallback.onLoadFail();
                }
            }
        });
    }


    /**
     * Unlike the audio, map and video paths, the row's content becomes the bare URL, and the same
     * bean, not a clone, is both saved and sent.
     */
    public static void uploadImageMessage(File file, final long msgSn, Context context) {
        OssService ossService = new OssService(4, context);
        ossService.putFileToType(file.getAbsolutePath(), new OssService.Callback() {
            @Override
            public void onSuccess(List<OssService.ObjectBean> imageBeans) {
                String key = imageBeans.get(0).getObjectKey();
                // Posted before the lookup, so the event fires even when no row matches msgSn.
                EventBus.getDefault().post(new UploadPicUrlEvent(key));
                String url = OssConfig.BUCKET_ENDPOINT_URL + key;
                ChatBeanDb chatBeanDb = new ChatBeanDb();
                ImChatBean imChatBean = chatBeanDb.queryBySn(msgSn);
                if (imChatBean != null) {
                    imChatBean.setContent(url);
                    chatBeanDb.update(imChatBean);
                    ChatTask mTask = new ChatTask(imChatBean, imChatBean.getTargetId());
                    IMClient.getInstance().sendMsg(mTask);
                    getPendingTasks().put(imChatBean.getMsgSn(), mTask);
                }

            }

            @Override
            public void onError() {
                // Failure is only logged: the row keeps its old content, nothing is sent and
                // pendingTasks is unchanged.
                Lg.e(TAG, "消息" + msgSn + "图片上传失败：");
            }
        });
    }

    /**
     * Uploads the map snapshot from the attachment's local path. The URL becomes the map shot of
     * both the saved attachment and the sent copy.
     */
    public static void uploadMapMessage(MapAttachment mapAttachment, final long msgSn, Context context) {
        OssService ossService = new OssService(4, context);
        ossService.putFileToType(mapAttachment.getPath(), new OssService.Callback() {
            @Override
            public void onSuccess(List<OssService.ObjectBean> imageBeans) {
                String key = imageBeans.get(0).getObjectKey();
                String url = OssConfig.BUCKET_ENDPOINT_URL + key;
                ChatBeanDb chatBeanDb = new ChatBeanDb();
                ImChatBean imChatBean = chatBeanDb.queryBySn(msgSn);
                if (imChatBean != null) {

                    ImChatBean changebean = imChatBean.clone();
                    mapAttachment.setMapShot(url);
                    imChatBean.setContent(mapAttachment.toJson(false));
                    chatBeanDb.update(imChatBean);
                    // A fresh attachment with only title, coordinates, content and map shot, so
                    // the local path stays out of what is sent.
                    MapAttachment af = new MapAttachment();
                    af.setTitle(mapAttachment.getTitle());
                    af.setLatitude(mapAttachment.getLatitude());
                    af.setLongitude(mapAttachment.getLongitude());
                    af.setContent(mapAttachment.getContent());
                    af.setMapShot(url);
                    changebean.setContent(af.toJson(false));
                    ChatTask mTask = new ChatTask(changebean, imChatBean.getTargetId());
                    IMClient.getInstance().sendMsg(mTask);
                    getPendingTasks().put(imChatBean.getMsgSn(), mTask);
                }
            }

            @Override
            public void onError() {
                Lg.e(TAG, "消息" + msgSn + "地图上传失败：");
            }
        });
    }

    /**
     * Writes a thumbnail beside the video and uploads cover and video in one call. It then saves
     * both URLs into the row and sends a reduced copy.
     */
    public static void uploadVideo(VideoAttachment videoAttachment, final long msgSn, Context context) {
        String videoPath = videoAttachment.getPath();
        String[] split = videoPath.split(File.separator);
        String s = split[split.length - 1];
        // The last path segment is swapped for the current time in milliseconds plus .jpg, so
        // /x/clip.mp4 becomes /x/<millis>.jpg in the same folder.
        String coverPath = videoPath.replace(s, System.currentTimeMillis() + ".jpg");
        createVideoThumbnail(videoAttachment.getVideoPath(), coverPath);
        // Cover first, video second: onSuccess reads index 0 as the cover key and index 1 as the
        // video key, so this order must stay.
        List files = new ArrayList();
        files.add(new File(coverPath));
        files.add(new File(videoAttachment.getVideoPath()));

        OssService ossService = new OssService(4, context);
        ossService.putAllFiles(files, new OssService.Callback() {
            @Override
            public void onSuccess(List<OssService.ObjectBean> imageBeans) {
                String coverKey = imageBeans.get(0).getObjectKey();
                String videoKey = imageBeans.get(1).getObjectKey();
                String coverUrl = OssConfig.BUCKET_ENDPOINT_URL + coverKey;
                String videoUrl = OssConfig.BUCKET_ENDPOINT_URL + videoKey;
                videoAttachment.setCoverUrl(coverUrl);
                videoAttachment.setVideoUrl(videoUrl);
                LogUtils.logError("devtag", "上传短视频封面成功 url = " + coverUrl);
                LogUtils.logError("devtag", "上传短视频成功 url = " + videoUrl);
                ChatBeanDb chatBeanDb = new ChatBeanDb();
                ImChatBean imChatBean = chatBeanDb.queryBySn(msgSn);
                if (imChatBean != null) {
                    ImChatBean changebean = imChatBean.clone();
                    imChatBean.setContent(videoAttachment.toJson(false));
                    chatBeanDb.update(imChatBean);
                    // Holds just the two URLs and the duration; local paths remain only in the
                    // saved row.
                    VideoAttachment af = new VideoAttachment();
                    af.setVideoUrl(videoUrl);
                    af.setCoverUrl(coverUrl);
                    af.setDuration(videoAttachment.getDuration());
                    changebean.setContent(af.toJson(false));
                    ChatTask mTask = new ChatTask(changebean, imChatBean.getTargetId());
                    IMClient.getInstance().sendMsg(mTask);
                    getPendingTasks().put(changebean.getMsgSn(), mTask);

                }
            }

            @Override
            public void onError() {
                // Only logged. This method takes no callback, so the row stays unchanged and
                // nothing is sent.
                LogUtils.logError("devtag", "上传短视频失败，请重试");
            }
        });

    }

    /**
     * 创建视频缩略图
     *
     * @param videoPath 视频文件路径
     * @param imagePath 缩略图保存路径
     */
    public static boolean createVideoThumbnail(String videoPath, String imagePath) {
        // Returns false without doing any work when imagePath already exists, and false when no
        // MINI_KIND frame can be decoded. True means a frame was handed to saveBitmap, which
        // recycles it afterwards.
        boolean result = false;
        if (!isFileExists(imagePath)) {
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
            if (bitmap != null) {
                saveBitmap(bitmap, imagePath, true);
                result = true;
            }
        }
        return result;
    }


    public static boolean isFileExists(String path) {
        // Null or empty paths return false before reaching new File, which throws on null.
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return new File(path).exists();
    }

    public static void addLoadCallback(LoadCallback callback) {
        loadCallbacks.add(callback);
    }

    public static boolean saveBitmap(Bitmap bitmap, String fullFileName, boolean recycle) {
        boolean isSuccess = false;
        // A null bitmap or an empty name returns false and leaves the bitmap alone. Otherwise it
        // writes JPEG at quality 80. If the file can't be opened the result is false, yet finally
        // still closes any stream and recycles the bitmap when recycle is true, so callers must
        // not reuse that bitmap.
        if (bitmap != null && !TextUtils.isEmpty(fullFileName)) {
            BufferedOutputStream bos = null;
            try {
                bos = new BufferedOutputStream(new FileOutputStream(fullFileName));
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                isSuccess = true;
            } catch (FileNotFoundException e) {
                // 无法创建文件时返回 false
            } finally {
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (IOException e) {
                    }
                }
                if (recycle) {
                    bitmap.recycle();
                }
            }
        }
        return isSuccess;
    }

    /****    文件上传回调    ****/
    public static List<LoadCallback> loadCallbacks = new ArrayList<>();

    public static void removeLoadCallback(LoadCallback loadCallback) {
        loadCallbacks.remove(loadCallback);
    }


    /**
     * The single key/url overload serves single-file uploads, and the list overload serves
     * uploadImages. Each caller overrides only the callback its upload answers with; the others do nothing.
     */
    public static interface LoadCallback {

        default void onLoadSuccess(String key, String url) {}

        default void onLoadSuccess(List<String> keys, List<String> urls) {}

        /**
         * uploadAudio, uploadImage and uploadImages call this on any OssService error;
         * uploadImageMessage, uploadMapMessage and uploadVideo take no callback and only log.
         */
        default void onLoadFail() {}

    }

}
