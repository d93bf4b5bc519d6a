/*
 * Shows one course's chapter directory as an expandable list, followed by a teacher list and a
 * recommendation list. initData reads a course id and a serialized course entity from the fragment
 * arguments, then posts a directory request. On success parseData deserializes the reply with Gson
 * and stores parentKpointList, which the adapter and both click listeners all index into; it then
 * expands every group and pins the list's height. A child click needs a logged-in user, closes
 * running videos in the host activity, checks a cached wifi switch against the network state and
 * hands the item's kpointId to PlayLiveAndVideoUtils. A group click does the same only for type-1
 * LIVE groups.
 */
package lannobex.lannobex.Fragment.Course;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import lannobex.lannobex.Activity.CourseDetailsActivity;
import lannobex.lannobex.Activity.MePage.LoginPageActivity;
import lannobex.lannobex.Adapter.GoodTeacher;
import lannobex.lannobex.Adapter.RecommendBaseAdapter;
import lannobex.lannobex.Base.BaseFragment;
import lannobex.lannobex.Entity.CoursePlayEntity;
import lannobex.lannobex.R;
import lannobex.lannobex.Utils.Constants;
import lannobex.lannobex.Utils.NetUtil;
import lannobex.lannobex.Utils.PlayLiveAndVideo.PlayLiveAndVideoUtils;
import lannobex.lannobex.Utils.SPCacheUtils;
import lannobex.lannobex.Utils.Utils;
import lannobex.lannobex.View.NoScrollListView;

/**
 * 课程目录列表
 */

public class CourseDirectoryFragment extends BaseFragment {

    /**
     * Filled by ButterKnife in initView and set back to null by unbinder.unbind() in
     * onDestroyView, so any code running after the view is destroyed sees null here.
     */
    @BindView(R.id.elv_directory)
    ExpandableListView elvDirectory;
    private View view;
    /**
     * Stays null until the directory reply is parsed; the adapter reports zero groups while it is
     * null, and both listeners index into it by position.
     */
    private List<CoursePlayEntity.EntityBean.ParentKpointListBean> parentKpointList;
    private boolean isok;
    /**
     * Reloaded from the "wifi" preference on every click before it is read, so a change in
     * settings applies to the next tap.
     */
    private boolean wifi;
    private Intent intent = new Intent();
    private CoursePlayEntity.EntityBean.CourseBean Course;
    /**
     * Created in initData, before the listeners that use it can fire.
     */
    private PlayLiveAndVideoUtils playLiveAndVideoUtils;
    @BindView(R.id.tv_good_teacher)
    TextView tvGoodTeacher;
    @BindView(R.id.lv_good_teacher)
    NoScrollListView lvGoodTeacher;
    @BindView(R.id.lv_recommend)
    NoScrollListView lvRecommend;
    Unbinder unbinder;
    private GoodTeacher goodTeacher;
    private RecommendBaseAdapter recommendAdapter;
    /**
     * Argument entity; the teacher and recommendation lists are built from it, not from the
     * directory reply.
     */
    private CoursePlayEntity.EntityBean entity;


    @Override
    public View initView() {
        view = View.inflate(mContext, R.layout.course_directory, null);
        // Binding has to happen here, before initData reads elvDirectory; the Unbinder is kept for
        // onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void addOnClick() {

    }

    @Override
    public void initData() {
        super.initData();
        playLiveAndVideoUtils = new PlayLiveAndVideoUtils();
        //视频列表监听器
        elvDirectory.setOnChildClickListener(new MyOnChildClickListener());
        elvDirectory.setOnGroupClickListener(new MyOnGroupClickListener());

        // Both argument keys, "coursedirectoryID" and "directorySerializable", must be present,
        // because entity is dereferenced at once on the next lines.
        final String courseId = getArguments().getString("coursedirectoryID");
        entity = (CoursePlayEntity.EntityBean) getArguments().getSerializable("directorySerializable");
        Course = entity.getCourse();
        isok = entity.getisIsok();

        //请求目录数据
        OkHttpUtils.post()
                .url("https://course.example/webapp/front/kpoint?")
                .addParams("token", Constants.getToken())
                .addParams("tokenTime", Constants.getTime())
                .addParams("courseId", courseId)
                .addParams("userId", String.valueOf(Constants.ID))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network failure is only logged, so the directory stays empty and no message
                // reaches the user.
                Log.e("TAG", "目录请求联网失败==" + e);
            }

