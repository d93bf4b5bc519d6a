/*
 * Lists every SDK download whose status is not 4 and keeps each row current as the download
 * manager reports changes. The constructor posts a changeListener event and loads two sources: SDK
 * records from DownloadManager_ and local OwnDownloadInfo rows from GreenDao, joined by download
 * id to get the title and cover image. getView caches one row view per download id, so
 * onDownloadStatusChanged can patch that row's progress in place. When no row is cached, or status
 * 4 or 7 arrives, update() reloads both lists and redraws; on status 4 it also calls the static
 * completed listener so another list can refresh.
 */
package lannobex.lannobex.Course96k.Downlode96k.dlSDK.download.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.koo96.sdk.DownloadInfo_;
import com.koo96.sdk.DownloadManager_;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import lannobex.lannobex.Data.GreenDao.GreenDaoManager;
import lannobex.lannobex.Data.GreenDaoEntity.OwnDownloadInfo;
import lannobex.lannobex.R;

public class DownloadingAdapter extends BaseAdapter implements DownloadManager_.OnDownloadStatusChangedListener {

    public interface OnDownloadCompletedListener {
        void onDownloadCompleted();
    }

    /**
     * Row views keyed by download id, kept in load order; getView reuses these instead of
     * convertView, so each download keeps one view that the status callback can find by id.
     */
    private Map<String, View> mConvertViews = new LinkedHashMap<>();
    private Context context;
    /**
     * 暂停&错误&等待&NONE 所有状态集合
     */
    private List<DownloadInfo_> downloadInfoList;

    /**
     * Static, so one listener is shared by every instance, and a later set replaces the earlier
     * one.
     */
    private static OnDownloadCompletedListener onDownloadCompletedListener;

    public static void setOnDownloadCompletedListener(OnDownloadCompletedListener listener) {
        onDownloadCompletedListener = listener;
    }

    public DownloadingAdapter(Context context) {
        this.context = context;
        EventBus.getDefault().post("changeListener");
        initDownloadFileInfos();
    }

    private List<OwnDownloadInfo> ownDownloadInfoList;

    /**
     * 初始化下载文件信息
     */
    private void initDownloadFileInfos() {
        ownDownloadInfoList = GreenDaoManager.getInstance().getNewSession().getOwnDownloadInfoDao().loadAll();
        downloadInfoList = new ArrayList<>();
        List<DownloadInfo_> list = DownloadManager_.listDownloadInfo();
        for (DownloadInfo_ info : list) {
            // Status 4 records are left out here; ExpandableDownloadedAdapter keeps exactly those.
            if (info.getStatus() == 4) continue;
            downloadInfoList.add(info);
        }
        // Dropping the cached rows makes getView inflate fresh views for the reloaded list, so no
        // old view stays mapped to an id.
        mConvertViews.clear();
    }

