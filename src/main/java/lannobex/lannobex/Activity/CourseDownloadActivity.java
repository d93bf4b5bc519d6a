/*
 * Shows a course's downloadable lessons grouped under chapters and queues the checked ones for
 * download. onCreate binds the views, asks for storage permission, then fetches the lesson tree
 * for the course id from the intent, and parseData hands it to CourseDownloadAdapter with every
 * group expanded. Child clicks and the select-all box flip isCheck flags on the shared
 * parentKpointDownList, and countDownloadNum recounts count from those flags. The download button
 * walks the same list: baijiayun lessons become VideoDownloadManager tasks whose callbacks count
 * count down, and 96koo lessons send the user to DownloadCourseActivity.
 */
package lannobex.lannobex.Activity;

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

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import lannobex.lannobex.Adapter.CourseDownloadAdapter;
import lannobex.lannobex.BaiJiaYun.Download.DownloadActivity;
import lannobex.lannobex.Course96k.Downlode96k.dlSDK.download.DownloadCourseActivity;
import lannobex.lannobex.Data.Model;
import lannobex.lannobex.Entity.CourseDownloadEntity;
import lannobex.lannobex.R;
import lannobex.lannobex.Utils.Constants;
import lannobex.lannobex.Utils.NetUtil;
import lannobex.lannobex.Utils.SPCacheUtils;
import lannobex.lannobex.Utils.Utils;

/**
 * Receives child clicks from the expandable list itself, registered in parseData, so lesson
 * toggling runs through onChildClick.
 */
