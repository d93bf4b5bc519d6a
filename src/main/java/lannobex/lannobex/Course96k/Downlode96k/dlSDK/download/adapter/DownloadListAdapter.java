/*
 * Backs the course download screen's expandable list: each group is a chapter from the course
 * reply and each child is one of its lessons. The adapter keeps the list reference it was given.
 * Chapter views show a lesson count; lesson views show the name, a type icon and a 已下载 badge. The
 * badge comes from one GreenDao query per bound lesson, keyed by the lesson vid plus ".1.10".
 * DownloadCourseActivity checks that same key before queuing a download, so a row written by the
 * download side shows on the next rebind.
 */
package lannobex.lannobex.Course96k.Downlode96k.dlSDK.download.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import lannobex.lannobex.Data.GreenDao.GreenDaoManager;
import lannobex.lannobex.Data.GreenDao.OwnDownloadInfoDao;
import lannobex.lannobex.Data.GreenDaoEntity.OwnDownloadInfo;
import lannobex.lannobex.Entity.CoursePlayEntity;
import lannobex.lannobex.R;

public class DownloadListAdapter extends BaseExpandableListAdapter {

    private LayoutInflater inflater;
    private Context context;
    private List<CoursePlayEntity.EntityBean.ParentKpointDownListBean> datas;

    public DownloadListAdapter(Context context, List<CoursePlayEntity.EntityBean.ParentKpointDownListBean> datas) {
        this.context = context;
        this.datas = datas;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getGroupCount() {
        return datas.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return datas.get(groupPosition).getKpointList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return datas.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return datas.get(groupPosition).getKpointList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions: a chapter's id is its index, and a lesson's id is its index within
        // its chapter.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // With ids equal to positions, stable ids hold only while the chapter list is not
        // reordered during display.
        return true;
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ParentHolder parentHolder;
        // Holder pattern: a fresh inflation caches its child views in the tag, and recycled views
        // reuse them.
        if (convertView == null) {
            parentHolder = new ParentHolder();
            // Inflating with a null parent ignores the layout params declared on the item's root
            // view.
            convertView = inflater.inflate(R.layout.item_download_group, null);
            parentHolder.parentName = (TextView) convertView.findViewById(R.id.download_group_text);
            parentHolder.child_number = (TextView) convertView.findViewById(R.id.child_number);
            parentHolder.headImage = (ImageView) convertView.findViewById(R.id.download_group_image);
            convertView.setTag(parentHolder);
        } else {
            parentHolder = (ParentHolder) convertView.getTag();
        }
        parentHolder.parentName.setText(datas.get(groupPosition).getName());
        // This local list shadows the datas field; from here on, datas means this chapter's
        // lessons.
        List<CoursePlayEntity.EntityBean.ParentKpointDownListBean.KpointListBean> datas = this.datas.get(groupPosition).getKpointList();
        // A null or empty lesson list shows 共0节; a chapter with three lessons shows 共3节.
        if (datas != null && datas.size() > 0)
            parentHolder.child_number.setText("共" + datas.size() + "节");
        else
            parentHolder.child_number.setText("共0节");
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder childHolder;
        if (convertView == null) {
            childHolder = new ChildHolder();
            convertView = inflater.inflate(R.layout.item_download_child, null);
            childHolder.chile_image = (ImageView) convertView.findViewById(R.id.chile_image);
            childHolder.childName = (TextView) convertView.findViewById(R.id.download_child_text);
            childHolder.course_isfree = (TextView) convertView.findViewById(R.id.course_isfree);
            childHolder.download_playType = (ImageView) convertView.findViewById(R.id.download_playType);
            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildHolder) convertView.getTag();
        }
        CoursePlayEntity.EntityBean.ParentKpointDownListBean.KpointListBean kpointListBean = datas.get(groupPosition).getKpointList().get(childPosition);
        childHolder.childName.setText(kpointListBean.getName());
        // Only the exact string AUDIO gets the recorded icon; any other file type, VIDEO included,
        // gets sign_audio_no.
        if (kpointListBean.getFileType().equals("AUDIO"))
            childHolder.download_playType.setBackgroundResource(R.drawable.recorded);
        else
            childHolder.download_playType.setBackgroundResource(R.drawable.sign_audio_no);
        String vid = datas.get(groupPosition).getKpointList().get(childPosition).getVid();
        //判断该课程是否下载
        OwnDownloadInfo load = GreenDaoManager.getInstance().getNewSession().getOwnDownloadInfoDao().queryBuilder().where(OwnDownloadInfoDao.Properties.DownloadId.eq(vid + ".1.10")).build().unique();
        // A matching row makes the badge visible; otherwise it is set to GONE so a recycled view
        // does not keep an earlier lesson's badge.
        if (load != null) {
            childHolder.course_isfree.setVisibility(View.VISIBLE);
            childHolder.course_isfree.setText("已下载");
        } else {
            childHolder.course_isfree.setVisibility(View.GONE);
        }

        return convertView;
    }

    class ParentHolder {
        private TextView parentName;
        private TextView child_number;//几节课程
        private ImageView headImage;
    }

    class ChildHolder {
        private ImageView chile_image;
        private ImageView download_playType;
        private TextView childName;
        private TextView course_isfree;
    }
}
