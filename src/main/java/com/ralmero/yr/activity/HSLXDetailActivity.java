/*
 * Edits a list of message groups for one chat type: it loads the groups through a presenter, lets
 * the user add, edit and delete groups and their messages, and submits the whole list back. Type 1
 * groups are keyed by a send-time slot and type 2 groups by a keyword, matching the two screen
 * titles. The adapter holds one flat list in which each expanded group (HSLXDetailBean) is
 * followed by its messages (HSLXDetailSubBean). Message edits go to HSLXEditActivity under request
 * code 1001 and return through onActivityResult. The changed flag guards leaving the screen.
 */
package com.ralmero.yr.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.gyf.immersionbar.ImmersionBar;
import com.ralmero.baselib.base.BaseActivity;
import com.ralmero.baselib.base.UserManager;
import com.ralmero.baselib.utils.LogUtils;
import com.ralmero.baselib.widget.CommonHintDialog;
import com.ralmero.yr.R;
import com.ralmero.yr.adapter.HSLXDetailAdapter;
import com.ralmero.yr.bean.DZHHSTimeBean;
import com.ralmero.yr.bean.HSLXDetailBean;
import com.ralmero.yr.bean.UpdateHSChatListBean;
import com.ralmero.yr.bean.UpdateHSMsgListBean;
import com.ralmero.yr.bean.UpdateHSRequestBean;
import com.ralmero.yr.contract.AppContract;
import com.ralmero.yr.event.RefreshHSLXListEvent;
import com.ralmero.yr.presenter.HSLXDetailPresenterImpl;
import com.ralmero.yr.presenter.UpdateHSPresenterImpl;
import com.ralmero.yr.widget.AddDZHHSDialog;
import com.ralmero.yr.widget.AddHFHSDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HSLXDetailActivity extends BaseActivity implements AppContract.HSLXDetailView, AppContract.UpdateHSView {

    @BindView(R.id.view_status)
    public View viewStatus;
    @BindView(R.id.rv_data)
    public RecyclerView rvData;

    public HSLXDetailAdapter adapter;

    /**
     * Screen mode: 1 uses time-slot groups and 2 uses keyword groups; any other value gives an
     * empty title and an inert add button.
     */
    public int type;
    /**
     * Id of the chat type whose details are loaded and submitted; both fields fall back to 0 when
     * their extra is missing.
     */
    public long typeId;

    public HSLXDetailPresenterImpl detailPresenter;
    public UpdateHSPresenterImpl updatePresenter;

    /**
     * Set by every local add, edit or delete and never cleared; while true, leaving the screen
     * goes through the submit-or-discard dialog instead of closing directly.
     */
    public boolean changed;

    /**
     * These extra keys must match the ones read in initParams.
     */
    public static void start(Context context, int type, long typeId) {
        Intent intent = new Intent(context, HSLXDetailActivity.class);
        intent.putExtra("key_type", type);
        intent.putExtra("key_type_id", typeId);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_hslx_detail;
    }

    @Override
    public void initData() {
        super.initData();
        // loadData uses detailPresenter, which initParams creates, so initParams must run before
        // data is requested.
        loadData();
    }

    @Override
    public void initParams() {
        //接收参数
        Intent intent = getIntent();
        type = intent.getIntExtra("key_type", 0);
        typeId = intent.getLongExtra("key_type_id", 0);

        // Both presenters attach to this activity, which receives their results through the two
        // view interfaces.
        initPresenter();
    }

    public final void initPresenter() {
        detailPresenter = new HSLXDetailPresenterImpl();
        detailPresenter.attachView(this);

        updatePresenter = new UpdateHSPresenterImpl();
        updatePresenter.attachView(this);
    }

    @Override
    public void initView() {
        //初始化RecyclerView
        adapter = new HSLXDetailAdapter();
        rvData.setLayoutManager(new LinearLayoutManager(this));
        rvData.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        super.initListener();
        // Only these four child ids raise onItemChildClick; the position it receives indexes the
        // adapter's flat list, where group rows and message rows are mixed.
        adapter.addChildClickViewIds(R.id.tv_add_item, R.id.tv_delete_group, R.id.tv_edit, R.id.tv_delete_item);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_add_item:
                        //新增子项
                        HSLXDetailBean hslxDetailBean = (HSLXDetailBean) HSLXDetailActivity.this.adapter.getData().get(position);
                        // A group holds at most five messages; at five, the add is refused before
                        // the edit screen opens.
                        if (hslxDetailBean.getChildNode().size() >= 5) {
                            ToastUtils.showShort("最多添加5条");
                            return;
                        }
                        // Sending the group's own position with no bean makes onActivityResult
                        // append a new message to that group.
                        HSLXEditActivity.start(HSLXDetailActivity.this, 1001, HSLXDetailActivity.this.type,
                                position, null);
                        break;
                    case R.id.tv_edit:
                        //编辑子项
                        HSLXDetailBean.HSLXDetailSubBean subBean = (HSLXDetailBean.HSLXDetailSubBean) HSLXDetailActivity.this.adapter.getData().get(position);
                        // Here the position points at the message row itself, so onActivityResult
                        // takes its replace branch.
                        HSLXEditActivity.start(HSLXDetailActivity.this, 1001, HSLXDetailActivity.this.type,
                                position, subBean);
                        break;
                    case R.id.tv_delete_item:
                        //删除子项
                        BaseNode node = (BaseNode) HSLXDetailActivity.this.adapter.getData().get(position);
                        HSLXDetailBean.HSLXDetailSubBean subSubBean = (HSLXDetailBean.HSLXDetailSubBean) node;
                        // Finds the owning group's flat index; -1 means nothing is removed,
                        // although changed is still set below.
                        int parentPosition = HSLXDetailActivity.this.adapter.findParentNode(position);
                        if (parentPosition != -1) {
                            BaseNode parentNode = (BaseNode) HSLXDetailActivity.this.adapter.getData().get(parentPosition);
                            if (parentNode instanceof HSLXDetailBean) {
                                HSLXDetailBean hslxDetailBean1 = (HSLXDetailBean) parentNode;
                                int index = hslxDetailBean1.getChildNode().indexOf(subSubBean);
                                if (index != -1) {
                                    //维护原数据的排序
                                    for (int i = 0; i < hslxDetailBean1.getChildNode().size(); i++) {
                                        HSLXDetailBean.HSLXDetailSubBean subBean1 = (HSLXDetailBean.HSLXDetailSubBean) hslxDetailBean1.getChildNode().get(i);
                                        if (i < index) {
                                            //index前部分排序不变
                                            subBean1.setSort(i + 1);
                                        } else {
                                            //index及之后的排序减1
                                            subBean1.setSort(i);
                                        }
                                    }
                                    // Removes the message from the group's child list and from the
                                    // flat list.
                                    HSLXDetailActivity.this.adapter.nodeRemoveData(parentNode, subSubBean);
                                    //刷新受影响的item
                                    int childCount = hslxDetailBean1.getChildNode().size();
                                    LogUtils.logError("ccc0807", "size = " + childCount);
                                    // Redraws the rows from the removed position onward so the
                                    // shifted messages show their new sort values; the group's
                                    // remaining size covers every row after it in the group.
                                    HSLXDetailActivity.this.adapter.notifyItemRangeChanged(position, childCount);
                                }
                            }
                        }
                        changed = true;
                        break;
                    case R.id.tv_delete_group:
                        //删除父项
                        HSLXDetailBean detailBean = (HSLXDetailBean) HSLXDetailActivity.this.adapter.getData().get(position);
                        HSLXDetailActivity.this.adapter.remove(detailBean);
                        changed = true;
                        break;
                    default:
                        break;
                }
            }
        });

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar back arrow follows the same rule as onBackPressed.
                if (changed) {
                    showExitConfirmDialog();
                } else {
                    finish();
                }
            }
        });
    }

    @OnClick({R.id.toolbarRightTv, R.id.tv_add})
    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.toolbarRightTv:
                //提交
                if (changed) {
                    submitUpdate();
                } else {
                    finish();
                }
                break;
            case R.id.tv_add:
                //增加
                if (type == 1) {
                    showAddDzhhsDialog();
                } else if (type == 2) {
                    showAddHfhsDialog();
                }
                break;
        }
    }

    /**
     * Confirm only starts submission, which closes the screen on success; cancel finishes and
     * discards the edits.
     */
    public final void showExitConfirmDialog() {
        new CommonHintDialog.Builder(this)
                .setContent("是否将自动回复内容重新提交")
                .setConfirmText("提交")
                .setCancelText("放弃")
                .setConfirmClickListener(new CommonHintDialog.CommonConfirmClickListener() {
                    @Override
                    public void onConfirmClick() {
                        submitUpdate();
                    }
                })
                .setCancelClickListener(new CommonHintDialog.CommonCancelClickListener() {
                    @Override
                    public void onCancelClick() {
                        finish();
                    }
                })
                .create()
                .show();
    }

    /**
     * Builds the request from group rows only and skips message rows in the flat list, because
     * each group carries its own children. Messages keep their child-list order and their stored
     * sort values.
     */
    public final void submitUpdate() {
        UpdateHSRequestBean requestBean = new UpdateHSRequestBean();
        requestBean.setChatTypeId(typeId);
        requestBean.setType(type);
        requestBean.setUid(UserManager.getUid());
        List<UpdateHSChatListBean> chatList = new ArrayList<>();
        for (BaseNode baseNode : adapter.getData()) {
            if (baseNode instanceof HSLXDetailBean) {
                HSLXDetailBean detailBean = (HSLXDetailBean) baseNode;
                UpdateHSChatListBean chatBean = new UpdateHSChatListBean();
                chatBean.setKeyWord(detailBean.getKeyWord());
                chatBean.setSendTime(detailBean.getSendTime());
                List<BaseNode> childNode = detailBean.getChildNode();
                // A group whose child list is null is sent with no message list at all, not an
                // empty one.
                if (childNode != null) {
                    List<UpdateHSMsgListBean> msgList = new ArrayList<>();
                    for (BaseNode child : childNode) {
                        HSLXDetailBean.HSLXDetailSubBean subBean = (HSLXDetailBean.HSLXDetailSubBean) child;
                        UpdateHSMsgListBean msgBean = new UpdateHSMsgListBean();
                        msgBean.setSort(subBean.getSort());
                        msgBean.setMsgType(subBean.getMsgType());
                        msgBean.setIntervalTime(subBean.getIntervalTime());
                        msgBean.setMsg(subBean.getMsg());
                        msgBean.setCoverUrl(subBean.getCoverUrl());
                        msgBean.setUrl(subBean.getUrl());
                        msgBean.setDur(subBean.getDur());
                        msgBean.setW(subBean.getW());
                        msgBean.setH(subBean.getH());
                        msgBean.setSize(subBean.getSize());
                        msgBean.setExt(subBean.getExt());
                        msgBean.setName(subBean.getName());
                        msgList.add(msgBean);
                    }
                    chatBean.setMsgList(msgList);
                }
                chatList.add(chatBean);
            }
        }
        // For auto-reply, submission is blocked unless some group has the keyword "通用" and at
        // least one message. The check runs before any request is built, so a failure only shows a
        // toast.
        if (type == 2) {
            //自动回复必须配置非空的通用回复
            boolean hasCommonReply = false;
            for (UpdateHSChatListBean chatBean : chatList) {
                if (chatBean.getKeyWord().equals("通用") && chatBean.getMsgList() != null
                        && chatBean.getMsgList().size() > 0) {
                    hasCommonReply = true;
                    break;
                }
            }
            if (!hasCommonReply) {
                ToastUtils.showShort("通用回复需要配置");
                return;
            }
        }
        requestBean.setChatVOList(chatList);
        // The result comes back through onUpdateHsSuccess or onUpdateHsFailure.
        updatePresenter.updateHS(requestBean);
    }

    @Override
    public String getTitleText() {
        String res = "";
        if (type == 1) {
            res = "自动打招呼设置";
        } else if (type == 2) {
            res = "自动回复设置";
        }
        return res;
    }

    @Override
    public boolean isRegisterEventBus() {
        // This screen posts RefreshHSLXListEvent but receives no events itself.
        return false;
    }

    @Override
    public boolean isToolbarShown() {
        return true;
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        // Skips styling while the activity is closing or while the status placeholder is not yet
        // bound.
        if (!isFinishing() && viewStatus != null) {
            ImmersionBar.with(this)
                    .statusBarView(viewStatus)
                    .statusBarDarkFont(true, 0.2f)
                    .init();
        }
    }

    @Override
    public String getRightText() {
        return "提交";
    }

    @Override
    public void onGetHSLXDetailSuccess(List<HSLXDetailBean> data) {
        List<BaseNode> list = new ArrayList<>();
        // Null or empty data leaves the adapter's current list untouched.
        if (data != null && data.size() > 0) {
            for (HSLXDetailBean bean : data) {
                bean.setType(type);
                // Groups start expanded so their messages appear as rows directly after them,
                // which the flat positions in the click handlers depend on.
                bean.setExpanded(true);
                list.add(bean);
            }
            adapter.setNewInstance(list);
        }
    }

    /**
     * Load errors are ignored, and the list keeps whatever it showed before.
     */
    @Override
    public void onGetHSLXDetailFailure(int code, String msg) {

    }

    @Override
    public void onUpdateHsSuccess() {
        //刷新列表
        EventBus.getDefault().post(new RefreshHSLXListEvent(type));
        ToastUtils.showShort("提交成功,审核通过后即可生效");
        finish();
    }

    /**
     * An update failure leaves the screen open with its edits and the changed flag intact, so the
     * user can submit again.
     */
    @Override
    public void onUpdateHsFailure(int code, String msg) {

    }

    public final void loadData() {
        detailPresenter.getHSLXDetail(UserManager.getUid(), typeId, type);
    }

    public final void showAddDzhhsDialog() {
        AddDZHHSDialog dialog = AddDZHHSDialog.newInstance();
        dialog.setOnConfirmClickListener(new AddDZHHSDialog.OnConfirmClickListener() {
            @Override
            public void onConfirmClick(DZHHSTimeBean bean) {
                // The dialog's type value serves as the send-time slot.
                if (containsSendTime(bean.getType())) {
                    ToastUtils.showShort("时间段不可重复");
                } else {
                    HSLXDetailBean detailBean = new HSLXDetailBean();
                    detailBean.setType(1);
                    detailBean.setSendTime(bean.getType());
                    detailBean.setExpanded(true);
                    // A new group starts with no messages.
                    adapter.addData(detailBean);
                    changed = true;
                }
            }
        });
        dialog.show(getSupportFragmentManager(), "AddDZHHSDialog");
    }

    public final void showAddHfhsDialog() {
        AddHFHSDialog dialog = AddHFHSDialog.newInstance();
        dialog.setOnConfirmClickListener(new AddHFHSDialog.OnConfirmClickListener() {
            @Override
            public void onConfirmClick(String keyword) {
                if (containsKeyWord(keyword)) {
                    ToastUtils.showShort("关键词不可重复");
                } else {
                    HSLXDetailBean detailBean = new HSLXDetailBean();
                    detailBean.setType(2);
                    detailBean.setKeyWord(keyword);
                    detailBean.setExpanded(true);
                    adapter.addData(detailBean);
                    changed = true;
                }
            }
        });
        dialog.show(getSupportFragmentManager(), "AddHFHSDialog");
    }

    /**
     * Compares each group's keyword to the new one with exact, case-sensitive equality and stops
     * at the first match.
     */
    public final boolean containsKeyWord(String str) {
        boolean res = false;
        for (BaseNode baseNode : adapter.getData()) {
            if (baseNode instanceof HSLXDetailBean) {
                HSLXDetailBean bean = (HSLXDetailBean) baseNode;
                if (bean.getKeyWord().equals(str)) {
                    res = true;
                    break;
                }
            }
        }
        return res;
    }

    /**
     * Reports a clash when the new slot equals an existing one. It also reports one when the new
     * slot or any existing slot is 0, so a group with slot 0 cannot coexist with any other group.
     * Example: with existing slots 2 and 3, adding 3 or 0 clashes and adding 4 does not.
     */
    public final boolean containsSendTime(int time) {
        boolean res = false;
        for (BaseNode baseNode : adapter.getData()) {
            if (baseNode instanceof HSLXDetailBean) {
                HSLXDetailBean bean = (HSLXDetailBean) baseNode;
                if (bean.getSendTime().intValue() == 0 || bean.getSendTime().intValue() == time || time == 0) {
                    res = true;
                }
            }
        }
        return res;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            // key_position is the flat index sent with the request: a group row for an add, or a
            // message row for an edit.
            int parentPosition = data.getIntExtra("key_position", -1);
            HSLXDetailBean.HSLXDetailSubBean subBean = (HSLXDetailBean.HSLXDetailSubBean) data.getSerializableExtra("key_bean");
            if (parentPosition >= 0 && parentPosition < adapter.getData().size() && subBean != null) {
                BaseNode baseNode = (BaseNode) adapter.getData().get(parentPosition);
                if (baseNode instanceof HSLXDetailBean) {
                    //增加的子item
                    HSLXDetailBean hslxDetailBean = (HSLXDetailBean) baseNode;
                    // A new message is numbered after the existing ones; after three messages it
                    // gets sort 4.
                    subBean.setSort(hslxDetailBean.getChildNode().size() + 1);
                    adapter.nodeAddData(baseNode, subBean);
                } else if (baseNode instanceof HSLXDetailBean.HSLXDetailSubBean) {
                    //编辑的子item
                    HSLXDetailBean.HSLXDetailSubBean subSubBean = (HSLXDetailBean.HSLXDetailSubBean) baseNode;
                    int index = adapter.findParentNode(parentPosition);
                    if (index != -1) {
                        HSLXDetailBean parentNode = (HSLXDetailBean) adapter.getData().get(index);
                        // The replacement keeps the old message's place: position is its index
                        // within the group, and its sort becomes position+1.
                        int position = parentNode.getChildNode().indexOf(subSubBean);
                        subBean.setSort(position + 1);
                        adapter.nodeSetData(parentNode, position, subBean);
                    }
                }
            }
            // Any OK result marks the screen as changed, even when the position or bean matched no
            // row.
            changed = true;
        }
    }

    @Override
    public void onBackPressed() {
        // The back key follows the same submit-or-discard rule as the toolbar arrow.
        if (changed) {
            showExitConfirmDialog();
        } else {
            super.onBackPressed();
        }
    }
}
