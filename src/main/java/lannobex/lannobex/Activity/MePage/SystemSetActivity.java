/*
 * Settings screen: it shows the size of the app's cache directory and the app version, and keeps a
 * Wi-Fi switch in step with a saved "wifi" flag. Its rows open feedback, about, a version check or
 * a dialog that clears the cache. Clicks arrive through onViewClicked, while the switch reports
 * its changes through the SlideListener callback openState. Clearing the cache goes through a
 * confirmation popup: showClearCachePopup builds its views and popupInItView wires them, and the
 * two methods share the view and popupWindow fields.
 */
package lannobex.lannobex.Activity.MePage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import java.io.File;

import lannobex.lannobex.R;
import lannobex.lannobex.Server.VersionCheckerUpdate;
import lannobex.lannobex.Utils.PopupWindowUtils;
import lannobex.lannobex.Utils.SPCacheUtils;
import lannobex.lannobex.Utils.Utils;
import lannobex.lannobex.View.SlideSwitchButton;

/**
 *  系统设置!
 */

public class SystemSetActivity extends AppCompatActivity implements SlideSwitchButton.SlideListener {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_digital)
    TextView tvDigital;
    @BindView(R.id.rl_remove)
    RelativeLayout rlRemove;
    @BindView(R.id.rl_feedback)
    RelativeLayout rlFeedback;
    @BindView(R.id.bt_wifi)
    SlideSwitchButton btWifi;
    @BindView(R.id.tv_update)
    TextView tvUpdate;
    @BindView(R.id.rl_update)
    RelativeLayout rlUpdate;
    @BindView(R.id.rl_about)
    RelativeLayout rlAbout;
    /**
     * Size of the cache directory as returned by Utils.getFolderSize; it is used only to build the
     * displayed text.
     */
    private long cacheSize;
    private String formetFileSize;
    /**
     * Cache directory captured in onCreate; its contents are deleted when the popup is confirmed.
     */
    private File files;
    /**
     * Root of the most recently inflated popup layout; it is replaced each time the popup opens.
     */
    private View view;
    private PopupWindow popupWindow;
    private TextView tvPrompt;
    private TextView tvTiltePapa;
    private Button btLoginCancel;
    private Button btLoginDetermine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_set);
        ButterKnife.bind(this);
        ivBack.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText("系统设置");

        // Any exception from sizing or formatting is swallowed, leaving tvDigital with its layout
        // text.
        try {
            /*获取文件缓存的地址!*/
            files = getCacheDir();
            cacheSize = Utils.getFolderSize(files);
            /*格式化!*/
            formetFileSize = Utils.FormetFileSize(cacheSize);
            tvDigital.setText(formetFileSize);
        } catch (Exception e) {

        }

        /*获取本地呃回值*/
        boolean boolean_wifi = SPCacheUtils.getBoolean(this, "wifi");
        Log.e("TAG", "wwwwwwwwwifi===" + boolean_wifi);
        // The saved flag is applied before the listener is attached, so this initial state cannot
        // reach openState and be written back.
        if (boolean_wifi) {
            btWifi.changeOpenState(true);
        } else {
            btWifi.changeOpenState(false);
        }
        btWifi.setSlideListener(this);
        /*查询当前版本号*/
        String versionName = Utils.getVersionName(this);
        tvUpdate.setText(versionName);

    }

    @OnClick({R.id.iv_back, R.id.rl_remove, R.id.rl_feedback, R.id.rl_update, R.id.rl_about,R.id.bt_wifi})
    public void onViewClicked(View view) {
        // The intent is created for every click, but only the feedback and about cases use it.
        // bt_wifi is listed in the annotation yet has no case, so its clicks do nothing here.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_remove:
                showClearCachePopup();
                break;
            case R.id.rl_feedback:
                intent.setClass(this, OpinionActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_update:
                new VersionCheckerUpdate(this,1).judgeUpgrade();

                break;
            case R.id.rl_about:
                intent.setClass(this, AboutActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Called by SlideSwitchButton with the new state; it writes under the same "wifi" key that
     * onCreate reads, so the switch shows the saved state on the next visit.
     */
    @Override
    public void openState(boolean isOpen, View view) {

        Log.e("TAG", "i====sOpen===" + isOpen);
        switch (view.getId()) {

            case R.id.bt_wifi:
                if (isOpen) {
                    SPCacheUtils.putBoolean(this, "wifi", true);
                } else {
                    SPCacheUtils.putBoolean(this, "wifi", false);
                }
                break;
        }
    }

    /**
     * The steps must run in this order: view has to be assigned before popupInItView looks up its
     * children, and the popup is shown only after its buttons are wired. Each call inflates a new
     * layout and PopupWindow, replacing the previous ones in the fields.
     */
    private void showClearCachePopup() {

        /*加载布局!*/
        view = LayoutInflater.from(this).inflate(R.layout.exit_login_papawin, null);
        /*1.创建对象!*/
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        /*2.加载布局!*/
        popupWindow.setContentView(view);
        /*3.popupwindow弹框设置!*/
        new PopupWindowUtils().popupWindow(this, popupWindow, true);
        /*4.找出布局中的控件!*/
        popupInItView();
        /*5.父布局!*/
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);

    }

    /*找组件和设置数据*/
    private void popupInItView() {

        // Looks up children in the popup layout held in view, then sets the title and prompt text.
        tvTiltePapa = (TextView)view.findViewById(R.id.tv_tilte_papa);
        tvPrompt = (TextView)view.findViewById(R.id.tv_prompt);
        tvTiltePapa.setText("清空缓存");
        tvPrompt.setText("确定清空？");
        btLoginCancel = (Button)view.findViewById(R.id.bt_login_cancel);
        btLoginDetermine = (Button)view.findViewById(R.id.bt_login_determine);
        btLoginCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // Confirm deletes the cache directory's contents through Utils.deleteFolderFile and writes
        // "0.0M" instead of measuring the directory again.
        btLoginDetermine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*1.删除缓存文件！*/
                Utils.deleteFolderFile(files.getAbsolutePath(), true);

                /*2.重置显示的缓存大小！*/
                tvDigital.setText("0.0M");
                /*3.关掉pupwindow*/
                popupWindow.dismiss();
                Utils.setToast(SystemSetActivity.this, "清除完成");
            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Creates a new binding and unbinds it at once, which sets the bound view fields to null
        // and removes their click listeners after super.onDestroy.
        Unbinder unbinder = ButterKnife.bind(this);
        unbinder.unbind();


    }
}
