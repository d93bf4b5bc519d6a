/*
 * Shows four download pages in a ViewPager under a TabLayout. Edit mode for the first two pages is
 * coordinated over EventBus. The activity posts a MessageEvent that carries the edit flag as the
 * text "true" or "false". It also listens for page announcements to track which page is current,
 * and it ends edit mode on the old page before switching. The subscription is registered in
 * onCreate and removed in onDestroy, so it lasts exactly as long as the activity.
 */
package lannobex.lannobex.BaiJiaYun.Download;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import lannobex.lannobex.Adapter.FragmentViewPageAdapter;
import lannobex.lannobex.Course96k.Downlode96k.dlSDK.download.fragment.DownloadedFragment;
import lannobex.lannobex.Course96k.Downlode96k.dlSDK.download.fragment.DownloadingFragment;
import lannobex.lannobex.Fragment.Download.CompletedFragment;
import lannobex.lannobex.Fragment.Download.DownloadingFragmen;
import lannobex.lannobex.R;
import lannobex.lannobex.Utils.EventBus.MessageEvent;

/**
 * 下载管理：已下载（CompletedFragment）和下载中（DownloadingFragmen）两个页签，
 * 其后是 96k 视频的下载中（DownloadingFragment）和已下载（DownloadedFragment）。
 * 右上角"编辑"让当前页签进入或退出编辑模式（已下载发 "editAll"，下载中发 "editAll_two"）；
 * 页签发来的 "one"/"two" 表示当前显示的是哪一页，换页时退出编辑模式。
 * 从下载选择页带 "wakeLock" 进来时直接显示下载中，并保持屏幕常亮。
 */
public class DownloadActivity extends AppCompatActivity {

    /**
     * These values are also the MessageEvent types the pages post to announce themselves, so they
     * must match what CompletedFragment and DownloadingFragmen send.
     */
    private static final String TAB_COMPLETED = "one";
    private static final String TAB_DOWNLOADING = "two";

    private TextView tvRight;
    /*当前显示的页签!*/
    private String currentTab = TAB_COMPLETED;
    /**
     * editing and currentTab work together. setEditing always posts to the page that currentTab
     * names at the moment of the call.
     */
    private boolean editing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_manager);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvRight = (TextView) findViewById(R.id.tv_right);
        TabLayout tlDownload = (TabLayout) findViewById(R.id.tl_download);
        ViewPager vpDownload = (ViewPager) findViewById(R.id.vp_download);
        tvTitle.setText("下载管理");
        tvRight.setText("编辑");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the mode. From 编辑 a tap switches the label to 完成 and posts "true"
                // to the current page.
                setEditing(!editing);
            }
        });
        //页签的可见性变化会发 "one"/"two"，先注册
        EventBus.getDefault().register(this);

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new CompletedFragment());
        fragments.add(new DownloadingFragmen());
        //96k 的下载中和已下载（长按菜单删除，没有编辑模式）
        fragments.add(new DownloadingFragment());
        fragments.add(new DownloadedFragment());
        List<String> titles = new ArrayList<>();
        titles.add("已下载");
        titles.add("下载中");
        titles.add("96k下载中");
        titles.add("96k已下载");
        // Titles and fragments are matched by index, so position 1 is 下载中 and positions 2 and 3
        // are the 96k pages.
        vpDownload.setAdapter(new FragmentViewPageAdapter(getSupportFragmentManager(), fragments, titles));
        tlDownload.setupWithViewPager(vpDownload);
        tlDownload.setTabMode(TabLayout.MODE_FIXED);
        vpDownload.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The edit button is visible only on positions 0 and 1, because only those pages
                // react to editAll events.
                tvRight.setVisibility(position < 2 ? View.VISIBLE : View.GONE);
            }
        });

        // Only the exact extra value "wakeLock" takes this branch. The keep-screen-on flag applies
        // while this window is shown, and item 1 opens the 下载中 page.
        if (TextUtils.equals(getIntent().getStringExtra("wakeLock"), "wakeLock")) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            vpDownload.setCurrentItem(1);
        }
    }

    /*进入或退出当前页签的编辑模式!*/
    private void setEditing(boolean edit) {
        editing = edit;
        tvRight.setText(edit ? "完成" : "编辑");
        // For example, with currentTab "two" and edit true, the event posted is
        // MessageEvent("true", "editAll_two").
        String type = TextUtils.equals(currentTab, TAB_COMPLETED) ? "editAll" : "editAll_two";
        EventBus.getDefault().post(new MessageEvent(String.valueOf(edit), type));
    }

    /**
     * Delivery happens on the main thread. Priority 100 places this subscriber ahead of
     * lower-priority subscribers on the same thread mode. Event types other than "one" and "two"
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false, priority = 100)
    public void onEventTab(MessageEvent event) {
        if (TextUtils.equals(event.type, TAB_COMPLETED) || TextUtils.equals(event.type, TAB_DOWNLOADING)) {
            // A repeated announcement of the same page changes nothing. On a switch,
            // setEditing(false) runs while currentTab still names the old page, so the "false"
            // event reaches that old page.
            if (!TextUtils.equals(event.type, currentTab)) {
                //换页：先让原来的页签退出编辑
                if (editing) {
                    setEditing(false);
                }
                currentTab = event.type;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After unregistering, EventBus no longer delivers events to this activity and no longer
        // keeps a reference to it.
        EventBus.getDefault().unregister(this);
    }
}
