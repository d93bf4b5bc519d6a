/*
 * Shows finished downloads as an expandable list: each OwnDownloadInfoParent record from GreenDao
 * becomes a group, and each OwnDownloadInfo whose author id, as text, equals that parent's num
 * becomes one of its children. initDownloadFileInfos rebuilds the groups, and a list of SDK
 * records at status 4, from scratch on each call; update, deleteData and onDownloadCompleted all
 * call it and then notify the view. Group position i always matches panrentList index i, because
 * one group is built per parent in load order. As DownloadingAdapter's completed listener, it
 * refreshes when a download reaches status 4.
 */
package lannobex.lannobex.Course96k.Downlode96k.dlSDK.download.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.koo96.sdk.DownloadInfo_;
import com.koo96.sdk.DownloadManager_;

import java.util.ArrayList;
import java.util.List;

import lannobex.lannobex.Data.GreenDao.GreenDaoManager;
import lannobex.lannobex.Data.GreenDao.OwnDownloadInfoDao;
import lannobex.lannobex.Data.GreenDao.OwnDownloadInfoParentDao;
import lannobex.lannobex.Data.GreenDaoEntity.DownloadCourseParent;
import lannobex.lannobex.Data.GreenDaoEntity.DownloadcourseSon;
import lannobex.lannobex.Data.GreenDaoEntity.OwnDownloadInfo;
import lannobex.lannobex.Data.GreenDaoEntity.OwnDownloadInfoParent;
import lannobex.lannobex.R;

public class ExpandableDownloadedAdapter extends BaseExpandableListAdapter implements DownloadingAdapter.OnDownloadCompletedListener {
    private Context context;
    private OwnDownloadInfoDao downloadInfoDao;
    private LayoutInflater inflater;

    private List<DownloadCourseParent> downloadCourseParents;
    /**
     * Holds the num of the parent of the group row drawn most recently.
     */
    private String num;

    public ExpandableDownloadedAdapter(Context context) {
        this.context = context;
        initDownloadFileInfos();
        inflater = LayoutInflater.from(context);
    }

    private OwnDownloadInfoParentDao ownDownloadInfoParentDao;

    private List<DownloadInfo_> downloadInfoList;
    private List<OwnDownloadInfoParent> panrentList;

    private List<OwnDownloadInfo> sonList;

    /**
     * 初始化下载文件信息
     */
    private void initDownloadFileInfos() {
        downloadCourseParents = new ArrayList<>();
        ownDownloadInfoParentDao = GreenDaoManager.getInstance().getNewSession().getOwnDownloadInfoParentDao();
        downloadInfoDao = GreenDaoManager.getInstance().getNewSession().getOwnDownloadInfoDao();
        panrentList = ownDownloadInfoParentDao.loadAll();
        sonList = downloadInfoDao.loadAll();
        Log.e("TAG", "=sonList=" + sonList.size() + "=panrentList=" + panrentList.size());
        // The nested scan costs parents times children; a child whose author id matches no num is
        // in no group, and one matching several parents' num appears under each.
        for (int j = 0; j < panrentList.size(); j++) {
            String num = panrentList.get(j).getNum();
            String parentName = panrentList.get(j).getParentName();
            DownloadCourseParent downloadCourseParent = new DownloadCourseParent();
            downloadCourseParent.setParentCourseName(parentName);
            List<DownloadcourseSon> courseSonList = new ArrayList<>();
            for (int k = 0; k < sonList.size(); k++) {
                // The author id is compared as text via String.valueOf, so author id 12 matches
                // num "12" but not "012".
                if (TextUtils.equals(num, String.valueOf(sonList.get(k).getAuthorId()))) {
                    DownloadcourseSon son = new DownloadcourseSon();
                    son.setSonName(sonList.get(k).getName());
                    son.setSonDownloadId(sonList.get(k).getDownloadId());
                    courseSonList.add(son);
                }
            }
            // Every group gets a non-null child list, even when empty, which getChildrenCount and
            // getChildView rely on.
            downloadCourseParent.setDownloadcourseSons(courseSonList);
            downloadCourseParents.add(downloadCourseParent);
        }
        Log.e("TAG", "=ownDownloadInfoList=" + sonList.size());
        List<DownloadInfo_> list = DownloadManager_.listDownloadInfo();
        downloadInfoList = new ArrayList<>();
        for (DownloadInfo_ info : list) {
            // Only SDK records at status 4 are kept, the complement of DownloadingAdapter's list.
            if (info.getStatus() == 4) {
                downloadInfoList.add(info);
            }

        }

    }

    /**
     * 刷新adapter
     */
    public void update() {
        initDownloadFileInfos();
        notifyDataSetChanged();
    }


    /**
     * Rebuilds the groups, the status-4 list and sonList from the records left after the caller's
     * delete, so the deleted item leaves its group whatever its position.
     */
    public void deleteData(int position) {
        initDownloadFileInfos();
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return downloadCourseParents == null ? 0 : downloadCourseParents.size();

    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return downloadCourseParents.get(groupPosition) == null ? 0 : downloadCourseParents.get(groupPosition).getDownloadcourseSons().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return downloadCourseParents.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return downloadCourseParents.get(groupPosition).getDownloadcourseSons().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Ids are positions, which change whenever the lists are rebuilt.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ParentHolder parentHolder;
        // Inflates and looks up views into a ParentHolder only for a new row; recycled rows reuse
        // the holder stored in the tag.
        if (convertView == null) {
            parentHolder = new ParentHolder();
            convertView = inflater.inflate(R.layout.item_download_group, null);
            parentHolder.parentName = (TextView) convertView.findViewById(R.id.download_group_text);
            parentHolder.child_number = (TextView) convertView.findViewById(R.id.child_number);
            parentHolder.cbDownloadParent = (CheckBox) convertView.findViewById(R.id.cb_download_parent);
            parentHolder.headImage = (ImageView) convertView.findViewById(R.id.download_group_image);
            convertView.setTag(parentHolder);
        } else {
            parentHolder = (ParentHolder) convertView.getTag();
        }
        parentHolder.parentName.setText(downloadCourseParents.get(groupPosition).getParentCourseName());
        // Reads panrentList by group position, relying on the one-to-one order built in
        // initDownloadFileInfos.
        num = panrentList.get(groupPosition).getNum();
        if (panrentList != null && panrentList.size() > 0) {
            // Shows the child count, so a group with 3 children reads 共3节.
            parentHolder.child_number.setText("共" + downloadCourseParents.get(groupPosition).getDownloadcourseSons().size() + "节");
        } else {
            parentHolder.child_number.setText("共" + "0节");
        }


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
        // Only the name is bound; the holder's image and other views keep whatever the layout or
        // an earlier binding left.
        String name = downloadCourseParents.get(groupPosition).getDownloadcourseSons().get(childPosition).getSonName();
        childHolder.childName.setText(name);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {

        return true;
    }

    @Override
    public void onDownloadCompleted() {
        initDownloadFileInfos();
        notifyDataSetChanged();
    }


    /**
     * Keeps a group row's views on its tag so recycled rows skip findViewById.
     */
    class ParentHolder {
        private TextView parentName;

        private TextView child_number;

        private CheckBox cbDownloadParent;
        private ImageView headImage;
    }

    /**
     * Does the same for child rows; getChildView sets only childName.
     */
    class ChildHolder {

        private ImageView chile_image;
        private TextView childName;
        private TextView course_isfree;
        private ImageView download_playType;
    }
}
