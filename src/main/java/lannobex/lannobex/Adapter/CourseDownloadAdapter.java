/*
 * Builds the chapter and lesson list of a course for an ExpandableListView from a single list of
 * ParentKpointDownListBean, where each chapter holds its KpointListBean lessons. Rows are inflated
 * once and then reused through holders kept in each view's tag. A chapter or lesson shows its
 * check box only when its canDown text is "true", and the box only reflects the isCheck flag
 * stored on that entity. A changed flag therefore appears on screen only after the rows are bound
 * again.
 */
package lannobex.lannobex.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.List;

import lannobex.lannobex.Entity.CourseDownloadEntity;
import lannobex.lannobex.R;

/**
 * 课程下载选择：组为章节，子项为课时。
 * 只显示选中状态，勾选由宿主的 onChildClick 切换，复选框本身不接收点击。
 */
public class CourseDownloadAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * The host's list is stored as given, so the host can change isCheck on those same objects and
     * then notify the adapter to redraw.
     */
    private List<CourseDownloadEntity.EntityBean.ParentKpointDownListBean> parentKpointDownList;

    public CourseDownloadAdapter(Context context, List<CourseDownloadEntity.EntityBean.ParentKpointDownListBean> parentKpointDownList) {
        this.context = context;
        this.parentKpointDownList = parentKpointDownList;
    }

    @Override
    public int getGroupCount() {
        // A null list reports zero groups. The other methods index the list directly and are
        // reached only when at least one group exists.
        return parentKpointDownList == null ? 0 : parentKpointDownList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A chapter whose kpoint list is null reports no children, so getChild and getChildView
        // are not called for it.
        List<CourseDownloadEntity.EntityBean.ParentKpointDownListBean.KpointListBean> kpointList = parentKpointDownList.get(groupPosition).getKpointList();
        return kpointList == null ? 0 : kpointList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return parentKpointDownList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return parentKpointDownList.get(groupPosition).getKpointList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, and hasStableIds is false, so an id names a row only for the
        // data as it stands at that moment.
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
            convertView = View.inflate(context, R.layout.item_course_download_group, null);
            // Keeping the holder in the tag lets a recycled convertView skip the findViewById
            // lookups on later binds.
            convertView.setTag(new GroupHolder(convertView));
        }
        GroupHolder holder = (GroupHolder) convertView.getTag();
        CourseDownloadEntity.EntityBean.ParentKpointDownListBean group = parentKpointDownList.get(groupPosition);
        holder.tvName.setText(group.getName());
        //整章可下载时显示是否全部选中
        if (TextUtils.equals(group.getCanDown(), "true")) {
            // The check box is set in both branches, so a recycled group row never shows the check
            // box of another chapter.
            holder.cbGroup.setVisibility(View.VISIBLE);
            holder.cbGroup.setChecked(group.isCheck());
        } else {
            holder.cbGroup.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_course_download_child, null);
            convertView.setTag(new ChildHolder(convertView));
        }
        ChildHolder holder = (ChildHolder) convertView.getTag();
        CourseDownloadEntity.EntityBean.ParentKpointDownListBean.KpointListBean kpoint = parentKpointDownList.get(groupPosition).getKpointList().get(childPosition);
        holder.tvName.setText(kpoint.getName());
        // canDown is compared as text, so only the exact string "true" counts. Null, "TRUE" and
        // any other value are treated as not downloadable.
        if (TextUtils.equals(kpoint.getCanDown(), "true")) {
            holder.cbChild.setVisibility(View.VISIBLE);
            holder.cbChild.setChecked(kpoint.isCheck());
            holder.tvCannot.setVisibility(View.GONE);
        } else {
            // INVISIBLE keeps the check box's space, unlike the GONE used for chapters, so lesson
            // names stay aligned while tv_download_child_cannot is shown.
            holder.cbChild.setVisibility(View.INVISIBLE);
            holder.tvCannot.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets ExpandableListView pass lesson clicks to the host, where the host
        // toggles isCheck.
        return true;
    }

    class GroupHolder {
        TextView tvName;
        CheckBox cbGroup;

        GroupHolder(View view) {
            tvName = (TextView) view.findViewById(R.id.tv_download_group_name);
            cbGroup = (CheckBox) view.findViewById(R.id.cb_download_group);
        }
    }

    class ChildHolder {
        TextView tvName;
        CheckBox cbChild;
        TextView tvCannot;

        ChildHolder(View view) {
            tvName = (TextView) view.findViewById(R.id.tv_download_child_name);
            cbChild = (CheckBox) view.findViewById(R.id.cb_download_child);
            tvCannot = (TextView) view.findViewById(R.id.tv_download_child_cannot);
        }
    }
}
