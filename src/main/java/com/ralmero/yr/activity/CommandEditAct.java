/*
 * Lets the user enter a price for one command and submit it. launch packs the command id, price
 * bounds, name, icon url and a type into the intent; initView reads them back, loads the icon and
 * shows the allowed range as a hint. Tapping save checks that the input is all digits, parses it
 * and checks the range before submitPrice sends it. On success the page shows a toast chosen by
 * type, posts a refresh event over EventBus and closes.
 */
package com.ralmero.yr.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.makeramen.roundedimageview.RoundedImageView;
import com.ralmero.baselib.base.BaseActivity;
import com.ralmero.baselib.base.GlideApp;
import com.ralmero.baselib.net.exception.ErrorException;
import com.ralmero.baselib.net.factory.ServiceFactory;
import com.ralmero.baselib.net.observer.ToastObserver;
import com.ralmero.baselib.net.transformer.RemoteTransformer;
import com.ralmero.baselib.utils.ReportUMCustomEventUtils;
import com.ralmero.yr.R;
import com.ralmero.yr.apiservice.AppApiService;
import com.ralmero.yr.bean.EditCommandRequest;
import com.ralmero.yr.event.RefreshMineCommandListEvent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class CommandEditAct extends BaseActivity {

    @BindView(R.id.icon)
    RoundedImageView icon;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.edit)
    EditText edit;
    @BindView(R.id.save)
    TextView save;

    private long commandId;
    private long lowValue;
    private long highValue;
    private String commandName;
    private String commandUrl;
    private int type;

    public static void launch(Context context, long commandId, long lowValue, long highValue, String commandName,String commandUrl,int type) {
        Intent intent = new Intent(context, CommandEditAct.class);
        intent.putExtra("commandId", commandId);
        intent.putExtra("lowValue", lowValue);
        intent.putExtra("highValue", highValue);
        intent.putExtra("commandName", commandName);
        intent.putExtra("commandUrl", commandUrl);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        // Missing extras fall back to 0, so a launch without bounds accepts only the price 0.
        commandId = getIntent().getLongExtra("commandId", 0);
        lowValue = getIntent().getLongExtra("lowValue", 0);
        highValue = getIntent().getLongExtra("highValue", 0);
        commandName = getIntent().getStringExtra("commandName");
        commandUrl = getIntent().getStringExtra("commandUrl");
        type = getIntent().getIntExtra("type",0);
        GlideApp.with(CommandEditAct.this).load(commandUrl==null?"":commandUrl).into(icon);
        edit.setHint("请输入" + lowValue + "-" + highValue + "之间的价格");

        name.setText(commandName);
    }

    @Override
    public boolean isRegisterEventBus() {
        return false;
    }

    @Override
    public boolean isToolbarShown() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_command_edit;
    }

    @Override
    public String getTitleText() {
        return "我的指令";
    }


    @Override
    public void initParams() {

    }


    @OnClick(R.id.save)
    public void onViewClicked() {
        // trim lets surrounding spaces through, so " 50 " is treated as 50.
        String price = edit.getText().toString().trim();

        // isNumeric rejects empty input, signs, decimal points and inner spaces, so "", "-5" and
        // "12.5" all get the digit toast here.
        if (!isNumeric(price)) {
            ToastUtils.showShort("请输入数字价格");
            return;
        }
        if (TextUtils.isEmpty(price)) {
            ToastUtils.showShort("请输入价格");
            return;
        }

        long finalPrice;
        // The digit check does not limit length, so a string too long for a long, such as twenty
        // nines, throws here and gets the range toast.
        try {
            finalPrice = Long.valueOf(price);
        } catch (NumberFormatException e) {
            ToastUtils.showShort("请输入区间内价格");
            return;
        }

        // Both bounds are inclusive: with lowValue 10 and highValue 100, the prices 10 and 100 are
        // sent, while 9 and 101 are rejected.
        if (finalPrice < lowValue || finalPrice > highValue) {
            ToastUtils.showShort("请输入区间内价格");
            return;
        }

        submitPrice(finalPrice);
    }

    private void submitPrice(long finalPrice) {
        // The id and the price are both sent as decimal strings.
        EditCommandRequest request = new EditCommandRequest(commandId+"",finalPrice+"");
        ServiceFactory.createDefaultService(AppApiService.class)
                .editCommand(request)
                .compose(new RemoteTransformer<Void>(this))
                .subscribe(new ToastObserver<Void>(this) {

                    @Override
                    public void onError(ErrorException e) {
                        super.onError(e);
                        // After ToastObserver's own error handling, the failure is reported under
                        // the editMyCommand path; the page stays open so the user can try again.
                        ReportUMCustomEventUtils.reportNetworkError("/paradisebj/api/editMyCommand");
                    }

                    @Override
                    public void onCatchNext(Void data) throws Exception {
                        // Type 2 shows the modified toast and type 1 the added toast. Any other
                        // type skips the toast but still posts the event and finishes.
                        if(getType(CommandEditAct.this) == 2){
                            ToastUtils.showShort("修改成功");
                        }
                        else if(getType(CommandEditAct.this) == 1){
                            ToastUtils.showShort("添加成功");
                        }

                        EventBus.getDefault().post(new RefreshMineCommandListEvent());
                        CommandEditAct.this.finish();
                    }
                });
    }

    public boolean isNumeric(String str) {
        if (str == null || str.length() <= 0) {
            return false;
        }
        // The pattern also matches zero digits, so the length check above is what rejects the
        // empty string.
        Pattern pattern = Pattern.compile("^[0-9]*$");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
                .titleBar(R.id.toolbar)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    /**
     * Returns the type read from the intent in initView, or 0 before initView has run.
     */
    public static int getType(CommandEditAct act) {
        return act.type;
    }


}
