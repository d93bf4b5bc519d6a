/*
 * Shows a course's chapters and lessons in an expandable list and queues a tapped lesson's video
 * for download. initComponent reads the course id from the launching intent, and initData posts it
 * with the token and user id to the kpointDown endpoint. A successful reply is parsed by Gson into
 * the chapter list that backs DownloadListAdapter. A child tap records the lesson's fields and
 * checks the GreenDao download table for an existing row. If there is none, it initialises the
 * download SDK, whose completion listener starts MyDownLoadService with the lesson's extras. The
 * click handler indexes the same chapter list the adapter displays, so tap positions map straight
 * onto it.
 */
package lannobex.lannobex.Course96k.Downlode96k.dlSDK.download;

import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.koo96.sdk.DownloadManager_;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import lannobex.lannobex.Course96k.Downlode96k.dlSDK.download.adapter.DownloadListAdapter;
import lannobex.lannobex.Course96k.Downlode96k.dlSDK.service.MyDownLoadService;
import lannobex.lannobex.Course96k.Downlode96k.dlSDK.video.Const96k;
import lannobex.lannobex.Course96k.base.Base96KActivity;
import lannobex.lannobex.Data.GreenDao.GreenDaoManager;
import lannobex.lannobex.Data.GreenDao.OwnDownloadInfoDao;
import lannobex.lannobex.Data.GreenDaoEntity.OwnDownloadInfo;
import lannobex.lannobex.Entity.CoursePlayEntity;
import lannobex.lannobex.R;
import lannobex.lannobex.Utils.Constants;
import lannobex.lannobex.Utils.Utils;
import lannobex.lannobex.View.NoScrollExpandableListView;

