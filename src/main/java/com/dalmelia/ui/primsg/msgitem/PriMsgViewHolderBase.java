/*
 * Renders one chat message row. convert stores the bound view, context and message. inflate finds
 * the shared row views and adds the subclass content layout to the content container once. refresh
 * then sets the avatar, time stamp, send status, click handlers and bubble placement before
 * handing over to the subclass through bindContentView. Subclasses supply the content layout and
 * its binding through three abstract methods and may override hooks for clicks, centring and
 * bubble backgrounds. Audio attachments are downloaded on an io thread and written to a new file,
 * and the local path is saved back into the attachment and the database.
 */
package com.dalmelia.ui.primsg.msgitem;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.FileUtils;
import com.bumptech.glide.Glide;
import com.com.yz.beijing.greendao.entity.ImChatBean;
import com.example.imuikit.R;
import com.dalmelia.impl.ImUIKitImpl;
import com.dalmelia.storage.ChatBeanDb;
import com.dalmelia.ui.primsg.adapter.BaseMultiItemFetchLoadAdapter;
import com.dalmelia.ui.primsg.adapter.PriMsgAdapter;
import com.dalmelia.ui.primsg.attachment.AudioAttachment;
import com.dalmelia.ui.primsg.holder.BaseViewHolder;
import com.dalmelia.ui.primsg.holder.RecyclerViewHolder;
import com.dalmelia.utils.MsgTimeUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.ralmero.baselib.apiservice.CommonApiService;
import com.ralmero.baselib.base.UserManager;
import com.ralmero.baselib.net.factory.ServiceFactory;
import com.ralmero.baselib.net.oss.OssConfig;
import com.ralmero.baselib.utils.CheckClickUtils;
import com.ralmero.baselib.utils.PathUtils;
import com.ralmero.baselib.utils.ReportUMCustomEventUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

import okhttp3.ResponseBody;

public abstract class PriMsgViewHolderBase extends RecyclerViewHolder<BaseMultiItemFetchLoadAdapter, BaseViewHolder, ImChatBean>

{
    /**
     * Row root set by convert; findViewById searches inside it, so it must be set before inflate
     * runs.
     */
    public View view;
    private RoundedImageView avatarLeft;
    public RoundedImageView avatarRight;
    public FrameLayout contentContainer;
    public TextView timeTextView;
    public TextView readReceiptTextView;

    /**
     * The message bound by the last convert call; the listeners created in refresh read this field
     * when they fire, not a value captured at bind time.
     */
    public ImChatBean message;
    public BaseMultiItemFetchLoadAdapter adapter;
    public Context context;

    public ImageView ivState;
    public FrameLayout fraState;
    public ImageView leftBadge;

    public ProgressBar progress;


    /**
     * Replaced on every refresh and attached to the content container; because it reads the
     * holder's fields, a long press acts on whatever message is bound at that moment.
     */
    public View.OnLongClickListener longClickListener;

    /**
     * A message counts as received exactly when isSend() is false; this picks the left avatar,
     * left gravity and left background.
     */
    public boolean isReceivedMessage() {
        return !message.isSend();
    }

    /**
     * 长按事件响应处理
     *
     * @return 长按事件是否处理掉
     */
    public boolean onItemLongClick() {
        // Hook called first by the long-click listener; when it returns true, the listener returns
        // false without notifying the adapter's event listener.
        return false;
    }

    /**
     * 内容区域点击事件响应处理
     */
    public void onItemClick() {

    }


    public PriMsgViewHolderBase(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
        this.adapter = adapter;
    }


    @Override
    public void convert(BaseViewHolder holder, ImChatBean data, int position, boolean isScrolling) {
        // Order matters: view, context and message must be set before inflate, which searches
        // view, and before refresh, which reads message and the found views; bindHolder runs last,
        // so a subclass sees a fully set up row.
        view = holder.getConvertView();
        this.context = holder.getContext();
        this.message = data;
        inflate();
        refresh();
        bindHolder(holder);
    }


    public void bindHolder(BaseViewHolder holder) {

    }

