/*
 * Wraps another RequestBody and counts the bytes it writes so upload progress can be reported to a
 * listener on the Android main thread. Length and media type come straight from the wrapped body.
 * writeTo puts a counting ForwardingSink from wrapSink between the wrapped body and OkHttp's sink,
 * flushes, then sets done, and the sink checks done on each write before posting the running
 * total.
 */
package com.ralmero.baselib.net;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

/**
 * @description: RequestBody的装饰类
 * 为RequestBody添加进度获取功能
 */
public class ProgressRequestBody extends RequestBody {

    // 实际的 待包装请求体
    public final RequestBody body;

    /**
     * The wrapped sink of the latest writeTo call.
     */
    public BufferedSink bufferedSink;

    // 判断是否传输完成
    public boolean done;

    // 进度回调接口
    public final UploadProgressListener listener;

    public String tag;

    // 写入回调
    public interface UploadProgressListener {
        void onProgress(long currentIndex, long totalLength);
    }

    public ProgressRequestBody(RequestBody body,
                               UploadProgressListener listener, String tag) {
        this.body = body;
        this.listener = listener;
        this.tag = tag;
    }


    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // The sink passed in is rewrapped on every call, whatever the tag.
        // 重新包装 BufferedSink
        bufferedSink = Okio.buffer(wrapSink(sink));
        // 写入
        body.writeTo(bufferedSink);
        // 必须调用flush，否则最后一部分数据可能不会被写入
        bufferedSink.flush();
        // 标记完成
        done = true;

    }

    /**
     * 重新包装Sink
     */
    public final Sink wrapSink(Sink sink) {

        // Each wrap starts fresh counters, so a second writeTo call on the same body counts from
        // zero again.
        return new ForwardingSink(sink) {

            // 当前写入字节数
            long writted = 0L;

            // 总字节长度，避免多次调用 contentLength()
            long totalLength = 0L;


            @Override
            public void write(Buffer source, long byteCount)
                    throws IOException {

                // Forwards the bytes first, so a failing write throws before the counter moves.
                super.write(source, byteCount);

                // The wrapped body's contentLength is read on the first write and cached; a body
                // that reports 0 is asked again on each write.
                if (totalLength == 0) {
                    // 获得 contentLength
                    // 避免多次调用 contentLength()
                    totalLength = contentLength();
                }
                writted += byteCount;

                //  通过观察者模式 在请求的写的同时 回传 上传进度
                // 回调 上传接口
                if (done) Observable.just(writted)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                // 回调上传接口
                                listener.onProgress(writted, totalLength);

                            }
                        });
            }
        };
    }
}
