/*
 * Runs an expandable list of course groups and their lessons, where the user ticks videos to
 * download. Group and child rows read and write the isChecked flags on the entity beans. Each
 * selection change recomputes the group flag and reports whether every group is checked. It
 * recounts checked baijiayun items through totalCount and rebuilds the touched group's entries in
 * downLodList, which goes to AllDownloadData. All three listeners are called without null checks,
 * and getChildView already calls allDownloadData while binding, so every listener must be set
 * before the list is shown or clicked.
 */
package lannobex.lannobex.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lannobex.lannobex.Data.GreenDao.BaiJiaYunDownloadCourseSonDao;
import lannobex.lannobex.Data.GreenDao.GreenDaoManager;
import lannobex.lannobex.Entity.CoursePlayEntity;
import lannobex.lannobex.R;
import lannobex.lannobex.Utils.Utils;

/**
 * Group and child ids are just their positions. The bean lists are the single source of selection
 * state, and views only mirror it.
 */
public class DownloadExpandableAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<CoursePlayEntity.EntityBean.ParentKpointDownListBean> parentKpointList;

    /**
     * Reset to zero and recounted from scratch on every totalCount call, so it never carries a
     * stale value between selection changes.
     */
    private int totalCount = 0;

    //调用总数接口
    OnGoodsCheckedChangeListener onGoodsCheckedChangeListener;
    //调用父级布局全选接口
    OnAllCheckedBoxNeedChangeListener onAllCheckedBoxNeedChangeListener;

    /**
     * Receives downLodList after clicks, and also while baijiayun and 96koo rows are being bound,
     * so it can fire during scrolling.
     */
    AllDownloadData allDownloadData;

    /**
     * Keys for the maps in downLodList. Each string equals its field name, so lookups that use the
     * literal "vid" hit the same key as the vid field.
     */
    private String PartnerId = "PartnerId";
    private String vid = "vid";
    private String KpointId = "KpointId";
    private String KpointIdPrent = "KpointIdPrent";
    private String KpointIdSon = "KpointIdSon";
    private String token = "token";
    private String name = "name";
    private String goupName = "goupName";
    private String length = "length";
    private String definition = "definition";

    /**
     * One map per selected video across all groups. downloadSelectIsChecked and getDownloadList
     * both hand out this same instance, so callers hold a live reference that later clicks keep
     * changing.
     */
    private List<Map<String, String >> downLodList = new ArrayList<>();
    private List<Map<String, String >> groupLoadList = new ArrayList<>();

    private List<Map<String, String >> allLodList = new ArrayList<>();
    private List<Object> objectList= new ArrayList<>();




    /**
     * 构造方法
     *
     * @param context            上下文
     * @param parentKpointList 源数据列表
     */
    public DownloadExpandableAdapter(Context context, List<CoursePlayEntity.EntityBean.ParentKpointDownListBean> parentKpointList) {
        // The list is stored as given, and the adapter changes the isChecked flags on these beans
        // directly.
        this.context = context;
        this.parentKpointList = parentKpointList;
    }

    //获取一级标签内容
    @Override
    public int getGroupCount() {
        /**
         * 要展示的组数
         */
        return parentKpointList == null ? 0 : parentKpointList.size();
    }

    /**
     * 每组中条目数
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose kpoint list is empty shows no children and is itself treated as one video
        // by downloadSelectIsChecked and totalCount.
        return parentKpointList.get(groupPosition).getKpointList().size();
    }

    /**
     * 获取某组的对象
     */
    @Override
    public Object getGroup(int groupPosition) {
        return parentKpointList.get(groupPosition);
    }

    /**
     * 获取某组中的某个条目
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return parentKpointList.get(groupPosition).getKpointList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The position serves as the id, which matches hasStableIds returning false.
        return groupPosition;
    }   

    /**
     * 获取某组中的某个条目的ID
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {

        return childPosition;
    }

    /**
     * 每组的标题布局
     */
    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
        // Rows are recycled: the holder is created once per inflated view and kept in its tag, and
        // every field below is then reset for the current group.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_group_download, null);
            convertView.setTag(new GroupViewHolder(convertView));
        }
        final GroupViewHolder finalGroupViewHolder = (GroupViewHolder) convertView.getTag();
        finalGroupViewHolder.tvGroupView.setText(parentKpointList.get(groupPosition).getName());
        // The expand indicator follows the list's expanded state and is not stored in the bean.
        if (isExpanded) {
            finalGroupViewHolder.iv_img_course.setImageResource(R.drawable.spread);
        } else {
            finalGroupViewHolder.iv_img_course.setImageResource(R.drawable.pack_up);
        }
        parentKpointList.get(groupPosition).getFileType();
        //视频的类型
        final String videoType = parentKpointList.get(groupPosition).getVideoType();
        // The checkbox mirrors the bean flag, and nowBeanChecked captures it for the click
        // listener below. Clicks end in notifyDataSetChanged, which rebinds the row, so the
        // captured value is fresh again for the next click.
        finalGroupViewHolder.groupc_checkbox.setChecked(parentKpointList.get(groupPosition).getIsChecked());
        final boolean nowBeanChecked = finalGroupViewHolder.groupc_checkbox.isChecked();
        // canDown is a string compared exactly with "true". Groups that fail this test get the
        // box_wu drawable, and clicking them only logs the video type.
        if (TextUtils.equals("true", parentKpointList.get(groupPosition).getCanDown())) {
            if (nowBeanChecked) {
                //全选
                finalGroupViewHolder.groupc_checkbox.setChecked(true);
                finalGroupViewHolder.groupc_checkbox.setButtonDrawable(R.drawable.selected_party);
            } else {
                //没有全选
                finalGroupViewHolder.groupc_checkbox.setChecked(false);
                finalGroupViewHolder.groupc_checkbox.setButtonDrawable(R.drawable.default_party);
            }
        } else {
            finalGroupViewHolder.groupc_checkbox.setButtonDrawable(R.drawable.box_wu);
        }

        // A new listener replaces the old one on every bind, so it always closes over the group
        // position this recycled view now shows.
        finalGroupViewHolder.groupc_checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.equals("true", parentKpointList.get(groupPosition).getCanDown())) {
                    Log.e("TAG", "videoType=" + videoType);
                } else {

                    // Order matters here. Flags are set first, which also notifies and recounts,
                    // and then the all-checked state is reported. The visuals change next, and
                    // last the list is rebuilt from the new flags. Example: an unchecked group
                    // with three children, the third already downloaded, becomes true, true,
                    // false.
                    setupOneParentAllChildChecked(!nowBeanChecked, groupPosition, parentKpointList);

                    // The reported value is true only when every group's flag is set after the
                    // change above.
                    onAllCheckedBoxNeedChangeListener.onCheckedBoxNeedChange(dealAllParentIsChecked(parentKpointList));

                    if (!nowBeanChecked) {
                        finalGroupViewHolder.groupc_checkbox.setChecked(true);
                        finalGroupViewHolder.groupc_checkbox.setButtonDrawable(R.drawable.selected_party);
                    } else {
                        finalGroupViewHolder.groupc_checkbox.setChecked(false);
                        finalGroupViewHolder.groupc_checkbox.setButtonDrawable(R.drawable.default_party);
                    }
                    // Only this group's entries in downLodList are added or removed. Entries from
                    // other groups stay in the list.
                    List<Map<String, String>> list = downloadSelectIsChecked(groupPosition, parentKpointList);
                    allDownloadData.onAllDownloadData( list, true);

                }
            }
        });

        // When getKpointType returns 1 the expand icon is hidden.
        if (parentKpointList.get(groupPosition).getKpointType() == 1) {
            finalGroupViewHolder.iv_img_course.setVisibility(View.GONE);
        } else {
            finalGroupViewHolder.iv_img_course.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
    
    //获取子类的内容课件
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        // The holder is filled once per inflated view. Later binds reuse it through the tag.
        if (convertView == null) {
            ChildView childView = new ChildView();
            convertView = View.inflate(context, R.layout.item_child_download, null);
            childView.tvChildView = (TextView) convertView.findViewById(R.id.tvChildView);
            childView.iv_course_child_img = (ImageView) convertView.findViewById(R.id.iv_course_child_img);
            childView.tv_course_psd = (TextView) convertView.findViewById(R.id.tv_course_psd);
            childView.live_time = (TextView) convertView.findViewById(R.id.live_time);
            childView.tv_audition = (TextView) convertView.findViewById(R.id.tv_audition);
            childView.child_checkbox = (CheckBox) convertView.findViewById(R.id.child_checkbox);
            childView.ll_course_section = (LinearLayout) convertView.findViewById(R.id.ll_course_section);
            convertView.setTag(childView);
        }
        final ChildView finalChildView = (ChildView) convertView.getTag();
        final String type = parentKpointList.get(groupPosition).getKpointList().get(childPosition).getFileType();
        //视频的类型
        final String videoType = parentKpointList.get(groupPosition).getKpointList().get(childPosition).getVideoType();

        // setChecked immediately overrides the toggle, so isChecked ends up equal to the bean's
        // flag. The click listener captures that value.
        finalChildView.child_checkbox.toggle();
        finalChildView.child_checkbox.setChecked(parentKpointList.get(groupPosition).getKpointList().get(childPosition).getIsChecked());
        final boolean isChecked = finalChildView.child_checkbox.isChecked();

        // Rows are split by file type: VIDEO, LIVE, AUDIO, and everything else, which is marked as
        // not downloadable.
        if (type.equals("VIDEO")) {
            finalChildView.tvChildView.setText(parentKpointList.get(groupPosition).getKpointList().get(childPosition).getName());
            finalChildView.tv_course_psd.setVisibility(View.GONE);
            // INXEDUCLOUD videos get the unselectable drawable, and the click handler below also
            // ignores them.
            if (TextUtils.equals(videoType, "INXEDUCLOUD")) {
                finalChildView.child_checkbox.setButtonDrawable(R.drawable.dont_selected_round);
                finalChildView.tvChildView.setText(parentKpointList.get(groupPosition).getKpointList().get(childPosition).getName());
            }
            // For baijiayun and 96koo rows, the CheckBox's own checked state is set opposite to
            // the bean flag. Selection shows through the drawable: selected_round when the bean is
            // checked and default_round when it is not.
            if (TextUtils.equals(videoType, "baijiayun")) {
                finalChildView.tvChildView.setText(parentKpointList.get(groupPosition).getKpointList().get(childPosition).getName());
                //查找数据库
                if (isDownloaded(parentKpointList.get(groupPosition).getKpointList().get(childPosition).getVid())) {
                    //已经下载过了，不能下了
                    finalChildView.tv_audition.setVisibility(View.VISIBLE);
                    // A video already in the local download table is labelled as downloaded.
                    // Binding it also rebuilds this group's entries and pushes them to
                    // allDownloadData.
                    finalChildView.tv_audition.setText("已下载");
                    finalChildView.child_checkbox.setChecked(false);
                    finalChildView.child_checkbox.setButtonDrawable(R.drawable.selected_round);
                    List<Map<String, String>> list = downloadSelectIsChecked(groupPosition, parentKpointList);
                    allDownloadData.onAllDownloadData( list, true);
                } else {
                    if (!isChecked) {
                        finalChildView.child_checkbox.setChecked(true);
                        finalChildView.child_checkbox.setButtonDrawable(R.drawable.default_round);
                    } else {
                        finalChildView.child_checkbox.setChecked(false);
                        finalChildView.child_checkbox.setButtonDrawable(R.drawable.selected_round);
                        // Binding a selected row refreshes downLodList, so entries whose flags
                        // were set by setupAllChecked or a group click get added as their rows
                        // appear.
                        List<Map<String, String>> list = downloadSelectIsChecked(groupPosition, parentKpointList);
                        allDownloadData.onAllDownloadData( list, true);
                    }
                }
            }
            else if (TextUtils.equals(videoType, "96koo")){
                // 96koo rows use the same inverted checkbox state and drawable rule as baijiayun,
                // but they skip the download-table lookup.
                finalChildView.tvChildView.setText(parentKpointList.get(groupPosition).getKpointList().get(childPosition).getName());
                if (!isChecked) {
                    finalChildView.child_checkbox.setChecked(true);
                    finalChildView.child_checkbox.setButtonDrawable(R.drawable.default_round);
                } else {
                    finalChildView.child_checkbox.setChecked(false);
                    finalChildView.child_checkbox.setButtonDrawable(R.drawable.selected_round);
                    List<Map<String, String>> list = downloadSelectIsChecked(groupPosition, parentKpointList);
                    allDownloadData.onAllDownloadData( list, true);
                }
            }
        } else if (type.equals("LIVE")) {
            // LIVE rows set only the title. The click handler ignores them because their type is
            // not VIDEO.
            finalChildView.tvChildView.setText(parentKpointList.get(groupPosition).getKpointList().get(childPosition).getName());
            finalChildView.tvChildView.setClickable(true);
        } else if (type.equals("AUDIO")) {
            // AUDIO rows show the unselectable drawable and can't be toggled, because the click
            // handler accepts only VIDEO.
            finalChildView.child_checkbox.setFocusable(false);
            finalChildView.child_checkbox.setButtonDrawable(R.drawable.dont_selected_round);
            finalChildView.tvChildView.setText(parentKpointList.get(groupPosition).getKpointList().get(childPosition).getName());
        } else {
            // Any other file type shows the "not downloadable" notice under the title.
            finalChildView.tv_course_psd.setVisibility(View.VISIBLE);
            finalChildView.tv_course_psd.setText("【此文件不支持下载】");
            finalChildView.child_checkbox.setButtonDrawable(R.drawable.dont_selected_round);
            finalChildView.tvChildView.setText(parentKpointList.get(groupPosition).getKpointList().get(childPosition).getName());
        }

        // The listener is attached to the whole section layout, not to the CheckBox, and is
        // replaced on every bind.
        finalChildView.ll_course_section.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only VIDEO items other than INXEDUCLOUD can be toggled. They are checked
                // against the baijiayun download table before they are toggled.
                if (!TextUtils.equals(videoType, "INXEDUCLOUD") && TextUtils.equals(type, "VIDEO")) {
                    //判断是否已经下载了此视频
                    //查找数据库
                    if (isDownloaded(parentKpointList.get(groupPosition).getKpointList().get(childPosition).getVid())) {
                        //已经下载过了，不能下载了
                        Utils.setToast(context, "已下载过此视频");
                    } else {
                        // The bean flag is flipped from the value captured at bind time. The
                        // notify in the next step rebinds the row, so the next click reads the new
                        // value.
                        parentKpointList.get(groupPosition).getKpointList().get(childPosition).setIsChecked(!isChecked);

                        // Recomputes the group flag from its downloadable children. Example: when
                        // the last unchecked downloadable child is ticked, the group becomes
                        // checked.
                        dealOneParentAllChildIsChecked(groupPosition, parentKpointList);

                        // Reported after the group flag update, so a change in the group flag here
                        // can flip the global select-all state.
                        onAllCheckedBoxNeedChangeListener.onCheckedBoxNeedChange(dealAllParentIsChecked(parentKpointList));

                        //计算选中了多少个条目，自己判断是否是课件，不是不参与,总共的
                        totalCount();

                        //下载数据
                        List<Map<String, String>> list = downloadSelectIsChecked(groupPosition, parentKpointList);

                        // downloadSelectIsChecked has already added or removed this child's entry
                        // by vid and kpoint id before the list is passed on.
                        allDownloadData.onAllDownloadData(list, true);

                        // isChecked is the state before the click, so a previously selected row
                        // now shows default_round and an unselected one shows selected_round. The
                        // CheckBox itself stays inverted, as it is during binding.
                        if (isChecked) {
                            finalChildView.child_checkbox.setChecked(true);
                            finalChildView.child_checkbox.setButtonDrawable(R.drawable.default_round);
                        } else {
                            finalChildView.child_checkbox.setChecked(false);
                            finalChildView.child_checkbox.setButtonDrawable(R.drawable.selected_round);
                        }
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * Caches the three group-row views so findViewById runs once per inflated row.
     */
    class GroupViewHolder {
        TextView tvGroupView;
        CheckBox groupc_checkbox;
        ImageView iv_img_course;

        public GroupViewHolder(View convertView) {
            tvGroupView = (TextView) convertView.findViewById(R.id.tvGroupView);
            groupc_checkbox = (CheckBox) convertView.findViewById(R.id.groupc_checkbox);
            iv_img_course = (ImageView) convertView.findViewById(R.id.iv_img_course);
        }
    }

    /**
     * Child-row views, looked up once when the row is inflated and reused through the view's tag.
     */
    public class ChildView {
        TextView tvChildView;
        ImageView iv_course_child_img;
        TextView tv_course_psd;
        TextView live_time;
        TextView tv_audition;
        CheckBox child_checkbox;
        LinearLayout ll_course_section;
    }

    /**
     * 设置某个条目是否可以选中
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // All children report as selectable. Download eligibility is enforced in the row click
        // handler instead.
        return true;
    }

    /**
     * ID是否固定
     */
    @Override
    public boolean hasStableIds() {
        // Ids are positions, so they change whenever the data changes.
        return false;
    }

    /**
     * 判断是否全部选中
     *
     * @param parentKpointList 数据源
     */
    public boolean dealAllParentIsChecked(List<CoursePlayEntity.EntityBean.ParentKpointDownListBean> parentKpointList) {
        // Starts true and stops at the first unchecked group, so an empty list returns true.
        // Example: flags true, false, true give false after the second group.
        boolean isChecked = true;
        for (int i = 0; i < parentKpointList.size(); i++) {
            CoursePlayEntity.EntityBean.ParentKpointDownListBean bean = parentKpointList.get(i);
            if (!bean.getIsChecked()) {
                isChecked = false;
                break;
            }
        }
        return isChecked;
    }

    /**
     * 全选当前存在选中的视频
     * @param groupPosition
     * @param parentKpointList
     */
    public List<Map<String, String>> downloadSelectIsChecked(int groupPosition, List<CoursePlayEntity.EntityBean.ParentKpointDownListBean> parentKpointList) {

        //判断如果是父类点击了
        if(parentKpointList.get(groupPosition).getKpointList().size() == 0) {
            // A group without children is itself a video. Its map uses "0" as group name and
            // parent kpoint id, and it has no KpointIdSon.
            Map<String, String> map = new HashMap<>();
            if (parentKpointList.get(groupPosition).getIsChecked()){
                map.put(PartnerId, parentKpointList.get(groupPosition).getPartnerId());
                map.put(vid, parentKpointList.get(groupPosition).getVid());
                map.put(KpointId, String.valueOf(parentKpointList.get(groupPosition).getKpointId()));
                map.put(token, parentKpointList.get(groupPosition).getToken());
                map.put(name, parentKpointList.get(groupPosition).getName());
                map.put(goupName, "0");
                map.put(length, parentKpointList.get(groupPosition).getLength());
                map.put(definition , parentKpointList.get(groupPosition).getDefinition());
                map.put(KpointIdPrent , String.valueOf(0));
                // For a childless group, the map is appended only when no existing entry has the
                // same vid. The kpoint id is not compared here.
                if (downLodList.size() > 0) {
                    boolean isHas = false;
                    for (int k = 0; k < downLodList.size(); k++) {
                        String vid = downLodList.get(k).get("vid");
                        if (TextUtils.equals(vid, parentKpointList.get(groupPosition).getVid())){
                            isHas = true;
                            break;
                        }else {
                            isHas = false;
                        }
                    }
                    if (!isHas){
                        downLodList.add(map);
                    }
                } else {
                    downLodList.add(map);
                }
            }else {
                // When the group is unchecked, entries matching both its vid and its kpoint id are
                // removed.
                for (int k = 0; k < downLodList.size(); k++) {
                    if (TextUtils.equals(parentKpointList.get(groupPosition).getVid(), downLodList.get(k).get("vid")) && TextUtils.equals(downLodList.get(k).get(KpointId), String.valueOf(parentKpointList.get(groupPosition).getKpointId()))) {
                        downLodList.remove(k);
                    }
                }
            }
        }else {
            //如果是所有的选中或者点击了某几个条目，那么就需要选出来选中的条目
            for (int j = 0; j < parentKpointList.get(groupPosition).getKpointList().size(); j++) {
                // Each child gets a fresh map. It is kept only when the child is checked and its
                // canDown is "true". Otherwise matching entries are removed in the else branch.
                Map<String, String> map = new HashMap<>();
                Map<String, String> playMap = new HashMap<>();
                //判断如果子类点击了
                if (parentKpointList.get(groupPosition).getKpointList().get(j).getIsChecked() && parentKpointList.get(groupPosition).getKpointList().get(j).getCanDown().equals("true")) {
                    map.put(PartnerId, parentKpointList.get(groupPosition).getKpointList().get(j).getPartnerId());
                    map.put(vid, parentKpointList.get(groupPosition).getKpointList().get(j).getVid());
                    map.put(token, parentKpointList.get(groupPosition).getKpointList().get(j).getToken());
                    map.put(goupName, parentKpointList.get(groupPosition).getName());
                    map.put(KpointId, String.valueOf(parentKpointList.get(groupPosition).getKpointList().get(j).getKpointId()));
                    map.put(name, parentKpointList.get(groupPosition).getKpointList().get(j).getName());
                    map.put(length, parentKpointList.get(groupPosition).getKpointList().get(j).getLength());
                    map.put(definition , parentKpointList.get(groupPosition).getKpointList().get(j).getDefinition());
                    // Children record the group's kpoint id as parent and their own kpoint id as
                    // son, along with the group's name.
                    map.put(KpointIdPrent , String.valueOf(parentKpointList.get(groupPosition).getKpointId()));
                    map.put(KpointIdSon , String.valueOf(parentKpointList.get(groupPosition).getKpointList().get(j).getKpointId()));

                    //进行判断再添加
                    if (downLodList.size() > 0) {
                        // The inner loop leaves isHas true only when no entry matches both vid and
                        // KpointId. It breaks with false at the first match, so a child is never
                        // added twice.
                        boolean isHas = false;
                        for (int k = 0; k < downLodList.size(); k++) {
                            if (TextUtils.equals(downLodList.get(k).get("vid"), parentKpointList.get(groupPosition).getKpointList().get(j).getVid()) && TextUtils.equals(downLodList.get(k).get(KpointId), String.valueOf(parentKpointList.get(groupPosition).getKpointList().get(j).getKpointId()))){
                                isHas = false;
                                break;
                            }else {
                                isHas = true;
                            }
                        }
                        if (isHas){
                            downLodList.add(map);
                        }
                    } else {
                        downLodList.add(map);
                    }
                } else {
                    //如果没有选中那么就算不进行赋值并且移除list中的数据
                    for (int k = 0; k < downLodList.size(); k++) {
                        // Unchecked or non-downloadable children have any entry with matching vid
                        // and KpointId removed.
                        if (TextUtils.equals(downLodList.get(k).get("vid"), parentKpointList.get(groupPosition).getKpointList().get(j).getVid()) && TextUtils.equals(downLodList.get(k).get(KpointId), String.valueOf(parentKpointList.get(groupPosition).getKpointList().get(j).getKpointId()))) {
                            downLodList.remove(k);
                        }
                    }
                }
            }
        }
        // Returns the shared field itself, not a copy.
        return downLodList;
    }

    /**
     * 设置某一个父项全部选中
     *
     * @param isChecked           是否选中
     * @param groupPosition       选中项所在的组也是其父项所在的位置
     * @param parentKpointList    所有父项和子项的集合
     */
    private void setupOneParentAllChildChecked(boolean isChecked, int groupPosition, List<CoursePlayEntity.EntityBean.ParentKpointDownListBean> parentKpointList) {
        // Selects or clears the group and every child, including children whose canDown is not
        // "true". A video already in the baijiayun download table stays unselected.
        parentKpointList.get(groupPosition).setIsChecked(isChecked);
        for (int j = 0; j < parentKpointList.get(groupPosition).getKpointList().size(); j++) {
            parentKpointList.get(groupPosition).getKpointList().get(j).setIsChecked(isChecked && !isDownloaded(parentKpointList.get(groupPosition).getKpointList().get(j).getVid()));
        }
        // Rebinding re-runs getChildView for visible rows, including its own
        // downloadSelectIsChecked and allDownloadData calls. The count is then recomputed from the
        // new flags.
        notifyDataSetChanged();
        //计算选中了多少个条目，自己判断是否是课件，不是不参与,总共的
        totalCount();

    }

    /**
     * Whether the baijiayun download table already holds this video id.
     */
    private boolean isDownloaded(String vid) {
        // Opens a new session on each call and is true when at least one row has this video id.
        // Loops over children run one query per child.
        return GreenDaoManager.getInstance().getNewSession().getBaiJiaYunDownloadCourseSonDao().queryBuilder()
                .where(BaiJiaYunDownloadCourseSonDao.Properties.VideoId.eq(vid)).build().list().size() > 0;
    }

    /**
     * 计算选中了多少课件,总数
     */
    public void totalCount() {
        // Counts only checked items whose videoType is "baijiayun". canDown is not checked here.
        // Example: a checked childless baijiayun group plus children checked as baijiayun, 96koo
        // and baijiayun gives 3.
        totalCount = 0;
        for (int i = 0; i < parentKpointList.size(); i++) {
            //判断是否全选
            if (parentKpointList.get(i).getKpointList().size() == 0) {
                if (parentKpointList.get(i).getIsChecked()) {
                    if (parentKpointList.get(i).getVideoType().equals("baijiayun")) {
                        totalCount++;
                    }
                }
            } else {
                for (int j = 0; j < parentKpointList.get(i).getKpointList().size(); j++) {
                    //判断是否选中
                    if (parentKpointList.get(i).getKpointList().get(j).getIsChecked()) {
                        //判断是否是课件
                        if (parentKpointList.get(i).getKpointList().get(j).getVideoType().equals("baijiayun")) {
                            totalCount++;
                        }
                    }
                }
            }
        }
        //通过接口，将totalCount返回给调用此接口的方法
        onGoodsCheckedChangeListener.onGoodsCheckedChange(totalCount);
    }

    /**
     * 全部，单个课程的点击非全选的判断
     *
     * @param groupPosition 点击的位置
     * @param parentKpointList 数据源
     */
    public void dealOneParentAllChildIsChecked(int groupPosition, List<CoursePlayEntity.EntityBean.ParentKpointDownListBean> parentKpointList) {
        // Children whose canDown is not "true" are ignored. Example: one checked downloadable
        // child and one unchecked child with canDown "false" still leave the group checked.
        boolean isChecked = true;
        for (int j = 0; j < parentKpointList.get(groupPosition).getKpointList().size(); j++) {
            //有可下载但未选中的子项时父项不选中
            if (!parentKpointList.get(groupPosition).getKpointList().get(j).getIsChecked()&& parentKpointList.get(groupPosition).getKpointList().get(j).getCanDown().equals("true")){
                isChecked = false;
                break;
            }
        }
        // The flag is stored before notifying, so the rebound group row and the later
        // dealAllParentIsChecked call both see it.
        parentKpointList.get(groupPosition).setIsChecked(isChecked);
        notifyDataSetChanged();
    }

    /**
     * 全选，单个课程点击父类
     */
    public void setupAllChecked(boolean isChecked) {
        // Changes only the flags and the count. downLodList is not rebuilt here. A video already
        // in the baijiayun download table stays unselected.
        for (int i = 0; i < parentKpointList.size(); i++) {
            // Each group flag takes the requested value even if every one of its children ends up
            // unchecked because it is already downloaded.
            parentKpointList.get(i).setIsChecked(isChecked);
            for (int j = 0; j < parentKpointList.get(i).getKpointList().size(); j++) {
                parentKpointList.get(i).getKpointList().get(j).setIsChecked(isChecked && !isDownloaded(parentKpointList.get(i).getKpointList().get(j).getVid()));
            }
        }
        // Rebinding visible rows lets getChildView add the newly selected items to downLodList.
        // Afterwards the count is reported.
        notifyDataSetChanged();

        //计算选中了多少个条目，自己判断是否是课件，不是不参与,总共的
        totalCount();
    }

    /**
     * 定义接口，其实就是为了返回参数
     */
    public interface OnGoodsCheckedChangeListener {
        /**
         * Receives the number of checked baijiayun items after each recount.
         */
        void onGoodsCheckedChange(int totalCount);
    }

    /**
     * 给TotalCount赋值，就是点击的时候，让外界知道这件事情
     */
    public void setOnGoodsCheckedChangeListener(OnGoodsCheckedChangeListener onGoodsCheckedChangeListener) {
        this.onGoodsCheckedChangeListener = onGoodsCheckedChangeListener;
    }

    /**
     * 定义监听接口
     */
    public interface OnAllCheckedBoxNeedChangeListener {
        /**
         * Receives true only when every group flag is set.
         */
        void onCheckedBoxNeedChange(boolean isAllChecked);
    }

    /**
     * 给接口赋值的方法,主要起到监听作用
     */
    public void setOnAllCheckedBoxNeedChangeListener(OnAllCheckedBoxNeedChangeListener onAllCheckedBoxNeedChangeListener) {
        this.onAllCheckedBoxNeedChangeListener = onAllCheckedBoxNeedChangeListener;
    }

    /**
     * 点击条目获取选中的课程
     */
    public interface AllDownloadData {
        /**
         * The list is the adapter's live downLodList. Every call shown passes true as type.
         */
        void onAllDownloadData( List<Map<String, String >>  list, boolean type);
    }

    /**
     * Must be set before the list binds rows, because getChildView calls it during binding.
     */
    public void setAllDownloadData(AllDownloadData onAllDownloadData) {
        this.allDownloadData = onAllDownloadData;
    }

    /**
     * 获取下载的数据
     */
    public List<Map<String, String >> getDownloadList(){
        // Returns the same instance the adapter keeps changing, so it shows the current selection
        // after every later change.
        return downLodList;
    }
}