    @Override
    public int getCount() {
        return downloadInfoList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public DownloadInfo_ getItem(int position){
       return downloadInfoList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        DownloadInfo_ info = getItem(position);
        if (null == info) return null;
        String id = info.getId();
        if (TextUtils.isEmpty(id)) return null;
        View root = mConvertViews.get(id);
        if (null == root) {
            root = View.inflate(parent.getContext(),
                    R.layout.item_downloading_96k, null);
            mConvertViews.put(id, root);
        }
        TextView course_name = (TextView) root.findViewById(R.id.course_name);
        TextView kpiont_name = (TextView) root.findViewById(R.id.kpiont_name);
        ImageView course_image = (ImageView) root.findViewById(R.id.course_image);
        ProgressBar progressbar = (ProgressBar) root.findViewById(R.id.progressbar);
        TextView progress = (TextView) root.findViewById(R.id.progress);
        TextView video_size = (TextView) root.findViewById(R.id.video_size);
        // Linear scan of the local records for the matching download id; if none matches, the
        // image and names keep whatever the cached view already showed.
        for (int i = 0; i < ownDownloadInfoList.size(); i++) {
            if (ownDownloadInfoList.get(i).getDownloadId().equals(id)) {
                RequestOptions options = new RequestOptions()
                        .error(R.drawable.banner)
                        .placeholder(R.drawable.banner);
                Glide.with(context)
                        .load("https://media.example" + ownDownloadInfoList.get(i).getImageUrl())
                        .apply(options)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(course_image);
                // The stored name joins course and point with &: "A&B" sets both views, a name
                // without & sets only the course, and three or more parts leave the second view
                // unchanged.
                String name[] = ownDownloadInfoList.get(i).getName().split("&");
                course_name.setText(name[0]);
                if (name.length == 2) {
                    kpiont_name.setText(name[1]);
                }
                break;
            }
        }
        // Progress is in hundredths of a percent, so size*progress/10000 is bytes done, and
        // dividing by 1024 gives KB for formatBytes; size 2048000 with progress 5000 gives 1024000
        // bytes, 1000 KB, shown as "1000.00KB / 1.95MB".
        video_size.setText(String.format("%s %S %s", formatBytes(info.getSize() * info.getProgress() / 10000L / 1024.0), "/", formatBytes(info.getSize() / 1024.0)));
        progressbar.setProgress(info.getProgress());
        switch (info.getStatus()) {
            case 2:
                progress.setText("等待");
                break;
            case 3:
                // Progress 5000 shows as 50.00%.
                progress.setText(String.format("%.2f%%", info.getProgress() / 100.0));
                break;
            case 5:
                progress.setText("失败");
                break;
            case 6:
            case 8:
                progress.setText("暂停");
                break;
            default:
                progress.setText(String.format("%.2f%%", info.getProgress() / 100.0));
                break;
        }
        return root;
    }

    /**
     * Takes KB; thresholds are powers of 1000 while the divisors are 1024, so 1500 gives 1.46MB,
     * 2000000 gives 1.91GB, and exactly 1000 stays 1000.00KB.
     */
    public String formatBytes(double size) {
        if (size > 1000 * 1000) {
            return String.format("%.2fGB", (size / 1024.0) / 1024.0);
        } else if (size > 1000) {
            return String.format("%.2fMB", size / 1024.0);
        } else {
            return String.format("%.2fKB", size);
        }
    }

    @Override
    public void onDownloadStatusChanged(final DownloadInfo_ info) {
        if (null == info) return;
        View root = mConvertViews.get(info.getId());
        if (null == root) {
            update();
            return;
        }
        ProgressBar progressbar = (ProgressBar) root.findViewById(R.id.progressbar);
        TextView progress = (TextView) root.findViewById(R.id.progress);
        TextView video_size = (TextView) root.findViewById(R.id.video_size);
        switch (info.getStatus()) {
            case 2:
                progress.setText("等待");
                break;
            case 3:
                video_size.setText(String.format("%s %S %s", formatBytes(info.getSize() * info.getProgress() / 10000L / 1024.0), "/", formatBytes(info.getSize() / 1024.0)));
                progressbar.setProgress(info.getProgress());
                progress.setText(String.format("%.2f%%", info.getProgress() / 100.0));
                // The count covers every SDK record, not just this list; more than two at status 3
                // posts downLoadStop on EventBus.
                if (getDownLoadingNum() > 2) {
                    EventBus.getDefault().post("downLoadStop");
                }
                break;
            // On reload a status 4 record drops out of this list, and the completed listener lets
            // the downloaded list pick it up.
            case 4:
                //更新UI
                EventBus.getDefault().post("downLoadFinish");
                if (onDownloadCompletedListener != null) {
                    onDownloadCompletedListener.onDownloadCompleted();
                }
                update();
                break;
            case 5:
                progress.setText("失败");
                break;
            case 6:
                progress.setText("暂停");
                break;
            // Status 7 sets no row text; the reload re-reads the SDK list so the rows match it.
            case 7:
                //更新UI
                update();
                break;
            case 8:
                progress.setText("暂停");
                break;
        }
    }

    /**
     * Queries the SDK on each call, so the count reflects its current state rather than
     * downloadInfoList.
     */
    public int getDownLoadingNum() {
        int num = 0;
        List<DownloadInfo_> list = DownloadManager_.listDownloadInfo();
        for (DownloadInfo_ info : list) {
            if (info.getStatus() == 3) {
                num++;
            }
        }
        return num;
    }

    /**
     * 刷新adapter
     */

    public void update() {
        // Reloading must come before notifyDataSetChanged, which makes the ListView call getCount
        // and getView again on the new list.
        initDownloadFileInfos();
        notifyDataSetChanged();
    }

}
