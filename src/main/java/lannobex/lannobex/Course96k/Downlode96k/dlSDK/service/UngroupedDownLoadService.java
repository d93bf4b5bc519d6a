/*
 * Queues a download from a start intent without any parent grouping, storing the name, image URL,
 * file URL and type in an OwnDownloadInfo row. putDownloadInfo adds the task to DownloadManager_
 * and starts it right away only when one or two tasks are unfinished. It then installs the status
 * listener and inserts the row. EventBus string events chain the start of tasks with status 2 when
 * a download reaches status 4. They also stop a task with status 3 other than the id received in a
 * -6 Message.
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
import lannobex.lannobex.Data.GreenDaoEntity.OwnDownloadInfo;

public class UngroupedDownLoadService extends Service {
    private List<DownloadInfo_> allDownloadInfoList;
    private ArrayList<DownloadInfo_> unfinishedInfoList;
    /**
     * Set by "changeListener"; from then on, "default" and other unmatched events no longer
     * replace the SDK listener.
     */
    private boolean listener_switch;
    private String downId,userDownLoadId;

    /**
     * Extra keys read in onStartCommand; COURSEIMG supplies the image URL stored on the row.
     */
    private String FILETYPE="fileType",
            VIDEOURL="videoUrl",
            COURSENAME="courseName",
            ENTITYCHILD="entitychild",
            ENTITYGROUP="entitygroup",COURSEIMG="courseImg";

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        unfinishedInfoList=new ArrayList<>();
        listener_switch=false;
        // Unregistered in onDestroy, so events reach only a live instance.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart may pass a null intent; nothing is queued then.
        if (intent == null)
            return super.onStartCommand(intent, flags, startId);
        String type=intent.getStringExtra(FILETYPE);
        String videoUr=intent.getStringExtra(VIDEOURL);
        String courseName=intent.getStringExtra(COURSENAME);
        String courseImg=intent.getStringExtra(COURSEIMG);
        Log.i("TAG","filetype="+type+"=videoUrl="+videoUr+"=courseName="+courseName+"=courseImg="+courseImg);
        putDownloadInfo(videoUr,type,courseName,courseImg);
        return Service.START_STICKY;
    }

    /**录制要下载的东西存入list中
     * type:视频还是音频？
     * info_url:下载对象的url(即网址)
     * info_name:下载对象的名字
     * */
    public void putDownloadInfo(String info_url, String type, String info_name,String info_img) {

        // No parent lookup here; authorId is never set on this record.
        OwnDownloadInfo info = new OwnDownloadInfo();
        Log.i("ceshi",type+"-----"+info_url+"-------"+info_name+"-----"+info_img);
        info.setName(info_name);
        info.setImageUrl(info_img);
        info.setUrl(info_url);
        info.setStatus(0);
        info.setType(type);

        if ("VIDEO".equals(type)) {//type为VIDEO时
            downId = DownloadManager_.add(info_url, 1, 10);
        }
        if ("AUDIO".equals(type)) { //type为AUDIO时
            downId = DownloadManager_.add(info_url, 3, 10);
        }
        info.setDownloadId(downId);   //设置自己的ID
        // Includes the task just added, so the count is at least 1 when add succeeded.
        allDownloadInfoList=DownloadManager_.listDownloadInfo();
            unfinishedInfoList.clear();   //清除未完成任务列表上的所有元素
            for(DownloadInfo_ info_:allDownloadInfoList){   //所有下载的文件
                if(info_.getStatus()!=4) {  //已经没有完成，加入未完成列表
                    unfinishedInfoList.add(info_);
                }
            }
            Log.i("TAG",unfinishedInfoList.size()+"-------------未完成的列表中的数据");
            // Starts the new task only when unfinished tasks number 1 or 2; a third or later one
            // stays queued until a completion starts the first with status 2.
            if(unfinishedInfoList.size()>0&&unfinishedInfoList.size()<=2){
                DownloadManager_.start(downId);
            }
        // Triggers the catch-all branch, which installs the status listener when listener_switch
        // is false.
        getDownLoadResultEvent("default");

        // insertWithoutSettingPk leaves the key unset on the passed entity after insertion.
        GreenDaoManager.getInstance().getNewSession().getOwnDownloadInfoDao().insertWithoutSettingPk(info);  //插入下载的对象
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
        if(event.equals("downLoadFinish")){
                startFirstWaitingDownLoad();
        }else if(event.equals("downLoadStop")){
            for(DownloadInfo_ info:DownloadManager_.listDownloadInfo()){
                // Only the first matching task is stopped; the user-chosen id is never stopped
                // here.
                if(info.getStatus()==3&&!info.getId().equals(userDownLoadId)) {
                    DownloadManager_.stop(info.getId());
                    return;
                }
            }
        }else if(event.equals("changeListener")){
            listener_switch=true;
        }else {
            if(!listener_switch){
                DownloadManager_.setOnDownloadStatusChangedListener(new DownloadManager_.OnDownloadStatusChangedListener() {
                    @Override
                    public void onDownloadStatusChanged(DownloadInfo_ downloadInfo) {
                        // Status 4 counts as finished in this file, so reaching it starts the next
                        // task with status 2.
                        if(downloadInfo.getStatus()==4){
                                startFirstWaitingDownLoad();
                        }
                    }
                });
            }
        }

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getUserDownLoadEvent(Message msg) {
        // obj must be a String for this cast to succeed.
        if(msg.what==-6){
            userDownLoadId=(String)msg.obj;
        }
    }

    //启动第一个等待中的下载
    private void startFirstWaitingDownLoad(){
        // Starts at most one task per call, the earliest with status 2 in SDK list order.
        for(DownloadInfo_ info:DownloadManager_.listDownloadInfo()){
            if(info.getStatus()==2){
                DownloadManager_.start(info.getId());
                return;
            }
        }
    }
}