public class DownloadCourseActivity extends Base96KActivity implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener,Const96k {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.download_expandablelist)
    NoScrollExpandableListView mListView;

    private DownloadListAdapter adapter;
    /**
     * Chapter list from the last successful response; the adapter is built on this same list, so
     * group and child positions from clicks index it directly.
     */
    private List<CoursePlayEntity.EntityBean.ParentKpointDownListBean> parentKpointList;
    private String selectType;
    private CoursePlayEntity.EntityBean.ParentKpointDownListBean.KpointListBean entitychild;
    private CoursePlayEntity.EntityBean.ParentKpointDownListBean entitygroup;
    /**
     * course_download holds the course_download extra from the launching intent and is sent as the
     * courseId form parameter.
     */
    private String course_download, trim;
    private ProgressDialog progressBar;
    private String kpointName;
    private String courseName;
    private String courseParentName;
    private String courseParentID;
    private int userId;
    private int kpointId;
    private boolean isok;
    private int courseId;
    private int parentId;


    /**
     * ----------下载进去之后需要的参数------
     */
    private String FILETYPE = "fileType";
    /**
     * These keys, with FILETYPE above, name the extras put on the MyDownLoadService intent; the
     * service side has to read the same strings.
     */
    private String VIDEOURL = "videoUrl";
    private String COURSENAME = "courseName";
    private String COURSEPARENTNAME="COURSEPARENTNAME";
    private String COURSEPARENTID="courseParentID";






    @Override
    protected void initComponent() {
        // getIntentMessage touches ivBack and tvTitle, so the Butter Knife bindings must already
        // be in place when initComponent runs.
        getIntentMessage();
        progressBar = new ProgressDialog(this);
    }

    private void getIntentMessage() {
        Intent intent = getIntent();
        // Null when the launching intent carries no such extra.
        course_download = intent.getStringExtra("course_download");
        ivBack.setVisibility(View.VISIBLE);
        tvTitle.setText("课程下载");
        tvTitle.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        getCourseDetails();
    }

    @Override
    protected int initContentView() {
        return R.layout.activity_download_course96k;
    }

    @Override
    protected void addListener() {
        mListView.setOnChildClickListener(this);
    }

    @OnClick({R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * 获取课程列表接口
     */
    private void getCourseDetails() {
        // The loading indicator is cancelled in both callbacks and again in onDestroy, so it is
        // dismissed whether the request fails, succeeds or the screen closes first.
        showLoading(this);
        OkHttpUtils.post().url("https://course-api.example/webapp/course/kpointDown?")
                .addParams("token", Constants.getToken())
                .addParams("tokenTime", Constants.getTime())
                .addParams("courseId", course_download).addParams("userId",String.valueOf(Constants.ID)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                cancelLoading();
                Log.e("TAG", "下载列表联网失败==" + e);
            }

            @Override
            public void onResponse(String response, int id) {
                cancelLoading();
                // A reply lacking success or message throws JSONException from getBoolean or
                // getString, lands in the catch and leaves the list without an adapter; Gson
                // parses the full body into CoursePlayEntity only when success is true.
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    String message = jsonObject.getString("message");
                    if (success) {
                        CoursePlayEntity coursePlayEntity = new Gson().fromJson(response, CoursePlayEntity.class);
                        parentKpointList = coursePlayEntity.getEntity().getParentKpointDownList();
                        adapter = new DownloadListAdapter(DownloadCourseActivity.this, parentKpointList);
                        mListView.setAdapter(adapter);
                        // Opens the first chapter once the adapter is set.
                        mListView.expandGroup(0);
                    } else Utils.setToast(DownloadCourseActivity.this, message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Saves the clicked group and child into fields. The init listener takes the lesson name,
     * courseParentName and courseParentID when it is made, at click time. Returning false leaves
     * default click handling in place.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Positions index parentKpointList directly because the adapter shows that same list in
        // the same order.
        entitygroup = parentKpointList.get(groupPosition);
        entitychild = entitygroup.getKpointList().get(childPosition);
        kpointId = entitychild.getKpointId();
        kpointName = entitychild.getName();
        selectType = entitychild.getFileType();
        ImageView download_playType = (ImageView) v.findViewById(R.id.download_playType);
        TextView textView = (TextView) v.findViewById(R.id.download_child_text);
        // vid identifies the video both for the SDK and, with the ".1.10" suffix appended, as the
        // GreenDao key checked in downLoadVideo.
        String vid = parentKpointList.get(groupPosition).getKpointList().get(childPosition).getVid();
        courseName=parentKpointList.get(groupPosition).getKpointList().get(childPosition).getName();
        courseParentName=parentKpointList.get(groupPosition).getName();
        courseParentID=String.valueOf(parentKpointList.get(groupPosition).getKpointId());
        downLoadVideo(vid);
        // Runs even when downLoadVideo stopped on an existing download, so the tapped row is
        // restyled either way.
        modifyStyle(download_playType, textView);
        return false;
    }
    /**
     * Marks a tapped row: the lesson name takes color_53 and the type icon becomes the recorded
     * drawable, the same icon the adapter uses for AUDIO lessons.
     */
    public void modifyStyle(ImageView playTypeView, TextView nameView) {
        nameView.setTextColor(getResources().getColor(R.color.color_53));
        playTypeView.setBackgroundResource(R.drawable.recorded);
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the loading indicator in case the course request is still running when the
        // screen closes.
        cancelLoading();
    }

    /**
     * Looks up a download row keyed by vid + ".1.10", the same key DownloadListAdapter uses for
     * its 已下载 badge. unique() expects at most one row per key. A match shows a toast and stops;
     * otherwise the SDK is initialised with DOWNLOAD_PATH from Const96k, and the listener
     * continues from there.
     */
    private void downLoadVideo(String vid) {

        OwnDownloadInfo load = GreenDaoManager.getInstance().getNewSession().getOwnDownloadInfoDao().queryBuilder().where(OwnDownloadInfoDao.Properties.DownloadId.eq(vid+".1.10")).build().unique();
        if (load != null) {
            Utils.setToast(this, "该视频已下载");
             return;
        }
        DownloadManager_.init(DOWNLOAD_PATH, new MyOnDownloaderInitCompleteListener(vid,kpointName));
    }
    /**
     * Hands the vid from downLoadVideo to MyDownLoadService once the downloader is ready.
     */
    private   class MyOnDownloaderInitCompleteListener implements DownloadManager_.OnDownloaderInitCompleteListener {
        private String vid;
        private  String kpointName;
        // The tapped lesson's group, taken at tap time, not when init completes.
        private String parentName = courseParentName, parentID = courseParentID;

        public MyOnDownloaderInitCompleteListener(String vid,String kpointName) {
            this.vid = vid;
            this.kpointName=kpointName;
        }

        @Override
        public void onComplete() {
            Intent intent=new Intent(DownloadCourseActivity.this,MyDownLoadService.class);
            intent.putExtra(FILETYPE,"VIDEO");
            Log.i("TAG",vid+"------下载-------------"+"video");
            intent.putExtra(VIDEOURL,vid);
            intent.putExtra(COURSENAME,kpointName);
            intent.putExtra(COURSEPARENTNAME,parentName);
            intent.putExtra(COURSEPARENTID,parentID);
            // startService runs once for each successful init; the toast only reports that the
            // request was handed to the service.
            startService(intent);
            Utils.setToast(DownloadCourseActivity.this,"已加入下载列表");
        }

        @Override
        public void onError(Exception e) {
            // A null exception message is logged as the text null by the string concatenation.
            Log.i("TAG",e.getMessage()+"----------erorr");
            Utils.setToast(DownloadCourseActivity.this,"下载失败--");
        }
    }

}
