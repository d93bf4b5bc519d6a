/*
 * Lists the courses inside one package as rows showing a logo, name, price, view count and
 * lecturers, and opens a course's detail screen when its row is tapped. Each new row inflates
 * item_me_course and caches a ViewHolder in its tag. That holder hides the package parts of the
 * shared layout so only the single-course block shows. getView then refills the holder from
 * courseList at the given position and installs a fresh click listener each time.
 */
package lannobex.lannobex.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import lannobex.lannobex.Activity.CourseDetailsActivity;
import lannobex.lannobex.Entity.MeCourseEntity;
import lannobex.lannobex.R;
import lannobex.lannobex.View.NoScrollListView;

public class ItemPackageAdapter extends BaseAdapter {

    private Context mContext;
    private List<MeCourseEntity.EntityBean.CourseListBeanX.CourseListBean> courseList;

    public ItemPackageAdapter(Context mContext, List<MeCourseEntity.EntityBean.CourseListBeanX.CourseListBean> courseList) {
        this.mContext = mContext;
        this.courseList = courseList;
    }

    @Override
    public int getCount() {
        return courseList==null?0:courseList.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getItemId, this returns the course bean itself, and it expects the list to be
        // non-null.
        return courseList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_me_course, null);
            convertView.setTag(new ViewHolder(convertView));
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.placeholder);
        Glide.with(mContext).load("https://courses.example"+courseList.get(position).getLogo()).apply(options).into(holder.courseImage);
        holder.titleText.setText(courseList.get(position).getCourseName());
        holder.playNum.setText(String.valueOf(courseList.get(position).getCurrentPrice()));
        // For example, a view count of 12 shows "12人浏览 ".
        holder.tv_browse.setText(courseList.get(position).getPageViewcount()+"人浏览 ");
        List<MeCourseEntity.EntityBean.CourseListBeanX.CourseListBean.TeacherListBean> teacherList = courseList.get(position).getTeacherList();
        StringBuilder stringBuilder = new StringBuilder();
        if (teacherList!=null&&teacherList.size()>0){
            // A HashSet drops duplicate lecturer names, so two entries with the same name show
            // once. Its iteration order is not tied to the list order, so the joined names may
            // appear in any order.
            Set<String> name=new HashSet<>();
            for (int i = 0; i <teacherList.size() ; i++) {
                name.add(teacherList.get(i).getName());
            }
            for (String s : name) {
                // Commas go only between names: the first name is appended bare, and each later
                // one with a leading comma.
                if (TextUtils.isEmpty(stringBuilder)){
                    stringBuilder.append(s);
                }else {
                    stringBuilder.append(","+s);
                }
            }
        }

        // A null or empty teacher list leaves an empty string, which also clears text left by a
        // recycled row.
        holder.tv_lecturer.setText(stringBuilder.toString());
        // Set on every bind so a recycled row opens the course now at this position rather than
        // the one it showed before. position is final so the anonymous listener can capture it.
        holder.ll_course.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, CourseDetailsActivity.class);
                Bundle bundle = new Bundle();
                // The detail screen receives the course id as a String under "key_free".
                bundle.putString("key_free",String.valueOf(courseList.get(position).getCourseId()));
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }


    class ViewHolder {
        TextView tv_lecturer, playNum,tv_browse;// 讲师
        ImageView courseImage;
        TextView titleText;
        LinearLayout ll_course,ll_package;
        NoScrollListView lv_MY_Kpoint;
        TextView tv_package;
        View view_package;

        /**
         * Looks up every view by id, then forces ll_course visible and hides ll_package and
         * view_package, so rows from this adapter show only the single-course block.
         */
        public ViewHolder(View view) {
            tv_lecturer = (TextView) view.findViewById(R.id.tv_lecturer);
            playNum = (TextView) view.findViewById(R.id.playNum);
            tv_browse = (TextView) view.findViewById(R.id.tv_browse);
            courseImage = (ImageView) view.findViewById(R.id.courseImage);
            titleText = (TextView) view.findViewById(R.id.titleText);
            ll_course = (LinearLayout) view.findViewById(R.id.ll_course);
            lv_MY_Kpoint = (NoScrollListView) view.findViewById(R.id.lv_MY_Kpoint);
            ll_package = (LinearLayout) view.findViewById(R.id.ll_package);
            tv_package = (TextView) view.findViewById(R.id.tv_package);
            view_package = view.findViewById(R.id.view_package);
            ll_course.setVisibility(View.VISIBLE);
            view_package.setVisibility(View.GONE);
            ll_package.setVisibility(View.GONE);
        }
    }
}
