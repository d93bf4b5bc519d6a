/*
 * Lets the user pick lessons of one course and queue them for offline download. onCreate reads the
 * course id from the "course_download" extra and posts it, with the user id and token, to the
 * lesson-list endpoint. Gson parses a successful reply into grouped lessons that fill a checkable
 * expandable list. The adapter reports the checked lessons, their count and whether all are
 * checked through three callbacks, which update downloadList, the count label and the select-all
 * box. The download button checks the network against the wifi-only preference and passes
 * downloadList to download, which adds one task per lesson to the download manager.
 */
package lannobex.lannobex.BaiJiaYun.Download;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.baijiahulian.downloader.download.VideoDownloadManager;
import com.baijiahulian.downloader.download.VideoDownloadService;
import com.baijiahulian.downloader.download.VideoNetExceptionBean;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import lannobex.lannobex.Adapter.DownloadExpandableAdapter;
import lannobex.lannobex.Entity.CoursePlayEntity;
import lannobex.lannobex.R;
import lannobex.lannobex.Utils.Constants;
import lannobex.lannobex.Utils.NetUtil;
import lannobex.lannobex.Utils.SPCacheUtils;
import lannobex.lannobex.Utils.Utils;

public class BJYDownloadCourseActivity extends AppCompatActivity {

    Unbinder unbinder;

