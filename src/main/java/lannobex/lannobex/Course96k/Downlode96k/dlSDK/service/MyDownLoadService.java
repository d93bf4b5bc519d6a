/*
 * Queues a course file for download with the download SDK and records it in the local database
 * under a parent course row. Each start intent passes its extras to putDownloadInfo. That method
 * adds the task to DownloadManager_, starts it only when few tasks are unfinished, installs the
 * status listener and stores an OwnDownloadInfo row. EventBus string events and a Message with
 * what -6 then steer the queue. They start the first task with status 2 after one finishes, and
 * stop a task with status 3 unless it is the one the user picked.
 */
package lannobex.lannobex.Course96k.Downlode96k.dlSDK.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.koo96.sdk.DownloadInfo_;
import com.koo96.sdk.DownloadManager_;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import lannobex.lannobex.Data.GreenDao.GreenDaoManager;
import lannobex.lannobex.Data.GreenDao.OwnDownloadInfoDao;
import lannobex.lannobex.Data.GreenDao.OwnDownloadInfoParentDao;
import lannobex.lannobex.Data.GreenDaoEntity.OwnDownloadInfo;
import lannobex.lannobex.Data.GreenDaoEntity.OwnDownloadInfoParent;

public class MyDownLoadService extends Service {
    /**
     * Snapshot from DownloadManager_.listDownloadInfo(); unfinishedInfoList is rebuilt from it by
     * dropping every task whose status is 4.
     */
    private List<DownloadInfo_> allDownloadInfoList;
    private ArrayList<DownloadInfo_> unfinishedInfoList;
    /**
     * Once set by the "changeListener" event, the catch-all branch stops re-registering the SDK
     * status listener.
     */
    private boolean listener_switch;
    /**
     * downId holds the id returned by the latest add; userDownLoadId comes from a -6 Message and
     * is spared by the "downLoadStop" handling.
     */
    private String downId, userDownLoadId;