            // The reply is parsed twice: first as a JSONObject to read success and message, then
            // again in full by Gson in parseData. A missing "success" or "message" key throws
            // JSONException, which is only logged.
            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    String message = jsonObject.getString("message");
                    // When success is false, the server's message is shown as a toast and the list
                    // stays unpopulated.
                    if (success) {
                        parseData(response);
                    } else {
                        Utils.setToast(mContext, message);
                    }
                } catch (JSONException e) {
                    Log.e("TAG", "获取章节解析数据失败onResponse: " + e.getLocalizedMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 解析数据
     *
     * @param response
     */
    private void parseData(String response) {
        //解析请求数据
        CoursePlayEntity coursePlayEntity = parseJson(response);
        //拿到目录所有对象
        parentKpointList = coursePlayEntity.getEntity().getParentKpointList();
        // 设置适配器
        DirectoryExpandableAdapter directoryExpandableAdapter = new DirectoryExpandableAdapter();

        //请求返回时视图可能已解绑
        if (elvDirectory == null)
            return;

        // The new adapter reads parentKpointList, which was assigned just above, so its counts are
        // already current here.
        elvDirectory.setAdapter(directoryExpandableAdapter);
        //设置默认视频列表的展开
        int groupCount = elvDirectory.getCount();
        // Right after setAdapter every group is collapsed, so the flat count equals the group
        // count; with 3 chapters, groupCount is 3 and groups 0 to 2 are expanded. The groups are
        // expanded before setListViewHeight so that the measured height includes every child row.
        for (int i = 0; i < groupCount; i++) {
            elvDirectory.expandGroup(i);
        }
        //设置GroupView下的后布局文件ChildView显示全
        setListViewHeight(elvDirectory);

        Log.e("TAG", "===isok课程目录==" + coursePlayEntity.getEntity().getisIsok());
        //老师列表
        if (entity.getTeacherList().size() == 0) {
            // With an empty teacher list, both the heading and its list are hidden rather than
            // left showing blank.
            tvGoodTeacher.setVisibility(View.GONE);
            lvGoodTeacher.setVisibility(View.GONE);
        } else {
            tvGoodTeacher.setVisibility(View.VISIBLE);
            lvGoodTeacher.setVisibility(View.VISIBLE);
            // The teacher adapter gets the whole argument entity.
            goodTeacher = new GoodTeacher(mContext, entity);
            lvGoodTeacher.setAdapter(goodTeacher);
        }
        //推荐列表
        recommendAdapter = new RecommendBaseAdapter(mContext,entity,"RECOMMEND");
        // The recommendation list is always filled, even when the teacher section is hidden.
        lvRecommend.setAdapter(recommendAdapter);

    }


    /**
     * 设置GroupView下的后布局文件ChildView显示全
     */
    private void setListViewHeight(ExpandableListView listView) {

        // 获取ListView对应的Adapter

        ListAdapter listAdapter = listView.getAdapter();


        // The height is built by summing each row's measured height and then adding the dividers.
        int totalHeight = 0;

        // getAdapter() on an ExpandableListView returns the flattened adapter, so its count covers
        // groups and their expanded children alike. Each row is inflated fresh, with null as
        // convertView, and measure(0, 0) measures it unconstrained in both directions.
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {

            // listAdapter.getCount()返回数据项的数目

            View listItem = listAdapter.getView(i, null, listView);

            // 计算子项View 的宽高

            listItem.measure(0, 0);

            // 统计所有子项的总高度

            totalHeight += listItem.getMeasuredHeight();

        }


        ViewGroup.LayoutParams params = listView.getLayoutParams();

        // For n rows there are n minus 1 dividers; for example, 5 rows of 60 px with a 2 px
        // divider give 300 + 2 × 4 = 308 px.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));

        // This replaces the layout height with the computed pixel value, so the list lays out all
        // rows at once instead of scrolling within itself.
        listView.setLayoutParams(params);

        /**

         * 最后调用requestLayout()方法来使布局更新

         */

        listView.requestLayout();

    }


    /**
     * 解析json数据
     *
     * @param response
     * @return
     */
    private CoursePlayEntity parseJson(String response) {
        Gson gson = new Gson();
        // Gson maps the reply's JSON fields onto the CoursePlayEntity bean tree.
        return gson.fromJson(response, CoursePlayEntity.class);
    }


    /**
     * 课程目录适配器
     */
    private class DirectoryExpandableAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            // The null guard lets the list be drawn before the reply arrives.
            return parentKpointList == null ? 0 : parentKpointList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Each group is expected to carry a non-null kpointList.
            return parentKpointList.get(groupPosition).getKpointList().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return parentKpointList.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return parentKpointList.get(groupPosition).getKpointList().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are plain positions, so child ids repeat across groups; this matches
            // hasStableIds returning false.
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

        /**
         * 视频列表
         *
         * @param groupPosition 父布局
         * @param isExpanded    是否展开
         * @param convertView   listview的convertview
         * @param parent        ExpandableListView
         * @return
         */
        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupView holder = null;
            // A new row gets a holder stored as its tag; a recycled row reuses the holder it
            // already has.
            if (convertView == null) {
                holder = new GroupView();
                convertView = View.inflate(mContext, R.layout.item_group_view, null);
                holder.tvGroupView = (TextView) convertView.findViewById(R.id.tvGroupView);
                holder.iv_img_course = (ImageView) convertView.findViewById(R.id.iv_img_course);
                convertView.setTag(holder);
            }
            // The tag is read back for new and recycled rows alike, so the code below runs the
            // same way for both.
            holder = (GroupView) convertView.getTag();
            holder.tvGroupView.setText(parentKpointList.get(groupPosition).getName());
            // Both expanded states set the arrow image, so a recycled row never keeps the previous
            // group's arrow.
            if (isExpanded) {
                holder.iv_img_course.setImageResource(R.drawable.spread);
            }

            if (!isExpanded) {
                holder.iv_img_course.setImageResource(R.drawable.pack_up);
            }

            // Groups of kpointType 1 hide the arrow; these are the only groups the group click
            // listener may start as LIVE.
            if (parentKpointList.get(groupPosition).getKpointType() == 1) {
                holder.iv_img_course.setVisibility(View.GONE);
            } else {
                holder.iv_img_course.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        /**
         * 子布局视频目录
         *
         * @param groupPosition
         * @param childPosition
         * @param isLastChild
         * @param convertView
         * @param parent
         * @return
         */
        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {


            ChildView holder = null;
            if (convertView == null) {
                holder = new ChildView();
                convertView = View.inflate(mContext, R.layout.item_child_view, null);
                holder.tvChildView = (TextView) convertView.findViewById(R.id.tvChildView);
                holder.iv_course_child_img = (ImageView) convertView.findViewById(R.id.iv_course_child_img);
                //加密
                holder.tv_course_psd = (TextView) convertView.findViewById(R.id.tv_course_psd);
                //直播时间
                holder.live_time = (TextView) convertView.findViewById(R.id.live_time);
                //是否试听
                holder.tv_audition = (TextView) convertView.findViewById(R.id.tv_audition);
                convertView.setTag(holder);
            }

            holder = (ChildView) convertView.getTag();
            //复用的行先收起上一行的标记
            holder.tv_audition.setVisibility(View.GONE);
            // The default text is restored because the LIVE branch overwrites this label with the
            // live status, and the row may be a recycled LIVE row.
            holder.tv_audition.setText("试听");
            holder.tv_course_psd.setVisibility(View.GONE);
            holder.live_time.setVisibility(View.GONE);
            //是否免费试听
            int free = parentKpointList.get(groupPosition).getKpointList().get(childPosition).getFree();

            //文件类型
            String fileType = parentKpointList.get(groupPosition).getKpointList().get(childPosition).getFileType();

            //直播平台
            String supplier = parentKpointList.get(groupPosition).getSupplier();

            //判断此文件类型
            if (TextUtils.equals(fileType, "VIDEO")) {

                // VIDEO rows get the recorded icon and show the audition label only when free is
                // 1.
                holder.tvChildView.setText(parentKpointList.get(groupPosition).getKpointList().get(childPosition).getName());
                holder.iv_course_child_img.setImageResource(R.drawable.recorded);

                holder.tv_course_psd.setVisibility(View.GONE);
                holder.live_time.setVisibility(View.GONE);
                if (free == 1) {
                    holder.tv_audition.setVisibility(View.VISIBLE);
                }

            } else if (TextUtils.equals(fileType, "LIVE")) {
                //直播状态
                String liveStatus = parentKpointList.get(groupPosition).getKpointList().get(childPosition).getLiveStatus();

                //直播时间
                String appLiveBeginTimeFormat = parentKpointList.get(groupPosition).getKpointList().get(childPosition).getAppLiveBeginTimeFormat();
                // The start-time line is shown only when the formatted begin time is not empty.
                if (!TextUtils.isEmpty(appLiveBeginTimeFormat)) {
                    holder.live_time.setVisibility(View.VISIBLE);
                    holder.live_time.setText(appLiveBeginTimeFormat + "开始");
                }
                // For LIVE rows the audition label shows the live status text whatever the value
                // of free.
                holder.tv_audition.setText(liveStatus);
                holder.tv_audition.setVisibility(View.VISIBLE);
                holder.tvChildView.setText(parentKpointList.get(groupPosition).getKpointList().get(childPosition).getName());
                holder.iv_course_child_img.setImageResource(R.drawable.live);

            } else if (TextUtils.equals(fileType, "TXT")) {
                // TXT rows follow the VIDEO pattern but use the text icon.
                holder.live_time.setVisibility(View.GONE);
                if (free == 1) {
                    holder.tv_audition.setVisibility(View.VISIBLE);
                }
                holder.tvChildView.setText(parentKpointList.get(groupPosition).getKpointList().get(childPosition).getName());
                holder.iv_course_child_img.setImageResource(R.drawable.text);

            } else if (TextUtils.equals(fileType, "AUDIO")) {
                // AUDIO rows reuse the same recorded icon as VIDEO.
                holder.live_time.setVisibility(View.GONE);
                if (free == 1) {
                    holder.tv_audition.setVisibility(View.VISIBLE);
                }
                holder.tvChildView.setText(parentKpointList.get(groupPosition).getKpointList().get(childPosition).getName());
                holder.iv_course_child_img.setImageResource(R.drawable.recorded);

            } else if (TextUtils.equals(fileType, "PDF")) {
                // PDF rows get the document icon, with the audition label shown only for free ==
                // 1.
                holder.live_time.setVisibility(View.GONE);
                if (free == 1) {
                    holder.tv_audition.setVisibility(View.VISIBLE);
                }
                holder.tvChildView.setText(parentKpointList.get(groupPosition).getKpointList().get(childPosition).getName());
                holder.iv_course_child_img.setImageResource(R.drawable.document);

            } else if (TextUtils.equals(fileType, "EXERCISES")) {
                // EXERCISES rows show the tv_course_psd label and never the audition label.
                holder.live_time.setVisibility(View.GONE);
                holder.tv_course_psd.setVisibility(View.VISIBLE);

                holder.tvChildView.setText(parentKpointList.get(groupPosition).getKpointList().get(childPosition).getName());
                holder.iv_course_child_img.setImageResource(R.drawable.examtwo);

            } else {
                // Any other file type shows the tv_course_psd label and sets no icon here.
                holder.tv_course_psd.setVisibility(View.VISIBLE);
                holder.tvChildView.setText(parentKpointList.get(groupPosition).getKpointList().get(childPosition).getName());

            }

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Every child must be selectable, or the OnChildClickListener would never fire.
            return true;
        }

        /**
         * GroupView and ChildView cache a row's subviews in its tag, so findViewById runs only
         * when a row is first inflated.
         */
        class GroupView {
            TextView tvGroupView;
            ImageView iv_img_course;
        }

        public class ChildView {
            TextView tvChildView;
            //设置直播时间
            TextView live_time;
            ImageView iv_course_child_img;
            TextView tv_course_psd;
            //是否试听
            TextView tv_audition;
        }
    }


    /**
     * 目录点击方法
     */

    private class MyOnChildClickListener implements ExpandableListView.OnChildClickListener {


        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

            // A Constants.ID above 0 is treated as signed in; otherwise the login page opens and
            // nothing plays.
            if (Constants.ID > 0) {

                int kpointId = parentKpointList.get(groupPosition).getKpointList().get(childPosition).getKpointId();

                String fileType = parentKpointList.get(groupPosition).getKpointList().get(childPosition).getFileType();

                String supplier = parentKpointList.get(groupPosition).getSupplier();

                // The host context must be a CourseDetailsActivity for the closeAllVideo cast
                // below to succeed.
                Log.e("TAG", "FileType==" + fileType);
                //开关
                wifi = SPCacheUtils.getBoolean(mContext, "wifi");
                //网络判定
                int netWorkState = NetUtil.getNetWorkState(mContext);

                //关闭上次视频
                ((CourseDetailsActivity) mContext).closeAllVideo();

                // With the wifi switch on, states -1 and 0 are both refused with a toast; with it
                // off, only -1 is refused. For example, state 0 plays when the switch is off but
                // is blocked when it is on.
                if (wifi) {
                    if (netWorkState == -1 || netWorkState == 0) {
                        Utils.setToast(mContext, "请在wifi下观看");
                    } else {
                        // The kpointId is passed as a string together with the host activity.
                        playLiveAndVideoUtils.getNetUrl(getActivity(),String.valueOf(kpointId));
                    }
                } else {
                    //-1 为无网络
                    if (netWorkState == -1) {
                        Utils.setToast(mContext, "请您连接网络");
                    } else {
                        playLiveAndVideoUtils.getNetUrl(getActivity(),String.valueOf(kpointId));
                    }
                }

            } else {
                // A local intent that shadows the field of the same name.
                Intent intent = new Intent(mContext, LoginPageActivity.class);
                mContext.startActivity(intent);
            }
            // Returning false leaves the event unconsumed, so the list's default click handling
            // still runs.
            return false;
        }
    }

    private class MyOnGroupClickListener implements ExpandableListView.OnGroupClickListener {

        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

            // These are the group's own id, type and file type, not those of any of its children.
            final int kpointId = parentKpointList.get(groupPosition).getKpointId();
            final int kpointType = parentKpointList.get(groupPosition).getKpointType();

            String fileType = parentKpointList.get(groupPosition).getFileType();
            final String supplier = parentKpointList.get(groupPosition).getSupplier();

            //开关
            wifi = SPCacheUtils.getBoolean(mContext, "wifi");
            //网络判定
            int netWorkState = NetUtil.getNetWorkState(mContext);

            // The network gating is identical to the child listener's.
            if (wifi) {
                if (netWorkState == -1 || netWorkState == 0) {
                    Utils.setToast(mContext, "请在wifi下观看");
                } else {
                    // Only a type-1 group whose fileType is "LIVE" starts playback; other groups
                    // simply expand or collapse.
                    if (kpointType == 1 && fileType.equals("LIVE")) {
                        Log.e("TAG", "supplier===" + supplier);
                        playLiveAndVideoUtils.getNetUrl(getActivity(),String.valueOf(kpointId));
                    }
                }
            } else {
                //-1 为无网络
                if (netWorkState == -1) {
                    Utils.setToast(mContext, "请您连接网络");
                } else {
                    if (kpointType == 1 && fileType.equals("LIVE")) {
                        playLiveAndVideoUtils.getNetUrl(getActivity(),String.valueOf(kpointId));
                    }
                }
            }
            // Returning false keeps the default expand and collapse behaviour on every group
            // click.
            return false;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound views, which is why parseData checks elvDirectory for null
        // when a reply arrives late.
        unbinder.unbind();
    }

}