    /***********************
     * 内容展示
     ************************/

    /**
     * 加载视图
     */
    public final void inflate() {
        timeTextView = (TextView) findViewById(R.id.message_item_time);
        ivState = (ImageView) findViewById(R.id.ivState);
        fraState = (FrameLayout) findViewById(R.id.fraState);
        progress = (ProgressBar) findViewById(R.id.progress);

        avatarLeft = (RoundedImageView) findViewById(R.id.message_item_portrait_left);
        leftBadge = (ImageView) findViewById(R.id.iv_badge);
        avatarRight = (RoundedImageView) findViewById(R.id.message_item_portrait_right);

        contentContainer = (FrameLayout) findViewById(R.id.message_item_content);


        readReceiptTextView = (TextView) findViewById(R.id.textViewAlreadyRead);


        // A recycled row keeps its inflated content, so the subclass layout is added only while
        // the container is empty; inflating it again would stack a second copy.
        if (contentContainer.getChildCount() == 0) {
            View.inflate(view.getContext(), getContentResId(), contentContainer);
        }
        // Runs on every bind, including when the layout was already present, so subclasses look up
        // their views again each time.
        inflateContentView();
    }

    public boolean shouldDisplayNick() {
        return false;
    }


    public boolean shouldDisplayReceipt() {
        return true;
    }

    public boolean isShowHeadImage() {
        return true;
    }

    public boolean isShowBubble() {
        return true;
    }

    public void refreshCurrentItem() {
        // Before the first convert, no message is bound and no views have been found, so a refresh
        // then would fail on null.
        if (message != null) {
            refresh();
        }

    }

    /**
     * 刷新
     */
    public final void refresh() {
        // Base-level setup comes first and bindContentView last, so a subclass can change what
        // earlier steps set, such as the background applied by setContent.
        setHeadImageView();
        setTimeTextView();
        setStatus();
        setOnClickListener();
        setLongClickListener();
        setContent();
        setReadReceipt();
        bindContentView();
    }

    /**
     * 已读回执
     */
    private void setReadReceipt() {
    }


    /**
     * 时间戳
     */
    private void setTimeTextView() {
        // The adapter decides per message whether a time stamp shows; otherwise the time view is
        // removed from layout with GONE.
        if (getMsgAdapter().isChecked(message)) {
            timeTextView.setVisibility(View.VISIBLE);
            // getTime() is in seconds, so it is scaled to milliseconds; for example 1,700,000,000
            // becomes 1,700,000,000,000 ms.
            String content = MsgTimeUtils.formatTime(message.getTime() * 1000L, false);
            // When the formatted text contains "1970", as a zero time stamp gives if the format
            // includes the year, the current time is shown instead.
            if (content.contains("1970")) {
                String currenttime = MsgTimeUtils.formatTime(System.currentTimeMillis(), false);
                timeTextView.setText(currenttime);
            } else
                timeTextView.setText(content);
        } else
            timeTextView.setVisibility(View.GONE);
    }


