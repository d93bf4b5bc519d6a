/*
 * Shows a paged, filterable course list under a drop-down menu with three tabs: subject, filter
 * conditions and sort order. initData reads the starting subjectId and sellType from the fragment
 * arguments, builds the list and its refresh layout, then calls getDataNet, which turns the shared
 * filter fields into query parameters and passes the reply to parseData. The first successful
 * reply also supplies the subject and teacher lists that initPopupView turns into the menu panels,
 * and isInitPopup stops that from repeating until the view is destroyed. Menu handlers write the
 * shared filter fields, reset currentPage and the rows, then call getDataNet again. Tapping a
 * course opens a details screen chosen by its sellType.
 */
package lannobex.lannobex.Fragment.Main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

import lannobex.lannobex.Activity.CourseDetailsActivity;
import lannobex.lannobex.Activity.KpointDetailsActivity;
import lannobex.lannobex.Activity.Search.SearchActivity;
import lannobex.lannobex.Adapter.ConditionAdapter;
import lannobex.lannobex.Adapter.CourseListAdapter;
import lannobex.lannobex.Adapter.SortAdapter;
import lannobex.lannobex.Adapter.SubjectListAdapter;
import lannobex.lannobex.Base.BaseFragment;
import lannobex.lannobex.Entity.CourseEntity;
import lannobex.lannobex.R;
import lannobex.lannobex.Utils.Constants;
import lannobex.lannobex.Utils.Utils;
import lannobex.lannobex.View.DropDownMenu;

/**
 * Implements the adapter item listener so that taps on course rows arrive in
 * onItemClick(BaseQuickAdapter, View, int).
 */
