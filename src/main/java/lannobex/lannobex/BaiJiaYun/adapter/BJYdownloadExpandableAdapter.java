/*
 * Groups downloaded BaiJiaYun videos by chapter for an ExpandableListView. The constructor splits
 * the flat son list once into one bucket per parent, in the same order as the parent list. All
 * group and child lookups then read from that list and those buckets. Because the bucketing
 * happens only in the constructor, changes to either source list are shown only after a new
 * adapter is built.
 */
package lannobex.lannobex.BaiJiaYun.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lannobex.lannobex.Data.GreenDaoEntity.BaiJiaYunDownloadCourseSon;
import lannobex.lannobex.Data.GreenDaoEntity.BaiJiaYundownloadCourseParent;
import lannobex.lannobex.R;

/**
 * 百家云已下载视频按章节分组：组为 BaiJiaYundownloadCourseParent，
 * 子项为 ParentId 等于该组 Num 的 BaiJiaYunDownloadCourseSon。
 */
public class BJYdownloadExpandableAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<BaiJiaYundownloadCourseParent> parentList;
    /**
     * sonGroups.get(i) holds the children of parentList.get(i). The two lists stay aligned only
     * while parentList keeps the size and order it had at construction.
     */
    private List<List<BaiJiaYunDownloadCourseSon>> sonGroups = new ArrayList<>();

    public BJYdownloadExpandableAdapter(Context context, List<BaiJiaYundownloadCourseParent> parentList, List<BaiJiaYunDownloadCourseSon> sonList) {
        this.context = context;
        this.parentList = parentList;
        // Both lists are iterated directly, so neither may be null. Each parent scans every son,
        // so the work grows with parents × sons.
        for (BaiJiaYundownloadCourseParent parent : parentList) {
            List<BaiJiaYunDownloadCourseSon> sons = new ArrayList<>();
            for (BaiJiaYunDownloadCourseSon son : sonList) {
                // ParentId is turned into a string before it is compared with Num. A ParentId of 3
                // matches a Num of "3" but not "03". Sons with a null ParentId, or with no
                // matching parent, are never shown. If several parents share a Num, the same son
                // appears under each of them.
                if (son.getParentId() != null && String.valueOf(son.getParentId()).equals(parent.getNum())) {
                    sons.add(son);
                }
            }
            sonGroups.add(sons);
        }
    }

    @Override
    public int getGroupCount() {
        return parentList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return sonGroups.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return parentList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return sonGroups.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // No holder is kept here, so each bind repeats the findViewById lookups below.
            convertView = View.inflate(context, R.layout.item_bjy_download_group, null);
        }
        TextView tvGroup = (TextView) convertView.findViewById(R.id.tv_bjy_group_name);
        tvGroup.setText(parentList.get(groupPosition).getParentName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_bjy_download_child, null);
        }
        BaiJiaYunDownloadCourseSon son = sonGroups.get(groupPosition).get(childPosition);
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_bjy_child_name);
        TextView tvSize = (TextView) convertView.findViewById(R.id.tv_bjy_child_size);
        // For the name below, "Lesson1_720p" shows as "Lesson1". A name without an underscore is
        // shown whole.
        TextView tvTime = (TextView) convertView.findViewById(R.id.tv_bjy_child_time);
        //文件名下划线前为标题
        tvName.setText(son.getVideoName() == null ? "" : son.getVideoName().split("_")[0]);
        //Type 列存的是文件大小
        tvSize.setText(son.getType());
        tvTime.setText(son.getVideoTime());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true allows child clicks to reach the ExpandableListView's child-click
        // listener.
        return true;
    }
}