public class CourseDownloadActivity extends AppCompatActivity implements ExpandableListView.OnChildClickListener {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.expandable)
    ExpandableListView expandable;
    @BindView(R.id.ll_All_Download)
    LinearLayout llAllDownload;
    @BindView(R.id.tv_download)
    TextView tvDownload;
    @BindView(R.id.ll_Choice_Download)
    LinearLayout llChoiceDownload;
    @BindView(R.id.id_cb_select_all)
    CheckBox idCbSelectAll;
    /**
     * Replaced in initData by the "course_download" extra; getStringExtra returns null when that
     * extra is absent, and that value is then sent as the courseId parameter.
     */
    private String courseId = "0";
    /**
     * Filled only by parseData from a successful response; download, onChildClick, checkAll and
     * countDownloadNum all index into this same list, so adapter positions and list positions
     * match.
     */
    private List<CourseDownloadEntity.EntityBean.ParentKpointDownListBean> parentKpointDownList;
    /**
     * Created only when the fetched list is non-empty, which is why the select-all branch checks
     * it for null.
     */
    private CourseDownloadAdapter courseDownloadAdapter;
    private ProgressDialog progressBar;
    private Unbinder unbinder;
    /**
     * Set only by countDownloadNum from the checked downloadable lessons. The add-task callbacks
     * and the 96koo lessons (sent to the 96k page) count it down, and a successful task that
     * brings it to zero opens the download screen.
     */
    private int count; //选中的可下载数量

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_course);
        unbinder = ButterKnife.bind(this);
        // The permission request is asynchronous, so onCreate goes on to load data without waiting
        // for the user's answer.
        verifyStoragePermissions(this);
        // initView must run before initData because getNetData shows progressBar, which initView
        // creates.
        initView();
        initData();
    }

    private void initView() {
        ivBack.setVisibility(View.VISIBLE);
        tvTitle.setText("课程下载");
        tvTitle.setVisibility(View.VISIBLE);
        progressBar = new ProgressDialog(this);
    }

    private void initData() {
        Intent intent = getIntent();
        // The same extra key is reused when forwarding the course id to DownloadCourseActivity.
        courseId  = intent.getStringExtra("course_download");
        getNetData();

    }

    private void getNetData() {
        // The dialog is shown before the request and closed in both onError and onResponse.
        Utils.showProgressDialog(progressBar);
        OkHttpUtils
                .get()
                .url("https://wlkt.example/webapp/course/kpointDown?")
                .addParams("token", Constants.getToken())
                .addParams("tokenTime", Constants.getTime())
                .addParams("courseId", courseId)
                .addParams("userId", String.valueOf(Constants.ID)) // 用户id
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Utils.exitProgressDialog(progressBar);
                        Toast.makeText(CourseDownloadActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // A reply that comes after the screen is gone has no views left to fill.
                        if (isDestroyed()) return;
                        Utils.exitProgressDialog(progressBar);
                        try {
                            // message is read before success, so a reply without a message field
                            // throws JSONException and ends in the catch below with only a stack
                            // trace and no toast.
                            JSONObject jsonObject = new JSONObject(response);
                            String message = jsonObject.getString("message");
                            boolean success = jsonObject.getBoolean("success");
                            if (success) {
                                // The whole response is parsed a second time, by Gson, only when
                                // success is true.
                                parseData(response);
                            } else {
                                Toast.makeText(CourseDownloadActivity.this, message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 解析数据
     *
     * @param response
     */
    private void parseData(String response) {
        Gson gson = new Gson();
        CourseDownloadEntity downloadEntity = gson.fromJson(response, CourseDownloadEntity.class);
        parentKpointDownList = downloadEntity.getEntity().getParentKpointDownList();
        // With a null or empty list no adapter is set, so the list shows nothing and
        // courseDownloadAdapter stays null.
        if (parentKpointDownList != null && parentKpointDownList.size() > 0) {
            courseDownloadAdapter = new CourseDownloadAdapter(this, parentKpointDownList);
            expandable.setAdapter(courseDownloadAdapter);
            // 展开所有的组
            for (int i = 0; i < parentKpointDownList.size(); i++) {
                // Group positions equal list indexes because the adapter was built from this same
                // list.
                expandable.expandGroup(i);
            }
        }
        expandable.setOnChildClickListener(this);
    }

    @OnClick({R.id.iv_back, R.id.ll_Choice_Download, R.id.id_cb_select_all})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_Choice_Download:
                // Status 1 is treated as wifi. When the wifi-only preference is off, 0 is accepted
                // as well; for example, preference on and status 0 shows the wifi toast and
                // nothing downloads.
                int ConnectedStatus = NetUtil.getNetWorkState(this);
                boolean wifi = SPCacheUtils.getBoolean(this, "wifi");
                // 1: wifi
                if (wifi){
                    if (ConnectedStatus == 1){
                        // count is the value from the last countDownloadNum call, so it stays 0
                        // until the user checks a lesson or uses select-all.
                        if (count > 0){
                            download();
                        }else {
                            Utils.setToast(this,"您没有选中");
                        }
                    }else {
                        Utils.setToast(this,"请在wifi下下载");
                    }
                }else {
                    if (ConnectedStatus == 1 || ConnectedStatus == 0){
                        if (count > 0){
                            download();
                        }else {
                            Utils.setToast(this,"您没有选中");
                        }
                    }else {
                        Utils.setToast(this,"请连接网络");
                    }
                }
                break;
            case R.id.id_cb_select_all:
                // The CheckBox has already toggled itself when the click arrives, so isChecked
                // gives the new state. Before a non-empty lesson list has loaded there is nothing
                // to select, so the box stays clear.
                if (courseDownloadAdapter == null) {
                    idCbSelectAll.setChecked(false);
                    break;
                }
                if (idCbSelectAll.isChecked()) {
                    idCbSelectAll.setText("取消全选");
                    checkAll(true);
                } else {
                    idCbSelectAll.setText("全部选择");
                    checkAll(false);
                }
                break;
        }
    }

    /**
     * 下载
     */
    private void download() {
        // A lesson is queued only when its group's canDown and its own canDown are the string
        // "true" and it is checked. 96koo lessons are downloaded from the 96k download page.
        boolean has96k = false;
        // A group whose canDown is not "true" is skipped as a whole, even if some of its lessons
        // are checked.
        for (int i = 0; i < parentKpointDownList.size(); i++) {
            if (TextUtils.equals(parentKpointDownList.get(i).getCanDown(), "true")) {
                for (int j = 0; j < parentKpointDownList.get(i).getKpointList().size(); j++) {
                    CourseDownloadEntity.EntityBean.ParentKpointDownListBean.KpointListBean kpointListBean = parentKpointDownList.get(i).getKpointList().get(j);
                    if (TextUtils.equals(kpointListBean.getCanDown(), "true") && kpointListBean.isCheck()) {
                        if (TextUtils.equals(kpointListBean.getVideoType(), "baijiayun")) {// 百家云
                            addBaiJiaYunTask(i, j);
                        } else if (TextUtils.equals(kpointListBean.getVideoType(), "96koo")) {
                            // 96koo 视频不计入百家云任务，到 96k 下载页下载
                            count--;
                            has96k = true;
                        }
                    }
                }
            }
        }
        // The 96k page opens once, however many 96koo lessons were checked, and gets only the
        // course id.
        if (has96k) {
            startActivity(new Intent(this, DownloadCourseActivity.class).putExtra("course_download", courseId));
        }
    }

    /**
     * 百家云
     * 添加下载任务
     *
     * @param i
     * @param j
     */
    private void addBaiJiaYunTask(int i, final int j) {
        // Called once per checked baijiayun lesson, so the manager is initialised again with that
        // lesson's partner id on every call.
        CourseDownloadEntity.EntityBean.ParentKpointDownListBean.KpointListBean kpointListBean = parentKpointDownList.get(i).getKpointList().get(j);
        String partnerId = kpointListBean.getPartnerId();
        // Each queued lesson overwrites this preference, so it ends up holding the last lesson's
        // partner id.
        SPCacheUtils.putString(this, "PartnerId", partnerId);
        final VideoDownloadManager downloadManager = VideoDownloadService.getDownloadManager(CourseDownloadActivity.this);
        // A null or non-numeric partner id makes parseLong throw NumberFormatException.
        long partnerIdInt = Long.parseLong(partnerId);
        downloadManager.initDownloadPartner(partnerIdInt, 2);
        // Files go under the external storage root, which needs the write permission requested in
        // onCreate.
        downloadManager.setTargetFolder(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.aindexudownloade/");
        // Pool size follows count at the moment of the call; for example, with three lessons
        // checked and no callback yet, it is 3.
        downloadManager.getThreadPool().setCorePoolSize(count);    //设置线程池大小

        String vid = kpointListBean.getVid();// 视频id
        String videoToken = kpointListBean.getToken();// 视频token
        String videoName = kpointListBean.getName();// 视频名字
        String definitionStr = kpointListBean.getDefinition();// 视频清晰度
        // 下载中页继续任务时从 tab_download_vid 取 vid，再以 vid 取 token
        SPCacheUtils.putString(this, vid, videoToken);
        // Records the vid in the database so the vid and its saved token can be found again later.
        Model.getInstace().getDbManager().addDownloadVid(vid);
        String videoTime = kpointListBean.getLength();// 视频时长
        int kpointId = parentKpointDownList.get(i).getKpointId();
        String name = parentKpointDownList.get(i).getName();

        // Comma-joined in a fixed order; for example, length "12:30", chapter kpointId 5, lesson
        // kpointId 17 and chapter "Intro" give "12:30,5,17,Intro".
        String extraInfo = videoTime + "," + kpointId + "," + kpointListBean.getKpointId() + "," + name;

        // Integer.valueOf throws NumberFormatException for a non-numeric vid.
        downloadManager.addDownloadVideoTask(videoName, Integer.valueOf(vid), videoToken, getDefinition(definitionStr), 1,
                extraInfo, new VideoDownloadManager.OnVideoInfoGetListener() {
                    @Override
                    public void onVideoInfoGetSuccess() {
                        // Success and failure both count down, but only a success that reaches
                        // zero opens DownloadActivity. If the last answer is a failure, the
                        // download screen does not open.
                        count--;
                        if (count <= 0) {
                            Intent intent = new Intent(CourseDownloadActivity.this, DownloadActivity.class);
                            intent.putExtra("wakeLock", "wakeLock");
                            startActivity(intent);
                            Toast.makeText(CourseDownloadActivity.this, "任务已添加，请到下载管理查看", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onVideoInfoGetFailed(final VideoNetExceptionBean exp) {
                        count--;
                        // The toast is posted through runOnUiThread so it shows on the main thread
                        // whatever thread delivers this callback.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(CourseDownloadActivity.this, exp.msg, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });

    }

    /**
     * Maps low, std, high, super and 1080p to 0 through 4; for example, "high" gives 2. Null or
     * any other string gives 0, the same as "low".
     */
    private int getDefinition(String str) {
        int i = 0;
        if (TextUtils.equals(str, "low")) {
            i = 0;
        } else if (TextUtils.equals(str, "std")) {
            i = 1;
        } else if (TextUtils.equals(str, "high")) {
            i = 2;
        } else if (TextUtils.equals(str, "super")) {
            i = 3;
        } else if (TextUtils.equals(str, "1080p")) {
            i = 4;
        }
        return i;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        Log.e("TAG", "onChildClick: ");
        // The flag flips even when the lesson's canDown is not "true"; such lessons are ignored by
        // countDownloadNum and download.
        CourseDownloadEntity.EntityBean.ParentKpointDownListBean.KpointListBean kpointListBean = parentKpointDownList.get(groupPosition).getKpointList().get(childPosition);
        boolean check = kpointListBean.isCheck();
        kpointListBean.setCheck(!check);
        List<CourseDownloadEntity.EntityBean.ParentKpointDownListBean.KpointListBean> kpointList = parentKpointDownList.get(groupPosition).getKpointList();
        boolean b = true;
        // A group counts as checked when all of its downloadable lessons are checked. Lessons that
        // cannot be downloaded are skipped, so a group with none downloadable becomes checked.
        for (int i = 0; i < kpointList.size(); i++) {
            String canDown = kpointList.get(i).getCanDown();
            if (TextUtils.equals(canDown, "true")) {
                if (!kpointList.get(i).isCheck()) {
                    b = false;
                    break;
                }
            }
        }
        parentKpointDownList.get(groupPosition).setCheck(b);
        courseDownloadAdapter.notifyDataSetChanged();
        countDownloadNum();
        // Returning true marks the click as handled by this listener.
        return true;
    }

    /**
     * Only entries whose canDown is "true" change. A lesson is judged by its own flag, so
     * downloadable lessons inside a non-downloadable group are still set.
     */
    public void checkAll(boolean b) {
        // 通过组遍历
        for (int i = 0; i < parentKpointDownList.size(); i++) {
            if (TextUtils.equals(parentKpointDownList.get(i).getCanDown(), "true")) {
                parentKpointDownList.get(i).setCheck(b);
            }
            // 通过章遍历
            for (int j = 0; j < parentKpointDownList.get(i).getKpointList().size(); j++) {
                String canDown = parentKpointDownList.get(i).getKpointList().get(j).getCanDown();
                if (TextUtils.equals(canDown, "true")) {
                    parentKpointDownList.get(i).getKpointList().get(j).setCheck(b);
                }
            }
        }
        // count is recomputed before the adapter redraws, so the label and the list reflect the
        // same selection.
        countDownloadNum();
        courseDownloadAdapter.notifyDataSetChanged();
    }

    /**
     * count is the number of checked downloadable lessons and countAll is the number of
     * downloadable lessons. The select-all box is checked only when they are equal; for example, 4
     * of 4 gives checked and "(已选4)". With no downloadable lessons, 0 equals 0 and the box is
     * checked.
     */
    public void countDownloadNum() {
        count = 0;
        int countAll = 0;
        for (int i = 0; i < parentKpointDownList.size(); i++) {
            for (int j = 0; j < parentKpointDownList.get(i).getKpointList().size(); j++) {
                String canDown = parentKpointDownList.get(i).getKpointList().get(j).getCanDown();
                // 如果能下载才进行计算
                if (TextUtils.equals(canDown, "true")) {
                    countAll++;
                    boolean check = parentKpointDownList.get(i).getKpointList().get(j).isCheck();
                    //选中状态
                    if (check) {
                        count++;
                    }
                }
            }
        }
        if (count == countAll) {
            idCbSelectAll.setChecked(true);
            idCbSelectAll.setText("取消全选");
        } else {
            idCbSelectAll.setChecked(false);
            idCbSelectAll.setText("全部选择");
        }
        tvDownload.setText("(已选" + count + ")");
    }

    public void verifyStoragePermissions(Activity activity) {
        // Read and write are requested together with request code 1, but only the write permission
        // is checked.
        String[] PERMISSIONS_STORAGE = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
        //检测是否有写的权限
        try {
            if (ActivityCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                // 没有写的权限，去申请写的权限，会弹出对话框
                ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