public class CourseFragmentNew extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.iv_srarch)
    ImageView ivSrarch;
    @BindView(R.id.dropDownMenu)
    DropDownMenu dropDownMenu;
    @BindView(R.id.tv_center)
    TextView tvCenter;


    /**
     * Holds the ButterKnife binding made in initView; onDestroyView releases it.
     */
    Unbinder unbinder;
    private List<String> tabs;
    private List<View> popupViews;
    private View contentView;
    /**
     * Stays false until the menu panels are built from the first successful response;
     * onDestroyView resets it so that a recreated view builds them again.
     */
    private boolean isInitPopup;
    /**
     * These lists are replaced on each successful response. teacherList keeps the same order as
     * the teacher tags, so a tag position indexes it directly.
     */
    private List<CourseEntity.EntityBean.ParentSubjectListBean> parentSubjectList;
    private List<CourseEntity.EntityBean.ParentSubjectListBean.SubjectListBean> subjectList;
    private List<CourseEntity.EntityBean.MemberTypeListBean> memberTypeList;
    private List<CourseEntity.EntityBean.TeacherListBean> teacherList;

    /**
     * Status filters set by the status tag panel; each is sent as "true" or "false" on every
     * request.
     */
    private boolean queryAudition;
    private boolean isLiveing;
    private boolean queryNotStarted;

    private ConditionAdapter typeAdapter;
    private ConditionAdapter statusAdapter;

    private List<CourseEntity.EntityBean.CourseListBean> courseList;
    private CourseListAdapter courseAdapter;
    /**
     * Sent as a string on every request; both price branches and the clear button set it to
     * "false".
     */
    private String isBargainIng = "false";
    private EasyRefreshLayout easylayout;

    /**
     * 1-based page to request. Every new query resets it to 1, and load-more advances it only
     * while it is below totalPage, which parseData copies from the response.
     */
    private int currentPage = 1;
    private int totalPage;

    /**
     * Filter fields read by getDataNet: subjectId, memberTypeId and teacherId are sent only when
     * above 0, and sellType and courseName only when non-empty.
     */
    private int subjectId = 0;
    private String sellType = "";
    private String isFree = "false";
    private String order = "BYGONE";
    private int memberTypeId;
    private String courseName;
    private int teacherId = 0;

    /**
     * Request kinds stored in type, so that the response callback knows which indicator of the
     * refresh layout to stop; TYPE_NORMAL stops neither.
     */
    private int TYPE_NORMAL = 0;
    private int TYPE_REFRESH = 1;
    private int TYPE_LOADMORE = 2;
    private int type = TYPE_NORMAL;

    @Override
    public View initView() {
        View view = View.inflate(mContext, R.layout.fragment_course, null);
        // Binding must come before the visibility calls below, because they use the bound views.
        unbinder = ButterKnife.bind(this, view);
        ivSrarch.setVisibility(View.VISIBLE);
        tvCenter.setVisibility(View.VISIBLE);
        // Title text meaning "course list".
        tvCenter.setText("课程列表");
        return view;
    }


    @Override
    public void initData() {

        // Needs the arguments bundle to be set; sellType may come back null, and getDataNet treats
        // that like an empty string and leaves it out.
        Bundle bundle = getArguments();
        subjectId = bundle.getInt("subjectId", 0);
        sellType = bundle.getString("sellType");
        // The content view and adapter must exist before the first request, because parseData
        // appends rows to courseAdapter.
        initContentView();
        getDataNet();
    }

    @Override
    public void addOnClick() {

    }

    private void initContentView() {
        courseList = new ArrayList<CourseEntity.EntityBean.CourseListBean>();
        contentView = View.inflate(mContext, R.layout.content_course_list, null);
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.rv_content);
        easylayout = (EasyRefreshLayout) contentView.findViewById(R.id.easylayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        courseAdapter = new CourseListAdapter(R.layout.item_course, courseList);
        recyclerView.setAdapter(courseAdapter);
        courseAdapter.setOnItemClickListener(this);

        easylayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                // Example: with totalPage 3, a pull at page 1 requests page 2 and a pull at page 2
                // requests page 3; at page 3 nothing is requested.
                if (currentPage < totalPage) {
                    type = TYPE_LOADMORE;
                    currentPage++;
                    getDataNet();
                }
            }

            @Override
            public void onRefreshing() {
                type = TYPE_REFRESH;
                currentPage = 1;
                // Rows are cleared before the request, so the returned page 1 replaces the old
                // list instead of being appended to it.
                courseList.clear();
                courseAdapter.notifyDataSetChanged();
                getDataNet();
            }
        });
    }

    private void getDataNet() {

        Map<String, String> params = new HashMap<>();
        // Token, paging, price, order and the three status flags go with every request; page size
        // is fixed at 10.
        params.put("token", Constants.getToken());
        params.put("tokenTime", Constants.getTime());
        params.put("currentPage", String.valueOf(currentPage));
        params.put("pageSize", String.valueOf(10));
        params.put("isBargainIng", isBargainIng);
        params.put("isFree", isFree);
        params.put("order", order);

        params.put("queryAudition", String.valueOf(queryAudition));
        params.put("isLiveing", String.valueOf(isLiveing));
        params.put("queryNotStarted", String.valueOf(queryNotStarted));
        Log.e("TAG", "getDataNet: subjectId=" + subjectId + "  sellType=" + sellType  + "  memberTypeId=" + memberTypeId + "  courseName=" + courseName + "  teacherId=" + teacherId);
        // Zero stands for all subjects here, so the parameter is left out.
        if (subjectId > 0) {
            params.put("subjectId", String.valueOf(subjectId));
        }

        if (!TextUtils.isEmpty(sellType)) {
            params.put("sellType", sellType);
        }
        if (memberTypeId > 0) {
            params.put("memberTypeId", String.valueOf(memberTypeId));
        }
        if (!TextUtils.isEmpty(courseName)) {
            params.put("courseName", courseName);
        }
        if (teacherId > 0) {
            params.put("teacherId", String.valueOf(teacherId));
        }


        OkHttpUtils.get().url("https://api.example/webapp/cou/list?").params(params).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                // The matching indicator is stopped on failure as well; otherwise the refresh or
                // load-more spinner would keep running.
                if (type == TYPE_REFRESH) {
                    easylayout.refreshComplete();
                } else if (type == TYPE_LOADMORE) {

                    easylayout.loadMoreComplete();
                }
                Utils.setToast(e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                // Drops the reply once the view is gone, because the menu and list views belong to
                // it.
                if (getView() == null) return;//页面已销毁

                if (type == TYPE_REFRESH) {
                    easylayout.refreshComplete();
                } else if (type == TYPE_LOADMORE) {

                    easylayout.loadMoreComplete();
                }

                parseData(response);
            }
        });
    }

    private void parseData(String response) {
        Gson gson = new Gson();
        // A reply that parses to null or reports no success leaves the rows, the page count and
        // the menu unchanged.
        CourseEntity courseEntity = gson.fromJson(response, CourseEntity.class);
        if (courseEntity != null && courseEntity.isSuccess()) {
            parentSubjectList = courseEntity.getEntity().getParentSubjectList();
            memberTypeList = courseEntity.getEntity().getMemberTypeList();
            teacherList = courseEntity.getEntity().getTeacherList();

            // addData appends to the list the adapter was built on, which is courseList; a new
            // query must therefore clear courseList before calling getDataNet.
            courseAdapter.addData(courseEntity.getEntity().getCourseList());

            totalPage = courseEntity.getEntity().getPage().getTotalPageSize();
            // On the last page load-more is switched off, so onLoadMore stops firing until a later
            // response turns it back on.
            if (courseEntity.getEntity().getPage().isLast()) {
                easylayout.setLoadMoreModel(LoadModel.NONE);
            } else {
                easylayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
            }

            // Panels are built from the first successful reply only; later replies update the
            // lists but do not rebuild the menu.
            if (!isInitPopup) {
                initPopupView(parentSubjectList);
            }
        }
    }

    private void initTabs() {
        // Labels for subject, filter conditions and sort. Their order must match the panel indices
        // 0, 1 and 2 added to popupViews.
        tabs = new ArrayList<String>();
        tabs.add("课程专业");
        tabs.add("筛选条件");
        tabs.add("排序");
    }


    /**
     * Builds the three panels in tab order, wires each one to the shared filter fields, and hands
     * everything to dropDownMenu. Subject and sort choices fetch at once, while the filter panel
     * only changes fields until its confirm button is pressed.
     */
    private void initPopupView(final List<CourseEntity.EntityBean.ParentSubjectListBean> parentSubjectList) {
        initTabs();
        popupViews = new ArrayList<>();

        View item_course_professional = View.inflate(mContext, R.layout.item_course_professional, null);
        TextView tv_all_course = (TextView) item_course_professional.findViewById(R.id.tv_all_course);
        final ListView mLvCourse = (ListView) item_course_professional.findViewById(R.id.mLvCourse);
        // The separate "all courses" entry is hidden; position 0 of the parent list plays that
        // role instead.
        tv_all_course.setVisibility(View.GONE);
        final TagFlowLayout mLvCourse_son = (TagFlowLayout) item_course_professional.findViewById(R.id.mLvCourse_son);

        List<String> subjects = new ArrayList<String>();
        // Position 0 means all subjects, so parent subject i sits at list position i + 1, which is
        // why the handler below uses position - 1.
        subjects.add("全部");
        for (int i = 0; i < parentSubjectList.size(); i++) {
            subjects.add(parentSubjectList.get(i).getSubjectName());
        }

        final SubjectListAdapter subjectListAdapter = new SubjectListAdapter(mContext, subjects);
        mLvCourse.setAdapter(subjectListAdapter);
        mLvCourse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                subjectListAdapter.setCheck(position);

                // Choosing all clears the child tags and queries at once with no subject; choosing
                // a parent only shows its child subjects and sends no query.
                if (position == 0) {
                    subjectList = new ArrayList<CourseEntity.EntityBean.ParentSubjectListBean.SubjectListBean>();
                    subjectId = 0;
                    currentPage = 1;
                    type = TYPE_NORMAL;
                    courseList.clear();
                    courseAdapter.notifyDataSetChanged();
                    dropDownMenu.closeMenu();
                    getDataNet();
                } else {
                    subjectList = parentSubjectList.get(position - 1).getSubjectList();
                }
                // Child tags are rebuilt from whichever subjectList was just chosen, and the
                // getView callback reads names from that same list.
                mLvCourse_son.setAdapter(new TagAdapter(subjectList) {

                    @Override
                    public View getView(FlowLayout parent, int position, Object o) {

                        TextView tv = (TextView) View.inflate(mContext, R.layout.tv,  null);
                        tv.setText(subjectList.get(position).getSubjectName());
                        return tv;
                    }
                });
            }
        });
        mLvCourse_son.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {

                // Only a child subject tag sets subjectId; the query then restarts from page 1
                // with the menu closed.
                subjectId = subjectList.get(position).getSubjectId();

                currentPage = 1;
                type = TYPE_NORMAL;
                courseList.clear();
                courseAdapter.notifyDataSetChanged();
                dropDownMenu.closeMenu();
                getDataNet();
                // Returning true reports the tap as handled.
                return true;
            }
        });

        popupViews.add(0, item_course_professional);

        View dropdown_menu_screen = View.inflate(mContext, R.layout.dropdown_menu_screen, null);


        // Status labels shared with statusAdapter. It starts empty and is filled further below;
        // the type listener rewrites it in place and then redraws the status tags.
        List<String> status = new ArrayList<String>();
        final TagFlowLayout tfl_type = (TagFlowLayout) dropdown_menu_screen.findViewById(R.id.tfl_type);

        List<String> types = new ArrayList<String>();
        types.add("录播课程");
        types.add("直播课程");
        types.add("课程套餐");
        typeAdapter = new ConditionAdapter(mContext, types);
        tfl_type.setAdapter(typeAdapter);

        // Preselects the type tag that matches a sellType taken from the arguments.
        refreshType();
        tfl_type.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {

                Log.e("TAG", "onSelected: "+selectPosSet.toString() );
                // Only the first selected position is used; -1 means nothing is selected, which
                // leads to an empty sellType.
                int index = -1;
                Iterator<Integer> iterator = selectPosSet.iterator();
                if (iterator.hasNext()){
                    index = iterator.next();
                }
                status.clear();
                // Recorded courses and packages offer only the audition tag, while live courses or
                // no type offer all three status tags.
                if (index == 0 || index == 2) {
                    status.add("可试听");
                }else {
                    status.add("可试听");
                    status.add("正在直播");
                    status.add("即将开始");
                }
                // Example: selecting the second tag gives index 1 and sellType "LIVE".
                switch (index){
                    case 0:
                        sellType = "COURSE";
                        break;
                    case 1:
                        sellType = "LIVE";
                        break;
                    case 2:
                        sellType = "PACKAGE";
                        break;
                    default:
                        sellType = "";
                        break;
                }
                //状态标签重建后没有选中项
                queryAudition = false;
                isLiveing = false;
                queryNotStarted = false;

                statusAdapter.notifyDataChanged();
            }
        });

        final TagFlowLayout tfl_price = (TagFlowLayout) dropdown_menu_screen.findViewById(R.id.tfl_price);
        List<String> price = new ArrayList<String>();
        price.add("免费");
        tfl_price.setAdapter(new ConditionAdapter(mContext, price));
        tfl_price.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                Iterator<Integer> iterator = selectPosSet.iterator();
                // There is a single price tag, so index 0 means "free" is selected and -1 means it
                // is not.
                int index = -1;
                if (iterator.hasNext()){
                    index = iterator.next();
                }
                switch (index) {
                    case 0:
                        isFree = "true";
                        isBargainIng = "false";
                        break;
                    default:
                        isFree = "false";
                        isBargainIng = "false";
                        break;
                }
            }
        });
        final TagFlowLayout tfl_status = (TagFlowLayout) dropdown_menu_screen.findViewById(R.id.tfl_status);

        // Default status labels, in the positions 0, 1 and 2 that the status listener checks.
        status.add("可试听");
        status.add("正在直播");
        status.add("即将开始");
        statusAdapter = new ConditionAdapter(mContext, status);
        tfl_status.setAdapter(statusAdapter);
        tfl_status.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {

                // Each flag follows whether its position is in the selected set, so deselecting a
                // tag turns its flag back to false.
                if (selectPosSet.contains(0)){
                    queryAudition = true;
                }else {
                    queryAudition = false;
                }
                if (selectPosSet.contains(1)){
                    isLiveing = true;
                }else {
                    isLiveing = false;
                }
                if (selectPosSet.contains(2)){
                    queryNotStarted = true;
                }else {
                    queryNotStarted = false;
                }
            }
        });

        final TagFlowLayout tfl_teacher = (TagFlowLayout) dropdown_menu_screen.findViewById(R.id.tfl_teacher);

        List<String> teacher = new ArrayList<String>();

        // teacherList stays null if no reply has supplied it, and the teacher panel is then built
        // with no tags.
        if (null != teacherList && teacherList.size()>0) {

            for (int i = 0; i < teacherList.size(); i++) {
                teacher.add(teacherList.get(i).getName());
            }
        }
        final ConditionAdapter teacherAdapter = new ConditionAdapter(mContext, teacher);
        tfl_teacher.setAdapter(teacherAdapter);
        tfl_teacher.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                Iterator<Integer> iterator = selectPosSet.iterator();
                if (iterator.hasNext()){
                    // Takes the first selected position; it indexes teacherList because the tag
                    // labels were built from that list in the same order.
                    teacherId = teacherList.get(iterator.next()).getId();
                }else {
                    teacherId = 0;
                }
            }
        });

        // Choices in this panel only change fields; nothing is fetched until the confirm button is
        // pressed.
        Button btn_clear = (Button) dropdown_menu_screen.findViewById(R.id.btn_clear);
        Button btn_determine = (Button) dropdown_menu_screen.findViewById(R.id.btn_determine);
        btn_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Redraws the tag panels, then zeroes every filter this panel controls. Subject
                // and sort order are left as they are, and refreshType clears the type tag because
                // sellType is now empty.
                typeAdapter.notifyDataChanged();
                statusAdapter.notifyDataChanged();
                teacherAdapter.notifyDataChanged();
                sellType ="";
                isFree = "false";
                isBargainIng = "false";
                queryAudition = false;
                isLiveing = false;
                queryNotStarted = false;
                memberTypeId = 0;
                teacherId = 0;

                refreshType();
            }
        });
        btn_determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a new query from page 1 with whatever the panel fields now hold.
                type = TYPE_NORMAL;
                currentPage = 1;
                courseList.clear();
                courseAdapter.notifyDataSetChanged();
                dropDownMenu.closeMenu();
                getDataNet();
            }
        });

        popupViews.add(1, dropdown_menu_screen);

        View item_course_sort = View.inflate(mContext, R.layout.item_course_sort, null);
        ListView mLvSort = (ListView) item_course_sort.findViewById(R.id.mLvSort);

        List<String> sort = new ArrayList<String>();
        sort.add("综合排序");//BYGONE
        sort.add("最新课程");//NEW
        sort.add("热门课程");//FOLLOW
        sort.add("价格从低到高");//ASCENDING
        sort.add("价格从高到低");//DESCENDING

        final SortAdapter sortAdapter = new SortAdapter(mContext, sort);
        mLvSort.setAdapter(sortAdapter);
        // The switch maps each row position to the code sent as the order parameter; a position
        // outside 0 to 4 would keep the previous order.
        mLvSort.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                sortAdapter.setCheck(position);
                switch (position) {
                    case 0:
                        order = "BYGONE";
                        break;
                    case 1:
                        order = "NEW";
                        break;
                    case 2:
                        order = "FOLLOW";
                        break;
                    case 3:
                        order = "ASCENDING";
                        break;
                    case 4:
                        order = "DESCENDING";
                        break;
                }
                type = TYPE_NORMAL;
                currentPage = 1;
                courseList.clear();
                courseAdapter.notifyDataSetChanged();
                dropDownMenu.closeMenu();
                getDataNet();
            }
        });

        popupViews.add(2, item_course_sort);
        // Passes the tab labels, their panels in the same order, and the course list content view
        // to the menu.
        dropDownMenu.setDropDownMenu(tabs, popupViews, contentView);
        isInitPopup = true;
    }

    /**
     * Maps sellType back to a type tag position, the reverse of the type listener's switch; any
     * other value, including empty, clears the selection.
     */
    private void refreshType() {
        if ("COURSE".equals(sellType)){
            typeAdapter.setSelectedList(0);
        }else if ("LIVE".equals(sellType)){
            typeAdapter.setSelectedList(1);
        }else if ("PACKAGE".equals(sellType)){
            typeAdapter.setSelectedList(2);
        }else {
            typeAdapter.setSelectedList();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        // Only COURSE, PACKAGE and LIVE open a screen. key_zhibo is 1 for live and 0 otherwise,
        // and key_free carries the course id as a string.
        if (courseList.get(position).getSellType().equals("COURSE")) {
            //录播课程
            Intent intent = new Intent(mContext, CourseDetailsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("key_zhibo", 0);
            bundle.putString("key_free", String.valueOf(courseList.get(position).getCourseId()));
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        } else if (courseList.get(position).getSellType().equals("PACKAGE")) {
            // Packages go to KpointDetailsActivity, while recorded and live courses share
            // CourseDetailsActivity.
            Intent intent = new Intent(mContext, KpointDetailsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("key_zhibo", 0);
            bundle.putString("key_free", String.valueOf(courseList.get(position).getCourseId()));
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        } else if (courseList.get(position).getSellType().equals("LIVE")) {
            Intent intent = new Intent(mContext, CourseDetailsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("key_free", String.valueOf(courseList.get(position).getCourseId()));
            bundle.putInt("key_zhibo", 1);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings, and clearing isInitPopup makes the next view build its menu
        // panels again.
        unbinder.unbind();
        isInitPopup = false;
    }

    @OnClick(R.id.iv_srarch)
    public void onViewClicked() {

        Intent intent = new Intent(mContext, SearchActivity.class);
        // Tells the search screen which fragment opened it.
        intent.putExtra("Fragment", "CourseFragment");
        mContext.startActivity(intent);
    }

    /**
     * Left empty; course row taps are handled by the BaseQuickAdapter overload above.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }
}
