/*
 * Fills the rows of a course list from the related-course list of one CoursePlayEntity.EntityBean,
 * and opens the course detail screen when a row is tapped. getView reuses each row's ViewCourse
 * holder through the view tag. It writes the image, title, view count, price and teacher names
 * only when the type passed in equals "RECOMMEND", and then attaches a click listener that carries
 * the row's course id. The row count comes from the same bean, so each position indexes straight
 * into getCourseRelevant(). The context must be an Activity, because a tap finishes it.
 */
package lannobex.lannobex.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import lannobex.lannobex.Activity.CourseDetailsActivity;
import lannobex.lannobex.Entity.CoursePlayEntity;
import lannobex.lannobex.R;

/**
 * 推荐课程适配器
 */
public class RecommendBaseAdapter extends BaseAdapter {
    private Intent intent = new Intent();
    private Context context;
    private String CourseType;

    private CoursePlayEntity.EntityBean entityBean;

    public RecommendBaseAdapter(Context context, CoursePlayEntity.EntityBean entityBean, String CourseType) {
        this.context = context;
        this.CourseType = CourseType;
        this.entityBean = entityBean;
    }

    @Override
    public int getCount() {
        // A null bean yields an empty list instead of a crash; otherwise there is one row per
        // related course.
        return entityBean == null ? 0 : entityBean.getCourseRelevant().size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed through getItemId, rather than a course object.
        return getItemId(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is offered. The holder stored in its tag
        // avoids repeating the view lookups on later reuse.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_live, null);
            convertView.setTag(new ViewCourse(convertView));
        }

        ViewCourse viewCourse = (ViewCourse) convertView.getTag();
        // Stays 0 unless the type is "RECOMMEND". In that case no field is rewritten, and a tap
        // passes "0" as the id.
        int CourseId = 0;
        //如果是推荐课程
        if (TextUtils.equals(CourseType, "RECOMMEND")) {
            CourseId = entityBean.getCourseRelevant().get(position).getCourseId();
            String logo = entityBean.getCourseRelevant().get(position).getLogo();
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.placeholder);
            // The entity's logo path is appended to a fixed host. Glide shows the placeholder
            // drawable until loading finishes, and caches both the original and the resized images
            // on disk.
            Glide.with(context).load("https://courses.example" + logo).apply(options).into(viewCourse.courseImage);
            viewCourse.titleText.setText(entityBean.getCourseRelevant().get(position).getCourseName());
            viewCourse.tvCourseNum.setVisibility(View.GONE);
            // playNum holds only the fixed suffix text, while courseNum beside it shows the
            // page-view count.
            viewCourse.playNum.setText("人浏览");
            viewCourse.courseNum.setText(String.valueOf(entityBean.getCourseRelevant().get(position).getPageViewcount()));
            viewCourse.Money.setText(String.valueOf(entityBean.getCourseRelevant().get(position).getCurrentPrice()));
            viewCourse.tvType.setText("讲师：");
            viewCourse.tv_view.setVisibility(View.GONE);
            //获取老师list
            List<CoursePlayEntity.EntityBean.TeacherListBeanX> teacherList = entityBean.getCourseRelevant().get(position).getTeacherList();
            String trim = "";
            String s = "";
            // Builds a comma-separated list of names and skips null entries. For names A and B, s
            // becomes "A,B," and trim, recomputed after each append, ends as "A,B". An empty list,
            // or one holding only nulls, leaves trim empty.
            for (int j = 0; j < teacherList.size(); j++) {
                if (teacherList.get(j) != null) {
                    s += teacherList.get(j).getName() + ",";
                    trim = s.substring(0, s.length() - 1);
                }
            }
            viewCourse.tvBegin.setText(trim);
            viewCourse.tvEnd.setVisibility(View.GONE);
        }

        // Copied into a final local so the anonymous listener can capture it. A recycled row gets
        // a new listener on every call, so the id always matches the current position.
        final int finalCourseId = CourseId;
        viewCourse.LlCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("TAG", "跳转到直播页面=" + finalCourseId);
                Intent intent = new Intent();
                intent.setClass(context, CourseDetailsActivity.class);
                //设置数据
                Bundle bundle = new Bundle();
                // The course id travels as a string under key_free, and key_zhibo is always 0 for
                // these rows.
                bundle.putString("key_free", String.valueOf(finalCourseId));
                bundle.putInt("key_zhibo", 0);
                intent.putExtras(bundle);
                // Starts the detail screen and then finishes the host. This requires the context
                // to be an Activity; any other context throws ClassCastException after the new
                // screen has already been started.
                context.startActivity(intent);
                ((Activity) context).finish();
            }
        });
        return convertView;
    }

    /**
     * Holder whose fields are filled from the row by ButterKnife.bind in its constructor.
     */
    static class ViewCourse {
        @BindView(R.id.courseImage)
        ImageView courseImage;
        @BindView(R.id.titleText)
        TextView titleText;
        @BindView(R.id.Money)
        TextView Money;
        @BindView(R.id.currentPrice)
        LinearLayout currentPrice;
        @BindView(R.id.freePrice)
        LinearLayout freePrice;
        @BindView(R.id.playNum)
        TextView playNum;
        @BindView(R.id.courseNum)
        TextView courseNum;
        @BindView(R.id.ll_course)
        LinearLayout LlCourse;
        @BindView(R.id.tv_course_num)
        TextView tvCourseNum;
        @BindView(R.id.tv_type)
        TextView tvType;
        @BindView(R.id.tv_begin)
        TextView tvBegin;
        @BindView(R.id.tv_view)
        TextView tv_view;
        @BindView(R.id.tv_end)
        TextView tvEnd;

        ViewCourse(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