    /**
     * 设置头像
     */
    private void setHeadImageView() {
        RoundedImageView headImageView;
        // Received messages use the left avatar and sent ones the right; the other side is always
        // hidden first, so a recycled row never shows both.
        headImageView = isReceivedMessage() ? avatarLeft : avatarRight;
        RoundedImageView v = isReceivedMessage() ? avatarRight : avatarLeft;
        v.setVisibility(View.GONE);
        if (!isShowHeadImage()) {
            headImageView.setVisibility(View.GONE);
            leftBadge.setVisibility(View.GONE);
            return;
        }


        // Centred items show no avatar and no badge on either side.
        if (isMiddleItem()) {
            headImageView.setVisibility(View.GONE);
            leftBadge.setVisibility(View.GONE);
        } else if (isReceivedMessage()) {
            headImageView.setVisibility(View.VISIBLE);
            // The badge shows only on received messages and only when the local user is not male;
            // it loads the adapter's session id as its image source, with a transparent
            // placeholder and error image.
            if (UserManager.isMale()) {
                leftBadge.setVisibility(View.GONE);
            } else {

                leftBadge.setVisibility(View.VISIBLE);
                String kfAvater = getMsgAdapter().getSessionId();
                Glide.with(context)
                        .load(kfAvater == null ? "" : kfAvater)
                        .error(R.color.transparent)
                        .placeholder(R.color.transparent)
                        .into(leftBadge);

            }
            // Messages whose sender equals UserManager.getKfId() get a fixed header image instead
            // of a loaded one.
            if (message.getSenderId() == UserManager.getKfId()) {
                headImageView.setImageResource(R.mipmap.ic_complain_header);
            } else {
                // Other received messages load the adapter's getUserId() value as the avatar, with
                // a gray placeholder and error colour.
                String receiveAvater = getMsgAdapter().getUserId();
                Glide.with(context)
                        .load(receiveAvater)
                        .error(R.color.gray7)
                        .placeholder(R.color.gray7)
                        .into(headImageView);
            }

        } else {
            // Sent messages show the local user's avatar from UserManager and never the badge.
            headImageView.setVisibility(View.VISIBLE);
            leftBadge.setVisibility(View.GONE);
            Glide.with(context)
                    .load(UserManager.getAvatar())
                    .error(R.color.gray7)
                    .placeholder(R.color.gray7)
                    .into(headImageView);
        }


    }

    /**
     * 设置内容布局
     */
    private void setContent() {
        // With no bubble and not centred, placement and background stay as the layout or an
        // earlier bind left them.
        if (!isShowBubble() && !isMiddleItem()) {
            return;
        }

        // Centred items get bias 0.5 and keep their current background. Side items get bias 0 or 1
        // plus the subclass background, where a resource id of 0 removes the background.
        if (isMiddleItem()) {
            setGravity(contentContainer, Gravity.CENTER);
        } else {
            if (isReceivedMessage()) {
                setGravity(contentContainer, Gravity.LEFT);
                contentContainer.setBackgroundResource(leftBackground());
            } else {
                setGravity(contentContainer, Gravity.RIGHT);
                contentContainer.setBackgroundResource(rightBackground());
            }

        }
    }

    public void setGravity(View target, int gravityStyle) {
        // The cast requires target to sit directly in a ConstraintLayout; any other parent gives a
        // ClassCastException. Only the horizontal bias changes, so other constraints and margins
        // stay.
        ConstraintLayout.LayoutParams layout = (ConstraintLayout.LayoutParams) target.getLayoutParams();
        switch (gravityStyle) {
            case Gravity.LEFT:
                layout.horizontalBias = 0;
                break;
            case Gravity.CENTER:
                layout.horizontalBias = 0.5f;
                break;
            case Gravity.RIGHT:
                layout.horizontalBias = 1;
                break;
            // Any gravity other than LEFT, CENTER or RIGHT, such as START, is treated as centred.
            default:
                layout.horizontalBias = 0.5f;
                break;
        }
        target.setLayoutParams(layout);
    }

    public void setFrameGravity(View target, int gravityStyle) {
        // A fresh wrap-content RelativeLayout params object replaces the old one, so earlier
        // margins and rules are dropped, and target must sit inside a RelativeLayout.
        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        switch (gravityStyle) {
            case Gravity.LEFT:
                layout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layout.addRule(RelativeLayout.CENTER_VERTICAL);
                break;
            case Gravity.CENTER:
                layout.addRule(RelativeLayout.CENTER_IN_PARENT);
                layout.addRule(RelativeLayout.CENTER_VERTICAL);
                break;
            case Gravity.RIGHT:
                layout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layout.addRule(RelativeLayout.CENTER_VERTICAL);
                break;
            default:
                layout.addRule(RelativeLayout.CENTER_IN_PARENT);
                layout.addRule(RelativeLayout.CENTER_VERTICAL);
        }
        target.setLayoutParams(layout);
    }

