/*
 * Lists the downloads that the SDK reports with status 4, each decorated with the course image and
 * names stored in the app's GreenDao download table. initDownloadFileInfos loads every table row
 * and filters the SDK's DownloadInfo_ list. getView matches each entry to a row by download id and
 * shows its size through formatBytes. It is DownloadingAdapter's completion listener, and on that
 * callback, on update and on deleteData it reloads state and calls notifyDataSetChanged so the
 * list redraws.
 */
package lannobex.lannobex.Course96k.Downlode96k.dlSDK.download.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.koo96.sdk.DownloadInfo_;
import com.koo96.sdk.DownloadManager_;

import java.util.ArrayList;
import java.util.List;

import lannobex.lannobex.Data.GreenDao.GreenDaoManager;
import lannobex.lannobex.Data.GreenDaoEntity.OwnDownloadInfo;
import lannobex.lannobex.R;

public class DownloadedAdapter extends BaseAdapter implements DownloadingAdapter.OnDownloadCompletedListener {

    private Context context;
    private List<DownloadInfo_> downloadInfoList;
    private List<OwnDownloadInfo> ownDownloadInfoList;


    public DownloadedAdapter(Context context) {
        this.context = context;
        initDownloadFileInfos();
    }

    /**
     * Rebuilds both lists from scratch, so repeated calls do not duplicate entries, and keeps the
     * SDK's order.
     */
    private void initDownloadFileInfos() {
        ownDownloadInfoList=GreenDaoManager.getInstance().getNewSession().getOwnDownloadInfoDao().loadAll();
        List<DownloadInfo_> list = DownloadManager_.listDownloadInfo();
        downloadInfoList = new ArrayList<>();
        for (DownloadInfo_ info : list) {
            if (info.getStatus() == 4) {
                downloadInfoList.add(info);
            }
        }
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
    public DownloadInfo_ getItem(int position) {
        return downloadInfoList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_downloaded, null);
            viewHolder.course_image = (ImageView) convertView.findViewById(R.id.course_image);
            viewHolder.course_name= (TextView) convertView.findViewById(R.id.course_name);
            viewHolder.kpiont_name= (TextView) convertView.findViewById(R.id.kpiont_name);
            viewHolder.video_size = (TextView) convertView.findViewById(R.id.video_size);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        DownloadInfo_ item = getItem(position);
        // getSize is divided by 1024 first, so formatBytes receives kilobytes.
        viewHolder.video_size.setText(formatBytes(item.getSize()/1024.0));
        // Linear search for the table row whose downloadId equals the SDK id; the first match
        // supplies the image and names.
        for (int i = 0; i <ownDownloadInfoList.size() ; i++) {
            if (ownDownloadInfoList.get(i).getDownloadId().equals(item.getId())){
                RequestOptions options = new RequestOptions().error(R.drawable.banner).placeholder(R.drawable.banner);
                Glide.with(context)
                        .load("https://course-api.example"+ownDownloadInfoList.get(i).getImageUrl()).apply(options)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(viewHolder.course_image);
                Log.i("TAG","ttttttttt====t=====t=="+ownDownloadInfoList.get(i).getImageUrl());
                // Stored names pack course and lesson as course&lesson; the lesson text is set
                // only when the split gives exactly two parts.
                String[] split = ownDownloadInfoList.get(i).getName().split("&");
                viewHolder.course_name.setText(split[0]);
                if (split.length==2)
                viewHolder.kpiont_name.setText(split[1]);
                break;
            }
        }
        return convertView;
    }

    /**
     * Takes kilobytes. The thresholds are decimal (1000) but the divisors are binary (1024): 1010
     * KB exceeds 1000 and prints 1010/1024 = 0.99MB, while 2,000,000 KB prints 1.91GB.
     */
    public String formatBytes(double bytesSize) {
        //大于1G
        if (bytesSize > 1000 * 1000) {
            bytesSize = bytesSize / 1024 / 1024;
            return String.format("%.2fGB", bytesSize);
        } else if (bytesSize > 1000) {
            bytesSize = bytesSize / 1024;
            return String.format("%.2fMB", bytesSize);
        } else {
            return String.format("%.2fKB", bytesSize);
        }
    }

    @Override
    public void onDownloadCompleted() {
        initDownloadFileInfos();
        notifyDataSetChanged();
    }

    /**
     * Same reload as onDownloadCompleted, for callers outside the download callback.
     */
    public void update() {
        initDownloadFileInfos();
        notifyDataSetChanged();
    }

    class ViewHolder {
        ImageView course_image;
        TextView course_name;
        TextView kpiont_name;
        TextView video_size;
    }

    /**
     * Removes the entry at position from the in-memory list only. It re-reads the table rows so
     * getView matches against current data. The SDK list is re-read only on the next
     * initDownloadFileInfos.
     */
    public void deleteData(int position) {
        downloadInfoList.remove(position);
        ownDownloadInfoList=GreenDaoManager.getInstance().getNewSession().getOwnDownloadInfoDao().loadAll();
        notifyDataSetChanged();
    }
}