    @BindView(R.id.iv_back)
    ImageView            ivBack;
    @BindView(R.id.tv_title)
    TextView             tvTitle;
    @BindView(R.id.id_cb_select_all)
    CheckBox             idCbSelectAll;
    @BindView(R.id.tv_download)
    TextView             tvDownload;
    @BindView(R.id.ll_All_Download)
    LinearLayout         llAllDownload;
    @BindView(R.id.ll_Choice_Download)
    LinearLayout         llChoiceDownload;
    @BindView(R.id.expandable)
    ExpandableListView   expandable;
    /**
     * Mirrors the adapter's checked count; used only to build the "(已选n)" label.
     */
    private int                    totalCount = 0;
    private boolean                isBoolean  = true;
    /**
     * One map per checked lesson, with keys such as vid, token, name, length, definition, goupName
     * and the two kpoint ids. The first map must also carry PartnerId. It stays null until the
     * adapter first reports a selection.
     */
    private List<Map<String, String>> downloadList;
    private ProgressDialog          progressBar;
    private List<CoursePlayEntity.EntityBean.ParentKpointDownListBean> parentKpointList;
    /**
     * Course id from the launching intent; null if the extra was not supplied.
     */
    private String                  course_download;
    private DownloadExpandableAdapter expandableAdapter;
    private String                  PartnerId;
    private String                  trim;
    /**
     * Assigned only once download runs, so onDestroy can tell whether any task was queued.
     */
    private VideoDownloadManager    downloadManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_course);
        unbinder = ButterKnife.bind(this);
        // The permission request is asynchronous and its result is not handled here, so loading
        // continues whether or not the user grants it.
        verifyStoragePermissions(this);

        ivBack.setVisibility(View.VISIBLE);
        tvTitle.setText("课程下载");
        tvTitle.setVisibility(View.VISIBLE);
        this.progressBar = new ProgressDialog(this);

        course_download = getIntent().getStringExtra("course_download");
        //Child的点击事件
        expandable.setOnChildClickListener(new MyonChildClickListener());
        //Group的点击事件
        expandable.setOnGroupClickListener(new MyonGroupClickListener());
        // Starts the lesson-list request; the list stays empty until the reply is parsed.
        getNetKpoint();

    }

    private void getNetKpoint() {
        Utils.showProgressDialog(progressBar);

        // 课程知识点下载列表，传参：courseId、userId、token（安全口令）、tokenTime（口令参数）
        Log.i("TAG",
                "URL"+"https://course.example/webapp/course/kpointDown?courseId="+course_download+"&userId="+Constants.ID);
        // Token and tokenTime come from Constants for every request. courseId is the intent extra
        // and userId is Constants.ID turned into text.
        OkHttpUtils.post()
                .url("https://course.example/webapp/course/kpointDown?")
                .addParams("token", Constants.getToken())//安全口令
                .addParams("tokenTime", Constants.getTime())//口令参数
                .addParams("courseId", course_download)
                .addParams("userId", String.valueOf(Constants.ID))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network failure the dialog is closed and the error logged; no list
                        // is shown and the user gets no toast.
                        Utils.exitProgressDialog(progressBar);
                        Log.e("TAG", "下载列表联网失败==" + e);

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // A reply that comes after the screen is gone has no views left to fill.
                        if (isDestroyed()) return;
                        Utils.exitProgressDialog(progressBar);
                        try {//课程下载Tab
                            JSONObject jsonObject = new JSONObject(response);
                            // getBoolean and getString throw JSONException when the key is
                            // missing, so a reply without success or message goes to the catch and
                            // leaves the list empty.
                            boolean success = jsonObject.getBoolean("success");
                            String message = jsonObject.getString("message");
                            if (success) {
                                parseData(response);
                            } else {
                                Utils.setToast(BJYDownloadCourseActivity.this, message);
                            }
                        } catch (JSONException e) {
                            Log.e("TAG",
                                    "下载列表解析数据失败onResponse: " + e.getLocalizedMessage());
                            e.printStackTrace();
                        }

                    }
                });

    }

    private void parseData(String json) {
        // Gson maps the whole reply again. getEntity() is dereferenced directly, so the reply must
        // contain an entity object.
        CoursePlayEntity coursePlayEntity = new Gson().fromJson(json, CoursePlayEntity.class);
        parentKpointList = coursePlayEntity.getEntity().getParentKpointDownList();

        expandableAdapter = new DownloadExpandableAdapter(this,
                parentKpointList
        );
        expandable.setAdapter(expandableAdapter);
        //展开所有分组
        int groupCount = expandable.getCount();
        for (int i = 0; i < groupCount; i++) {
            expandable.expandGroup(i);
        }

        // Registered after setAdapter; downloadList and the count label change only once the
        // adapter fires these callbacks.
        expandableAdapter.setAllDownloadData(new DownloadExpandableAdapter.AllDownloadData() {
            @Override
            public void onAllDownloadData(List<Map<String, String>> downloadLists, boolean bool) {
                downloadList = downloadLists;
                isBoolean = bool;
            }
        });
        //选中数量变化时,更新已选数量
        expandableAdapter.setOnGoodsCheckedChangeListener(new DownloadExpandableAdapter.OnGoodsCheckedChangeListener() {
            @Override
            public void onGoodsCheckedChange(int count) {
                // The label shows the count, e.g. 3 checked lessons give "(已选3)".
                totalCount = count;
                tvDownload.setText("(已选" + totalCount + ")");
            }
        });
        //是否全选Child发生变化时，去改变显示字样全选/取消全选
        expandableAdapter.setOnAllCheckedBoxNeedChangeListener(new DownloadExpandableAdapter.OnAllCheckedBoxNeedChangeListener() {
            @Override
            public void onCheckedBoxNeedChange(boolean isAllChecked) {
                idCbSelectAll.setChecked(isAllChecked);
                if (isAllChecked) {
                    idCbSelectAll.setText("取消全选");
                } else {
                    idCbSelectAll.setText("全部选择");
                }
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.id_cb_select_all, R.id.ll_Choice_Download})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.id_cb_select_all:
                // By the time the click arrives the checkbox has already toggled. isChecked is
                // therefore the new state, and it is pushed to every child via setupAllChecked.
                // Before a lesson list has loaded there is nothing to select, so the box stays
                // clear.
                if (expandableAdapter == null || parentKpointList == null) {
                    idCbSelectAll.setChecked(false);
                    break;
                }
                // Label and children follow the checkbox's new state, so the text reads "取消全选"
                // while everything is selected.
                if (idCbSelectAll.isChecked()) {
                    idCbSelectAll.setText("取消全选");
                } else {
                    idCbSelectAll.setText("全部选择");
                }
                expandableAdapter.setupAllChecked(idCbSelectAll.isChecked());

                break;
            case R.id.ll_Choice_Download:
                // 判断网络状态

                int netWorkState = NetUtil.getNetWorkState(this);

                // The "wifi" preference switches between wifi-only mode and the mode that also
                // accepts state 0.
                Boolean wifiOnly = SPCacheUtils.getBoolean(this, "wifi");
                if (wifiOnly) {//开启省流量  只在wifi下  wifi
                    // In wifi-only mode only state 1 allows downloading; in the other branch both
                    // 0 and 1 count as connected and any other value shows the "请连接网络" toast.
                    if (netWorkState == 1) {// wifi
                        if (downloadList != null && downloadList.size() > 0) {
                            download(downloadList);
                        } else {
                            Utils.setToast(this, "您没有选中");
                        }
                    } else {
                        Utils.setToast(this, "请在wifi下下载");
                    }

                } else {//全网模式
                    if (netWorkState == 0 || netWorkState == 1) {
                        if (downloadList != null && downloadList.size() > 0) {
                            Log.e("TAG","这里的下载要走的");
                            download(downloadList);

                        } else {
                            Utils.setToast(this, "您没有选中");
                        }
                    } else {
                        Utils.setToast(this, "请连接网络");
                    }
                }

                break;

        }
    }
    /**
     * Maps a definition name to the level passed to addDownloadVideoTask: low 0, std 1, high 2,
     * super 3, 1080p 4. Any other value, null included, falls through to 0, the same as low.
     */
    private int Definition(String definition){
        // 分辨率 low/std/high/super/1080p
        // 注：low-标清/std-高清/high-超清/super-蓝光/1080p-1080p

        int Parm=0 ;
        if (TextUtils.equals(definition,"low")){
           return  Parm=0;
        }else if (TextUtils.equals(definition,"std")){
           return  Parm=1;
        }else if (TextUtils.equals(definition,"high")){
           return  Parm=2;
        }else if (TextUtils.equals(definition,"super")){
           return  Parm=3;
        }else if (TextUtils.equals(definition,"1080p")){
           return  Parm=4;
        }
        return  Parm;

    }

    /**
     * @param downloadList 这个是总的下载数据, downloadList.get(0) 带有 PartnerId
     */
    private void download(List<Map<String, String>> downloadList) {
        // The partner id is read from the first entry only and applies to every task in this
        // batch.
        PartnerId = downloadList.get(0).get("PartnerId");
        if (PartnerId == null) {
            Utils.setToast(this, "好像没有这个视频呦。。");
        } else {

            // Cached in preferences under "PartnerId" before the manager is set up.
            SPCacheUtils.putString(this, "PartnerId", PartnerId);
            downloadManager = VideoDownloadService.getDownloadManager(BJYDownloadCourseActivity.this);
            // Long.parseLong throws NumberFormatException if PartnerId is not a number, which
            // would end this click before any task is added.
            downloadManager.initDownloadPartner(Long.parseLong(PartnerId), 2);

            // Files go to a dot-prefixed folder on external storage, which needs the write
            // permission requested in onCreate.
            downloadManager.setTargetFolder(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.aindexudownloade/");

            // The core pool grows to one thread per selected lesson, e.g. 3 lessons give 3 core
            // threads.
            downloadManager.getThreadPool().setCorePoolSize(downloadList.size());

            for (int i = 0; i < downloadList.size(); i++) {

                // Copied into a final local so the callback knows which task it belongs to.
                final int finalI = i;
                String vid = downloadList.get(i).get("vid");
                String token = downloadList.get(i).get("token");
                String videoName = downloadList.get(i).get("name");//视频的名字
                String goupName = downloadList.get(i).get("goupName");//分组名
                String longTime = downloadList.get(i).get("length");//时长
                String definition = downloadList.get(i).get("definition");//分辨率
                String KpointIdPrent = downloadList.get(i).get("KpointIdPrent");//父kpoint
                String KpointIdSon = downloadList.get(i).get("KpointIdSon");//子Kpoint

                // Packs four values into one comma-separated extra, e.g. length 600, parent 12,
                // child 34, group A give "600,12,34,A".
                String nameAndLength = longTime + "," + KpointIdPrent + "," + KpointIdSon+","+goupName;

                Log.e("TAG", "download: nameAndLength=" +videoName+
                        "  vid=" +vid+
                        "  definition=" + definition+
                        "   Definition(definition)="+Definition(definition)
                        + "   KpointId=" + nameAndLength
                );
                // 添加下载任务：视频名称、视频ID、token、清晰度，附加信息为时长、父子Kpoint和分组名
                downloadManager.addDownloadVideoTask(videoName, Integer.valueOf(vid), token, Definition(definition), 1, nameAndLength, new VideoDownloadManager.OnVideoInfoGetListener() {
                    @Override
                    public void onVideoInfoGetSuccess() {//视频信息获取成功时执行
                        BJYDownloadCourseActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only success for the last task in the list opens
                                // DownloadActivity. Success for earlier tasks shows nothing, and
                                // if the last task fails the screen is not opened.
                                if (downloadList.size() == finalI + 1) {
                                    Intent intent = new Intent(BJYDownloadCourseActivity.this, DownloadActivity.class);
                                    intent.putExtra("wakeLock","wakeLock");
                                    startActivity(intent);
                                    Toast.makeText(BJYDownloadCourseActivity.this, "任务已添加，请到下载管理查看", Toast.LENGTH_SHORT).show();
                                }

                            }
                        });


                    }

                    @Override
                    public void onVideoInfoGetFailed(final VideoNetExceptionBean videoNetExceptionBean) {
                        // The listener may be called off the UI thread, so the toast is posted
                        // with runOnUiThread; each failing task shows its own message.
                        BJYDownloadCourseActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.e("TAG", videoNetExceptionBean.msg);
                                Toast.makeText(BJYDownloadCourseActivity.this, videoNetExceptionBean.msg,
                                        Toast.LENGTH_SHORT).show();
                            }
                        });


                    }
                });
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife view bindings made in onCreate.
        unbinder.unbind();
        // Queued tasks are not cancelled here; this branch only logs.
        if (downloadManager != null) {
            Log.e("TAG", "这个是销毁");
        }
    }

    //管理存储权限
    private static final int    REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Both read and write are requested together, though only write is checked before asking.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };//动态获取读写权限

    //检测权限
    public void verifyStoragePermissions(Activity activity) {

        // Check if we have write permission
        try {
            int writePermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            // The prompt appears only when write access is missing; if it is already granted
            // nothing is shown.
            if (writePermission != PackageManager.PERMISSION_GRANTED) {
                // We don't have permission so prompt the user
                ActivityCompat.requestPermissions(
                        activity,
                        PERMISSIONS_STORAGE,
                        REQUEST_EXTERNAL_STORAGE
                );
            }
        } catch (Exception e) {
            // Any failure while checking is logged and the activity carries on.
            e.printStackTrace();

        }

    }

    //监听组的点击事件
    private class MyonGroupClickListener implements ExpandableListView.OnGroupClickListener {

        @Override
        public boolean onGroupClick(ExpandableListView parent, View v,
                                    int groupPosition, long id) {
            // false leaves the list's default behaviour, so tapping a group still expands or
            // collapses it.
            return false;
        }
    }

    //Child的点击事件
    private class MyonChildClickListener implements ExpandableListView.OnChildClickListener {

        @Override
        public boolean onChildClick(ExpandableListView parent, View v,
                                    int groupPosition, int childPosition, long id) {
            // The row click flips the child's checkbox, so tapping anywhere on the row works like
            // tapping the box; returning false leaves the click unconsumed.
            CheckBox checkBox = (CheckBox) v.findViewById(R.id.child_checkbox);
            //改变状态
            checkBox.toggle();
            return false;
        }
    }
}