    /**
     * 发送状态
     */
    private void setStatus() {
        // The status frame shows only for sent messages whose type is not 7, which the factory
        // treats as the custom type.
        if(message.isSend()&&message.getMsgType()!= 7)
            fraState.setVisibility(View.VISIBLE);
        else
            fraState.setVisibility(View.GONE);

        // The read-receipt view is hidden on every bind; nothing in this class makes it visible.
        readReceiptTextView.setVisibility(View.GONE);
        int status = message.getStatus();
        // A failed message is sent again by a tap on its error icon.
        ivState.setOnClickListener(ImChatBean.isSendFailed(message) && getMsgAdapter().getEventListener() != null
                ? v -> getMsgAdapter().getEventListener().onFailedBtnClick(message) : null);
        // Status 0 shows the error icon if the message counts as failed and a spinner otherwise;
        // 1, 2 and 3 all show the success icon; any other value shows the spinner.
        switch (status) {
            case 0:
                if (ImChatBean.isSendFailed(message)) {
                    ivState.setImageResource(R.drawable.ic_error);
                    ivState.setVisibility(View.VISIBLE);
                    progress.setVisibility(View.GONE);
                } else {
                    ivState.setVisibility(View.GONE);
                    progress.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                ivState.setVisibility(View.VISIBLE);
                progress.setVisibility(View.GONE);
                ivState.setImageResource(R.drawable.ic_success);
                break;
            case 2:
                ivState.setVisibility(View.VISIBLE);
                progress.setVisibility(View.GONE);
                ivState.setImageResource(R.drawable.ic_success);
                break;
            case 3:
                ivState.setVisibility(View.VISIBLE);
                progress.setVisibility(View.GONE);
                ivState.setImageResource(R.drawable.ic_success);
                break;
            default:
                ivState.setVisibility(View.GONE);
                progress.setVisibility(View.VISIBLE);
                readReceiptTextView.setVisibility(View.GONE);
                break;
        }


    }


    /**
     * 点击事件响应处理
     */
    private void setOnClickListener() {
        // Taps on the content container go to the subclass hook onItemClick.
        contentContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick();
            }
        });

        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Quick repeated taps, as judged by CheckClickUtils, are dropped before the
                // session listener is told.
                if (CheckClickUtils.isFastClick())
                    return;
                ImUIKitImpl.getSessionEventListener().onAvatarClicked(context, message);
            }
        };
        // Only the left avatar, used for received messages, gets this listener.
        avatarLeft.setOnClickListener(l);
    }


    /**
     * 长按事件响应处理
     */
    private void setLongClickListener() {
        longClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The subclass hook runs first; the adapter listener is called and the event
                // consumed only when the hook returns false and a listener is set.
                if (onItemLongClick()) {
                    return false;
                } else {
                    if (getMsgAdapter().getEventListener() != null) {
                        getMsgAdapter().getEventListener().onViewHolderLongClick(contentContainer, view, message);
                        return true;
                    }
                    return false;
                }
            }
        };
        contentContainer.setOnLongClickListener(longClickListener);
    }


    /**
     * 缩略图FrameLayout布局参数设置
     **/
    public void setLayoutParams(int size, int maxSize, View... imageViews) {
        // Each view gets width size and height maxSize; every view must already have layout
        // params, or the field writes fail on null.
        for (View imageView : imageViews) {
            ViewGroup.LayoutParams maskParams = imageView.getLayoutParams();
            maskParams.width = size;
            maskParams.height = maxSize;
            imageView.setLayoutParams(maskParams);
        }
    }


    public <T extends View> T findViewById(int id) {
        // Unchecked cast to the caller's type: asking for the wrong view type fails with a
        // ClassCastException at the assignment, and an id not found yields null.
        return (T) view.findViewById(id);
    }


    public final PriMsgAdapter getMsgAdapter() {
        // The adapter given to the constructor must be a PriMsgAdapter, or every call reaching
        // this cast fails.
        return (PriMsgAdapter) adapter;
    }


    /************************** 父类函数 ******************************/
    // 以下函数按照被调用次序依次列出

    // 1.调用inflate()加载内容区域VIEW，供子类覆盖
    public abstract int getContentResId();

    // 2.完成视图创建，供子类覆盖
    public abstract void inflateContentView();

    // 3.完成数据绑定，供子类覆盖
    public abstract void bindContentView();

    /***************************** 以下函数供子类覆盖 ***************************************/

    // 判断是居中，依次为左右分布VIEW
    public boolean isMiddleItem() {
        // Returning true centres the content, hides both avatars and skips the left and right
        // backgrounds.
        return false;
    }

    /**
     * Resource id of the received bubble background; 0 makes setContent remove the background.
     */
    public int leftBackground() {
        return 0;
    }

    public int rightBackground() {
        return 0;
    }


    /**
     * 写入音频文件
     *
     * @param body {@link ResponseBody}
     * @return 是否写入成功
     */

    public boolean writeResponseBodyToDisk(ResponseBody body) {
        // Writes for the currently bound message; downloadAudioAttachment uses the private
        // overload with the message it captured instead.
        return writeResponseBodyToDisk(body, message);
    }

    private boolean writeResponseBodyToDisk(ResponseBody body, ImChatBean target) {

        File mFile;
        try {

            // The attachment is parsed before the file is made, so the new path can be set once
            // the data is written.
            AudioAttachment tempAttachment = new AudioAttachment(target.getAttachment());
            // Each download gets a new random name under the audio directory, so earlier files are
            // never overwritten.
            mFile = new File(PathUtils.getAudioPath() + File.separator + UUID.randomUUID().toString() + ".aac");
            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                // Returns false without reading the body when FileUtils.createOrExistsFile reports failure.
                if (!FileUtils.createOrExistsFile(mFile)) {
                    return false;
                }

                // The body is copied in 4096-byte chunks until read returns -1 at end of stream.
                byte[] fileReader = new byte[4096];

                body.contentLength();

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(mFile);

                while (true) {
                    int read = inputStream.read(fileReader);

                    if (read == -1) {
                        break;
                    }

                    outputStream.write(fileReader, 0, read);
                }

                outputStream.flush();
                //以下为更新数据库
                JSON.parseObject(target.getAttachment());

                // Only after a complete write is the local path stored in the attachment JSON and
                // the message saved through ChatBeanDb; a failed write leaves the stored
                // attachment unchanged.
                tempAttachment.setPath(mFile.getAbsolutePath());
                target.setAttachment(tempAttachment.toJson(false));
                new ChatBeanDb().update(target);

                return true;
            } catch (IOException e) {
                // A read or write error gives false; the finally block still closes both streams.
                return false;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            // Errors thrown while closing the streams end up here and make the result false, even
            // after a complete write.
            return false;
        }
    }


    public void downloadAudioAttachment() {

        // With no attachment there is no URL, so nothing is downloaded.
        if(TextUtils.isEmpty(message.getAttachment()))
            return;

        final AudioAttachment fileAttachment = new AudioAttachment(message.getAttachment());
        // The message is captured now because convert may rebind this holder to another message
        // before the download ends; the path is then written to the message that started it.
        final ImChatBean target = message;


        // The download and the file write run on io threads; only the result callbacks switch to
        // the main thread.
        ServiceFactory.createDefaultServiceAtUrl(OssConfig.ENDPOINT, CommonApiService.class)
                .download(fileAttachment.getUrl())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnNext(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) throws Exception {
                        // A failed write becomes an IOException, so the stream ends in onError
                        // instead of onNext.
                        if (!writeResponseBodyToDisk(responseBody, target)) {
                            throw new IOException("audio write failed");
                        }

                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        // After a successful write, onItemClick runs only when context is an
                        // Activity that is not finishing.
                        if (context != null &&
                                context instanceof Activity &&
                                !((Activity) context).isFinishing()
                        ) {
                            onItemClick();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Download errors and write failures both end here, reporting the
                        // attachment URL.
                        ReportUMCustomEventUtils.reportNetworkError(fileAttachment.getUrl());
                    }

                    @Override
                    public void onComplete() {

                    }

                });
    }

}
