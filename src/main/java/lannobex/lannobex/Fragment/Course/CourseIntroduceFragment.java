/*
 * Shows a course's introduction as HTML in a WebView, followed by the teacher and recommendation
 * lists. initData reads a serialized course entity from the arguments, enables JavaScript,
 * installs MyWebViewClient and loads the course's context text. The two lists are filled from the
 * same entity the way the directory fragment fills them, and the bound views are released in
 * onDestroyView.
 */
package lannobex.lannobex.Fragment.Course;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import org.greenrobot.eventbus.EventBus;

import lannobex.lannobex.Adapter.GoodTeacher;
import lannobex.lannobex.Adapter.RecommendBaseAdapter;
import lannobex.lannobex.Base.BaseFragment;
import lannobex.lannobex.Entity.CoursePlayEntity;
import lannobex.lannobex.R;
import lannobex.lannobex.Utils.MyWebViewClient;
import lannobex.lannobex.View.NoScrollListView;

/**
 * 课程介绍
 */

public class CourseIntroduceFragment extends BaseFragment {


    @BindView(R.id.wb_course_introduce)
    WebView wbCourseIntroduce;
    @BindView(R.id.tv_good_teacher)
    TextView tvGoodTeacher;
    @BindView(R.id.lv_good_teacher)
    NoScrollListView lvGoodTeacher;
    @BindView(R.id.lv_recommend)
    NoScrollListView lvRecommend;
    Unbinder unbinder;
    private CoursePlayEntity.EntityBean entity;
    private GoodTeacher goodTeacher;
    private RecommendBaseAdapter recommendAdapter;


    @Override
    public View initView() {
        View view = View.inflate(mContext, R.layout.course_introduce, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void addOnClick() {

    }

    @Override
    public void initData() {
        super.initData();

        // The entity is stored under the "courseIntroduceID" key; a missing value fails on the
        // first dereference below.
        entity = (CoursePlayEntity.EntityBean) getArguments().getSerializable("courseIntroduceID");

        final WebSettings settings = wbCourseIntroduce.getSettings();
        //启用支持js
        settings.setJavaScriptEnabled(true);

        //添加拦截
        wbCourseIntroduce.setWebViewClient(new MyWebViewClient(wbCourseIntroduce));
        //BaseURl, 补全路径
        String baseUrl = "https://course.example";
        //网络数据

        String data = entity.getCourse().getContext();

        // The base URL lets relative paths inside the course HTML resolve against the course host;
        // the history URL is left null.
        wbCourseIntroduce.loadDataWithBaseURL(baseUrl, data, "text/html", "utf-8", null);

        //老师列表
        if (entity.getTeacherList().size() == 0) {
            // An empty teacher list hides both the heading and its list.
            tvGoodTeacher.setVisibility(View.GONE);
            lvGoodTeacher.setVisibility(View.GONE);
        } else {
            tvGoodTeacher.setVisibility(View.VISIBLE);
            lvGoodTeacher.setVisibility(View.VISIBLE);
            goodTeacher = new GoodTeacher(mContext, entity);
            lvGoodTeacher.setAdapter(goodTeacher);
        }
        //推荐列表
        recommendAdapter = new RecommendBaseAdapter(mContext, entity, "RECOMMEND");
        // The recommendation adapter is always set, tagged "RECOMMEND".
        lvRecommend.setAdapter(recommendAdapter);

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the bound views back to null.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
