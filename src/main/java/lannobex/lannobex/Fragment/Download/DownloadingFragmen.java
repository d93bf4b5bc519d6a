/*
 * Shows the download manager's task list as rows with progress and controls, with a bottom bar
 * that works in two modes. In "start" mode the two buttons start or pause every task; in "select"
 * mode, switched on by an "editAll_two" event, they toggle select-all and delete the checked
 * tasks. The fragment and its adapter share the mode through the preferences "download_ck_two" and
 * "isAllBoolean_download" and through two callback interfaces. When a row's task reaches state 4,
 * its holder removes the task and records it in the GreenDao course tables.
 */
package lannobex.lannobex.Fragment.Download;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.baijiahulian.downloader.download.DownloadInfo;
import com.baijiahulian.downloader.download.VideoDownloadManager;
import com.baijiahulian.downloader.download.VideoDownloadService;
import com.baijiahulian.downloader.download.VideoNetExceptionBean;
import com.baijiahulian.downloader.listener.DownloadListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import lannobex.lannobex.Base.BaseFragment;
import lannobex.lannobex.Data.GreenDao.BaiJiaYunDownloadCourseSonDao;
import lannobex.lannobex.Data.GreenDao.BaiJiaYundownloadCourseParentDao;
import lannobex.lannobex.Data.GreenDao.GreenDaoManager;
import lannobex.lannobex.Data.GreenDaoEntity.BaiJiaYunDownloadCourseSon;
import lannobex.lannobex.Data.GreenDaoEntity.BaiJiaYundownloadCourseParent;
import lannobex.lannobex.Data.Model;
import lannobex.lannobex.R;
import lannobex.lannobex.Utils.EventBus.MessageEvent;
import lannobex.lannobex.Utils.NetUtil;
import lannobex.lannobex.Utils.SPCacheUtils;
import lannobex.lannobex.Utils.Utils;

public class DownloadingFragmen extends BaseFragment {

    @BindView(R.id.download_listview)
    ListView downloadListview;
    @BindView(R.id.tv_start)
    TextView tvStart;
    @BindView(R.id.tv_pause)
    TextView tvPause;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    private VideoDownloadManager loadingDownloadManager;
    /**
     * The same list object is handed to the adapter, which reads its size and items for every
     * redraw.
     */
    public List<DownloadInfo> allTask;
    private DownloadingAdapter downloadingAdapter;
    /**
     * Only "start" and "select" are assigned; onViewClicked compares against "start", so any other
     * value acts as select mode.
     */
    private String bottomBarMode = "start";//全部开始or暂停，全选or删除
    Unbinder unbinder;
    private boolean isAllBoolean;//全选的
    /**
     * After the first callback this refers to the adapter's own TaskKeyList rather than a copy, so
     * the delete loop walks the adapter's current selection.
     */
    private List<String> selectedTaskKeys = new ArrayList<>();

    private static final int REQUEST_EXTERNAL_STORAGE = 1;//读写内存卡权限
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Registers on EventBus here; onDestroyView unregisters, so the two must stay paired. The
     * download manager is fetched before the adapter is built because the adapter's field
     * initializer reads it.
     */
    @Override
    public View initView() {
        View view = View.inflate(mContext, R.layout.downloading_fragment, null);
        unbinder = ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        llBottom.setVisibility(View.VISIBLE);
        verifyStoragePermissions(getActivity());
        bottomBarMode = "start";
        tvStart.setText("全部开始");
        tvPause.setText("全部暂停");
        //获取后台数据
        loadingDownloadManager = VideoDownloadService.getDownloadManager(mContext);
        allTask = loadingDownloadManager.getAllTask();
        downloadingAdapter = new DownloadingAdapter(mContext, allTask);
        downloadListview.setAdapter(downloadingAdapter);

        ///单选
        setCheckBoxOneSelect(new CheckBoxOneSelect() {
            @Override
            public void onCheckBoxOneSelect(List<String> list, int num) {
                // Called from getView on every row draw and from each checkbox tap, so the delete
                // label tracks the count; outside select mode the label is left alone.
                selectedTaskKeys = list;
                Log.e("TAG", "tvPause=" + tvPause);
                if (TextUtils.equals(bottomBarMode, "select")) {
                    tvPause.setText("(" + String.valueOf(num) + ")删除");
                }
            }
        });
        //全选
        setAllTextViewDownload(new AllTextViewDownload() {
            // Invoked by the adapter after a single checkbox tap, with true when the checked count
            // equals the task count; it keeps the button label and the stored flag in step with
            // the rows.
            @Override
            public void onAllTextViewDownload(boolean b) {
                if (b) {//取消全选
                    isAllBoolean = true;
                    tvStart.setText("取消全选");
                    SPCacheUtils.putBoolean(mContext, "isAllBoolean_download", true);
                } else {//全选
                    isAllBoolean = false;
                    tvStart.setText("全选");
                    SPCacheUtils.putBoolean(mContext, "isAllBoolean_download", false);
                }
            }
        });
        return view;
    }