    private OwnDownloadInfoDao downloadInfoDao; //OwnDownloadInfo数据库访问
    private OwnDownloadInfoParentDao ownDownloadInfoParentDao;   //OwnDownloadInfoParent数据库访问
    /**
     * Keys of the intent extras read in onStartCommand.
     */
    private String FILETYPE = "fileType",
            VIDEOURL = "videoUrl",
            COURSENAME = "courseName",
            ENTITYCHILD = "entitychild",
            ENTITYGROUP = "entitygroup",
            COURSEPARENTNAME="COURSEPARENTNAME",
            COURSEPARENTID="courseParentID";   //课程的父级ID

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is unsupported, so the service only works through startService intents.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        unfinishedInfoList = new ArrayList<>();
        listener_switch = false;
        // Registration lets the @Subscribe methods receive posts; it is undone in onDestroy so a
        // destroyed instance gets no more events.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("TAG", "MyDownLoadService====" + intent);
        // START_STICKY restarts can deliver a null intent, which queues nothing.
        if (intent == null)
            return super.onStartCommand(intent, flags, startId);
        String type = intent.getStringExtra(FILETYPE);
        putDownloadInfo(intent.getStringExtra(VIDEOURL), type, intent.getStringExtra(COURSENAME),intent.getStringExtra(COURSEPARENTNAME),intent.getStringExtra(COURSEPARENTID));
        return Service.START_STICKY;
    }

    //录制要下载的东西存入list中
    public void putDownloadInfo(String videoUrl, String filetype, String courseName, String courseParentName, String courseParentID) {
        Log.i("TAG",filetype+"-----"+videoUrl+"-------"+courseName+"-----=courseParentName="+courseParentName+"=courseID="+courseParentID);

        //获取数据库访问对象
        ownDownloadInfoParentDao = GreenDaoManager.getInstance().getNewSession().getOwnDownloadInfoParentDao();
        downloadInfoDao = GreenDaoManager.getInstance().getNewSession().getOwnDownloadInfoDao();
        //查找是否已有相同父级ID的数据
        List<OwnDownloadInfoParent> ownDownloadInfoParents = ownDownloadInfoParentDao.queryBuilder().where(OwnDownloadInfoParentDao.Properties.Num.eq(courseParentID)).build().list();
        OwnDownloadInfo downloadInfo;
        // Both branches build the same child record; only the else branch inserts a parent row, so
        // repeated calls for one parent id add a single parent.
        if(ownDownloadInfoParents != null && ownDownloadInfoParents.size() > 0){
            Log.i("TAG","我是最帅的。。。="+ownDownloadInfoParents.size());
            downloadInfo = new OwnDownloadInfo();
            // Long.parseLong throws NumberFormatException when courseParentID is null or not
            // numeric; in the else branch the parent row is already inserted by then.
            downloadInfo.setAuthorId(Long.parseLong(courseParentID));
            downloadInfo.setName(courseName);
            downloadInfo.setUrl(videoUrl);
            downloadInfo.setStatus(0);
            downloadInfo.setType(filetype);
        }else{
            OwnDownloadInfoParent ownDownloadInfoParent = new OwnDownloadInfoParent();
            ownDownloadInfoParent.setParentName(courseParentName);
            ownDownloadInfoParent.setNum(courseParentID);
            ownDownloadInfoParentDao.insert(ownDownloadInfoParent);
            downloadInfo = new OwnDownloadInfo();
            downloadInfo.setAuthorId(Long.parseLong(courseParentID));
            downloadInfo.setName(courseName);
            downloadInfo.setUrl(videoUrl);
            downloadInfo.setStatus(0);
            downloadInfo.setType(filetype);
        }

        if ("VIDEO".equals(filetype)) {//filetype为VIDEO时
            downId = DownloadManager_.add(videoUrl, 1, 10);
        }
        if ("AUDIO".equals(filetype)) { //filetype为AUDIO时
            downId = DownloadManager_.add(videoUrl, 3, 10);
        }
        downloadInfo.setDownloadId(downId);   //设置自己的ID
        // The snapshot already includes the task just added.
        allDownloadInfoList = DownloadManager_.listDownloadInfo();
        unfinishedInfoList.clear();   //清除未完成任务列表上的所有元素
        for (DownloadInfo_ info : allDownloadInfoList) {   //所有下载的文件
            if (info.getStatus() != 4) {  //已经没有完成，加入未完成列表
                unfinishedInfoList.add(info);
            }
        }
        Log.i("TAG", unfinishedInfoList.size() + "-------------未完成的列表中的数据");
        // The new task starts at once only when one or two tasks are unfinished. Example: two
        // earlier unfinished tasks plus this one make 3, so it is not started here and waits for
        // startFirstWaitingDownLoad.
        if (unfinishedInfoList.size() > 0 && unfinishedInfoList.size() <= 2) {
            DownloadManager_.start(downId);
        }
        // "default" matches no named event, so this reaches the else branch and installs the
        // status listener unless listener_switch is set.
        getDownLoadResultEvent("default");
        // Inserted after the SDK add so the row carries the download id.
        downloadInfoDao.insert(downloadInfo);  //插入下载的对象
    }

    //获取所有列表
    public void loadUnfinishedInfoList() {
        allDownloadInfoList = DownloadManager_.listDownloadInfo();
        unfinishedInfoList.clear();
        for (DownloadInfo_ info : allDownloadInfoList) {
            if (info.getStatus() != 4) {
                unfinishedInfoList.add(info);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getDownLoadResultEvent(String event) {
        if (event.equals("downLoadFinish")) {
            startFirstWaitingDownLoad();
        } else if (event.equals("downLoadStop")) {
            for (DownloadInfo_ info : DownloadManager_.listDownloadInfo()) {
                // Stops only the first task with status 3 whose id differs from userDownLoadId,
                // then returns.
                if (info.getStatus() == 3 && !info.getId().equals(userDownLoadId)) {
                    DownloadManager_.stop(info.getId());
                    return;
                }
            }
        } else if (event.equals("changeListener")) {
            listener_switch = true;
        } else {
            if (!listener_switch) {
                // Each call sets a new listener. When any task reaches status 4, the next task
                // with status 2 starts, so finished downloads chain into waiting ones.
                DownloadManager_.setOnDownloadStatusChangedListener(new DownloadManager_.OnDownloadStatusChangedListener() {
                    @Override
                    public void onDownloadStatusChanged(DownloadInfo_ downloadInfo) {
                        if (downloadInfo.getStatus() == 4) {
                            startFirstWaitingDownLoad();
                        }
                    }
                });
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getUserDownLoadEvent(Message msg) {
        // Only what == -6 is handled; obj must be a String or the cast throws.
        if (msg.what == -6) {
            userDownLoadId = (String) msg.obj;
        }
    }

    //启动第一个等待中的下载
    private void startFirstWaitingDownLoad() {
        // Starts at most one task, the first with status 2 in SDK list order.
        for (DownloadInfo_ info : DownloadManager_.listDownloadInfo()) {
            if (info.getStatus() == 2) {
                DownloadManager_.start(info.getId());
                return;
            }
        }
    }
}