    //编辑全选全删
    @Subscribe(threadMode = ThreadMode.ASYNC, sticky = false, priority = 100)
    public void onEventMainThread(MessageEvent message) {
        // Despite the name, this runs on a background thread (ASYNC), so it only posts to the
        // handler, which changes the views; a message other than "true" leaves select mode.
        if (TextUtils.equals(message.type, "editAll_two")) {
            Log.e("TAG", "message.message=" + message.message);
            if (TextUtils.equals(message.message, "true")) {
                handler.sendEmptyMessage(1);
            } else {
                handler.sendEmptyMessage(2);
            }
        }
    }

    /**
     * Runs on the main thread because it shows toasts; the two event types start or pause every
     * task when the connection changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false, priority = 100)
    public void onEventWif(MessageEvent message) {
        if (TextUtils.equals(message.type, "chongxin_wifi")) {
            Utils.setToast(mContext, "网络连接");
            loadingDownloadManager.startAllTask();
        }
        if (TextUtils.equals(message.type, "no_gongzuo_wifi")) {
            loadingDownloadManager.pauseAllTask();
            Utils.setToast(mContext, "wifi断开，下载暂停");
        }
    }

    /**
     * Built with the no-argument Handler, so it uses the looper of the thread that constructs the
     * fragment; what 1 means is entering select mode and 2 leaving it, each also rewriting the
     * preference getView reads to show or hide checkboxes.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    tvStart.setText("全选");
                    tvPause.setText("(0)删除");
                    bottomBarMode = "select";
                    SPCacheUtils.putBoolean(mContext, "download_ck_two", true);
                    // The redraw is what makes rows pick up the new "download_ck_two" value.
                    downloadingAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    tvStart.setText("全部开始");
                    tvPause.setText("全部暂停");
                    bottomBarMode = "start";
                    SPCacheUtils.putBoolean(mContext, "download_ck_two", false);
                    downloadingAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * Posts a "hide" MessageEvent carrying "two" while this page is visible and "one" when it is
     * not.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            EventBus.getDefault().post(new MessageEvent("hide", "two"));
        } else {
            EventBus.getDefault().post(new MessageEvent("hide", "one"));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the Butterknife bindings made in initView; a second call would throw from the
        // binding's unbind.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Each button's action depends on bottomBarMode: start and pause all in "start" mode,
     * select-all toggle and delete in any other mode.
     */
    @OnClick({R.id.tv_start, R.id.tv_pause})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_start://全部开始
                if (bottomBarMode.equals("start")) {
                    // When the "wifi" preference is true, only network state 1 starts downloads;
                    // otherwise states 0 and 1 both do, and any other state just shows a toast.
                    boolean wifi = SPCacheUtils.getBoolean(mContext, "wifi");
                    int state = NetUtil.getNetWorkState(mContext);
                    if (wifi) {
                        if (state == 1) {
                            loadingDownloadManager.startAllTask();
                        } else {
                            Utils.setToast(mContext, "请在wifi下下载");
                        }
                    } else {
                        if (state == 1 || state == 0) {
                            loadingDownloadManager.startAllTask();
                        } else {
                            Utils.setToast(mContext, "请链接网络");
                        }
                    }
                } else {//全选
                    // Flips the select-all flag and stores it, then redraws so every row reads the
                    // stored flag; for three tasks, turning it on makes each redraw refill the key
                    // list to three keys and report a count of 3.
                    if (!isAllBoolean) {//全选
                        isAllBoolean = true;
                        tvStart.setText("取消全选");
                        SPCacheUtils.putBoolean(mContext, "isAllBoolean_download", true);
                    } else {
                        isAllBoolean = false;
                        tvStart.setText("全选");
                        SPCacheUtils.putBoolean(mContext, "isAllBoolean_download", false);
                    }
                    downloadingAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.tv_pause://全部暂停
                if (bottomBarMode.equals("start")) {
                    loadingDownloadManager.pauseAllTask();
                } else {//全删
                    // Removes each selected task key from the manager with the boolean argument
                    // set to true; the redraw after it rebuilds the adapter's key list from the
                    // stored select-all flag.
                    for (int i = 0; i < selectedTaskKeys.size(); i++) {
                        loadingDownloadManager.removeTask(selectedTaskKeys.get(i), true);
                    }
                    tvPause.setText("(0)删除");
                    downloadingAdapter.notifyDataSetChanged();
                }
                break;
        }
    }


    /**
     * Requests both read and write storage permission with request code 1 when write permission is
     * not granted; any exception from the check or request is printed and swallowed.
     */
    public static void verifyStoragePermissions(Activity activity) {
        try {
            //检测是否有写的权限
            int permission = ActivityCompat.checkSelfPermission(activity,
                    "android.permission.WRITE_EXTERNAL_STORAGE");
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // 没有写的权限，去申请写的权限，会弹出对话框
                ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void addOnClick() {

    }

    /**
     * The adapter calls this without a null check on every row draw, so it must be set before the
     * list draws its first row, as initView does.
     */
    public static interface CheckBoxOneSelect {
        public void onCheckBoxOneSelect(List<String> arrayList, int num);
    }

    CheckBoxOneSelect checkBoxOneSelect;

    public void setCheckBoxOneSelect(CheckBoxOneSelect checkBoxOneSelect) {
        this.checkBoxOneSelect = checkBoxOneSelect;
    }

    /**
     * Receives whether every task is now checked after a single checkbox tap.
     */
    public static interface AllTextViewDownload {
        public void onAllTextViewDownload(boolean b);
    }

    AllTextViewDownload alltextViewDownload;

    public void setAllTextViewDownload(AllTextViewDownload textViewDownload2) {
        this.alltextViewDownload = textViewDownload2;
    }


    /**
     * Row adapter over the task list; it also owns the selection state (TaskKeyList and count),
     * which is shared across all rows, not kept per row.
     */
    public class DownloadingAdapter extends BaseAdapter {


        private Context context;
        private List<DownloadInfo> allTask;

        public DownloadingAdapter(Context context, List<DownloadInfo> allTask) {
            this.context = context;
            this.allTask = allTask;
        }

        @Override
        public int getCount() {
            // A null list yields zero rows, but getItem has no such guard.
            return allTask == null ? 0 : allTask.size();
        }

        @Override
        public DownloadInfo getItem(int position) {
            return allTask.get(position);
        }

        private int count;
        private List<String> TaskKeyList = new ArrayList<>();
        /**
         * Evaluated when the adapter is constructed, so loadingDownloadManager must already be
         * assigned at that point.
         */
        private int TotalVideo = loadingDownloadManager.getAllTask().size();

        /**
         * Reuses a recycled row's holder via its tag, redraws it from the task, then attaches a
         * fresh listener and applies the edit-mode checkbox state read from preferences.
         */
        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            final DownloadInfo downloadInfo = getItem(position);
            final HolderDownLoad holderDownLoad;
            if (view == null) {
                view = View.inflate(context, R.layout.item_downloading, null);
                holderDownLoad = new HolderDownLoad(view);
                view.setTag(holderDownLoad);
            } else {
                holderDownLoad = (HolderDownLoad) view.getTag();
            }
            holderDownLoad.refresh(downloadInfo);
            String name = downloadInfo.getFileName();
            String extraInfo = downloadInfo.getExtraInfo();
            // Expects a non-null extra info string whose first comma-separated part is the video
            // time; the holder's state 4 branch needs at least four parts.
            String[] split = extraInfo.split(",");
            final String videoTime = split[0];
            if (!TextUtils.isEmpty(name)) {
                holderDownLoad.tvDownloading.setText(name);
            }
            holderDownLoad.ivDlImage.setOnClickListener(holderDownLoad);
            // A new listener is set on the task at every draw and tagged with this holder, so
            // progress callbacks repaint whichever task the holder currently shows.
            MyDownloadListener myDownloadListener = new MyDownloadListener();
            myDownloadListener.setUserTag(holderDownLoad);
            downloadInfo.setListener(myDownloadListener);
            //true显示多选框
            boolean editing = SPCacheUtils.getBoolean(context, "download_ck_two");
            // Edit mode comes from the preference written by the fragment's handler, so toggling
            // it needs a notifyDataSetChanged to take effect.
            if (editing) {
                holderDownLoad.dlCbSelectAll.setVisibility(View.VISIBLE);
                // Select-all refills the keys of all tasks, drawn or not, as each row is drawn and
                // reports the full list size as the count.
                if (SPCacheUtils.getBoolean(context, "isAllBoolean_download")) {//全选
                    holderDownLoad.dlCbSelectAll.setChecked(true);
                    TaskKeyList.clear();
                    for (DownloadInfo info : allTask) {
                        TaskKeyList.add(info.getTaskKey());
                    }
                    count = allTask.size();
                } else {//不选
                    holderDownLoad.dlCbSelectAll.setChecked(false);
                    TaskKeyList.clear();
                    count = 0;
                }
                // Reports the list object itself, so the fragment's selectedTaskKeys and this
                // adapter hold the same list.
                checkBoxOneSelect.onCheckBoxOneSelect(TaskKeyList, count);
                holderDownLoad.dlCbSelectAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // By the time the click listener runs the checkbox has already toggled, so
                        // isChecked gives the new state; e.g. with 3 tasks all selected,
                        // unchecking one leaves 2 keys and count 2.
                        if (holderDownLoad.dlCbSelectAll.isChecked()) {
                            TaskKeyList.add(downloadInfo.getTaskKey());
                            count++;
                        } else {
                            TaskKeyList.remove(downloadInfo.getTaskKey());
                            count--;
                        }
                        checkBoxOneSelect.onCheckBoxOneSelect(TaskKeyList, count);
                        //全选判断
                        if (allTask.size() != count) {
                            alltextViewDownload.onAllTextViewDownload(false);
                        } else {
                            alltextViewDownload.onAllTextViewDownload(true);
                        }
                    }
                });
            } else {
                // Outside edit mode the count is reset to 0 and reported, but TaskKeyList keeps
                // whatever keys it held.
                holderDownLoad.dlCbSelectAll.setVisibility(View.GONE);
                count = 0;
                checkBoxOneSelect.onCheckBoxOneSelect(TaskKeyList, count);
                holderDownLoad.dlCbSelectAll.setChecked(false);
            }
            return view;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Holds one row's views and the task last drawn into it; it also handles taps on the state
         * icon.
         */
        class HolderDownLoad implements View.OnClickListener {
            @BindView(R.id.tv_downloading)
            TextView tvDownloading;
            @BindView(R.id.dl_progressbar)
            ProgressBar dlProgressbar;
            @BindView(R.id.tv_state)
            TextView tvState;
            @BindView(R.id.tv_size)
            TextView tvSize;
            @BindView(R.id.iv_dl_image)
            ImageView ivDlImage;
            @BindView(R.id.dl_cb_select_all)
            CheckBox dlCbSelectAll;

            private DownloadInfo downloadInfo;

            public HolderDownLoad(View view) {
                ButterKnife.bind(this, view);
            }

            /**
             * Must run before the no-argument refresh or onClick, which read downloadInfo.
             */
            public void refresh(DownloadInfo downloadInfo) {
                this.downloadInfo = downloadInfo;
                refresh();
            }

            /**
             * Formats downloaded and total bytes with the platform's file size formatter, sets the
             * state label and icon, and sets the progress bar from the same two lengths.
             */
            private void refresh() {
                String sofar = Formatter.formatFileSize(context, downloadInfo.getDownloadLength());
                String total = Formatter.formatFileSize(context, downloadInfo.getTotalLength());
                String allSize = sofar + "/" + total;
                tvSize.setText(allSize);
                // State codes follow the labels set below: 0 stopped, 1 waiting, 2 downloading, 3
                // paused, 4 finished, 5 error. State 5 is shown as an error; a tap on the icon
                // restarts that task.
                if (downloadInfo.getState() == 0) {
                    tvState.setText("停止");
                    ivDlImage.setImageResource(R.drawable.downloading);
                } else if (downloadInfo.getState() == 3) {
                    tvState.setText("暂停中");
                    ivDlImage.setImageResource(R.drawable.downloading);
                } else if (downloadInfo.getState() == 5) {
                    tvState.setText("下载出错");
                    ivDlImage.setImageResource(R.drawable.downloading);
                } else if (downloadInfo.getState() == 1) {
                    tvState.setText("等待中");
                    ivDlImage.setImageResource(R.drawable.downloading);
                } else if (downloadInfo.getState() == 4) {
                    tvState.setText("已完成");
                    ivDlImage.setImageResource(R.drawable.dl_waiting);
                    // The finished task's video id is used both as a preferences key to delete and
                    // as the lookup key for the saved course record.
                    int videoId = downloadInfo.getVideoId();
                    SPCacheUtils.removeString(mContext, String.valueOf(videoId));
                    // Drops the finished task from the manager and redraws; the one-argument
                    // removeTask is used here, unlike the delete button's two-argument call.
                    loadingDownloadManager.removeTask(downloadInfo.getTaskKey());
                    notifyDataSetChanged();
                    String fileName = downloadInfo.getFileName();
                    String extraInfo = downloadInfo.getExtraInfo();
                    Log.i("TAG", "fileName:" + fileName + "=extraInfo=" + extraInfo);
                    String taskKey = downloadInfo.getTaskKey();
                    Log.e("TAG", "TaskKey===" + taskKey);
                    // Parts 1 and 3 are the parent number and name; fewer than four
                    // comma-separated parts would throw here, and part 2 is read but not stored.
                    String[] split = extraInfo.split(",");
                    Log.e("TAG", "extra==" + split);
                    //课程时长
                    String videoTime = split[0];
                    //parentNum
                    String parentNum = split[1];
                    String kpointId = split[2];
                    //parentName
                    String parentName = split[3];
                    ////////保存数据库
                    BaiJiaYundownloadCourseParentDao baiJiaYundownloadCourseParentDao = GreenDaoManager.getInstance().getNewSession().getBaiJiaYundownloadCourseParentDao();
                    BaiJiaYunDownloadCourseSonDao baiJiaYunDownloadCourseSonDao = GreenDaoManager.getInstance().getNewSession().getBaiJiaYunDownloadCourseSonDao();
                    // The son record is only inserted when none exists for this video id, so a
                    // repeated refresh of the same finished row does not add a second one.
                    List<BaiJiaYunDownloadCourseSon> sonList = baiJiaYunDownloadCourseSonDao.queryBuilder().where(BaiJiaYunDownloadCourseSonDao.Properties.VideoId.eq(videoId)).build().list();
                    Log.e("TAG", "你是不是空：" + sonList + "==" + videoId);
                    if (sonList.size() <= 0) {
                        // A parent row with this number is created first when none exists, so each
                        // son always has a parent with matching Num.
                        List<BaiJiaYundownloadCourseParent> parentList = baiJiaYundownloadCourseParentDao.queryBuilder().where(BaiJiaYundownloadCourseParentDao.Properties.Num.eq(parentNum)).build().list();
                        if (parentList.size() > 0) {
                            BaiJiaYunDownloadCourseSon courseSon2 = new BaiJiaYunDownloadCourseSon();
                            courseSon2.setVideoKey(taskKey);
                            courseSon2.setVideoName(fileName);
                            courseSon2.setVideoTime(videoTime);
                            courseSon2.setType(total);
                            courseSon2.setVideoId(String.valueOf(videoId));
                            // parentNum must parse as a long or Long.valueOf throws; the son's
                            // Type holds the formatted total size string.
                            courseSon2.setParentId(Long.valueOf(parentNum));
                            baiJiaYunDownloadCourseSonDao.insert(courseSon2);
                        } else {
                            BaiJiaYundownloadCourseParent courseParent2 = new BaiJiaYundownloadCourseParent();
                            courseParent2.setNum(parentNum);
                            courseParent2.setParentName(parentName);
                            baiJiaYundownloadCourseParentDao.insert(courseParent2);
                            BaiJiaYunDownloadCourseSon courseSon2 = new BaiJiaYunDownloadCourseSon();
                            courseSon2.setVideoKey(taskKey);
                            courseSon2.setVideoName(fileName);
                            courseSon2.setVideoTime(videoTime);
                            courseSon2.setVideoId(String.valueOf(videoId));
                            courseSon2.setType(total);
                            courseSon2.setParentId(Long.valueOf(parentNum));
                            baiJiaYunDownloadCourseSonDao.insert(courseSon2);
                        }
                    }
                    // Posted on every refresh that sees state 4, whether or not a record was
                    // inserted.
                    EventBus.getDefault().post(new MessageEvent("更新下载数据", "download_completed"));
                } else if (downloadInfo.getState() == 2) {
                    tvState.setText("下载中");
                    ivDlImage.setImageResource(R.drawable.downloading);
                }
                // Both lengths are cast to int before being set as max and progress.
                dlProgressbar.setMax((int) downloadInfo.getTotalLength());
                dlProgressbar.setProgress((int) downloadInfo.getDownloadLength());
            }

            /**
             * Acts on the task's current state, then redraws the row so the label follows any
             * change the call made.
             */
            @Override
            public void onClick(View view) {
                if (view.getId() == ivDlImage.getId()) {
                    //点击状态控制
                    switch (downloadInfo.getState()) {
                        case 2:
                            // A downloading task is paused; states 3, 5 and 0 fall through to
                            // re-adding the task below.
                            loadingDownloadManager.pauseTask(downloadInfo.getTaskKey());
                            break;
                        case 3:
                        case 5:
                        case 0:
                            //数据库获取vid
                            String sql = "select * from tab_download_vid";
                            // Reads every stored vid from the tab_download_vid table; the cursor
                            // is closed before the matching loop.
                            Cursor cursor = Model.getInstace().getDbManager().selectValueRaw(sql, null);
                            List<String> list = new ArrayList<String>();
                            if (cursor.getCount() > 0) {
                                while (cursor.moveToNext()) {
                                    String vid = cursor.getString(cursor.getColumnIndex("vid"));
                                    list.add(vid);
                                }
                            }
                            cursor.close();
                            if (list != null) {
                                for (int i = 0; i < list.size(); i++) {
                                    // Only this row's stored vid is used: it is a preferences key,
                                    // and the token saved under it is what goes to the manager.
                                    if (!TextUtils.equals(list.get(i), String.valueOf(downloadInfo.getVideoId()))) continue;
                                    String vid = SPCacheUtils.getString(mContext, list.get(i));
                                    // Re-adds the task with the same file name, video id, type and
                                    // encryption; success redraws the whole list and failure shows
                                    // the error message as a toast.
                                    loadingDownloadManager.addDownloadVideoTask(downloadInfo.getFileName(), downloadInfo.getVideoId(), vid, downloadInfo.getVideoType(), downloadInfo.getEncryptType(), new VideoDownloadManager.OnVideoInfoGetListener() {
                                        @Override
                                        public void onVideoInfoGetSuccess() {
                                            downloadingAdapter.notifyDataSetChanged();
                                        }

                                        @Override
                                        public void onVideoInfoGetFailed(VideoNetExceptionBean exceptionBean) {
                                            Utils.setToast(context, exceptionBean.msg);
                                        }
                                    });
                                }
                            }
                            break;
                        // A finished task is not restarted; the completion event is posted again
                        // so listeners refresh their download data.
                        case 4:
                            Utils.setToast(mContext, "下载完成");
                            EventBus.getDefault().post(new MessageEvent("更新下载数据", "download_completed"));
                            break;
                        case 1:

                            break;
                    }
                    // With state 4 this refresh also re-runs the completion branch, removing the
                    // task and checking the course tables again.
                    refresh();
                }
            }
        }

        /**
         * Bridges download manager callbacks to the row holder stored as its user tag.
         */
        private class MyDownloadListener extends DownloadListener {


            @Override
            public void onProgress(DownloadInfo downloadInfo) {
                // A listener without a holder tag ignores progress; otherwise it repaints that
                // holder from the holder's own current task.
                if (getUserTag() == null) return;
                HolderDownLoad holder = (HolderDownLoad) getUserTag();
                holder.refresh();
            }

            @Override
            public void onFinish(DownloadInfo downloadInfo) {

            }

            /**
             * Errors are only logged; the row's state label changes on the next refresh.
             */
            @Override
            public void onError(DownloadInfo downloadInfo, String error, Exception e) {
                if (error != null) {
                    Log.e("TAG", "errorMsg==" + error);
                }
            }
        }

    }

}
