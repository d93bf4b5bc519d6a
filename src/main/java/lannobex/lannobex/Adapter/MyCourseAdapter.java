/*
 * Shows the user's courses in one list with two row layouts, chosen by each entry's item type:
 * type 1 for live courses and type 0 for recorded ones. convert fills a live row with its title,
 * lesson count and logo. A recorded row shows either a package, whose sub-courses go to a nested
 * ItemPackageAdapter, or a single course. A single-course row shows its logo, price, view count
 * and a de-duplicated, comma-joined teacher list.
 */
package lannobex.lannobex.Adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import lannobex.lannobex.Entity.MeCourseEntity;
import lannobex.lannobex.R;

public class MyCourseAdapter extends BaseMultiItemQuickAdapter<MeCourseEntity.EntityBean.CourseListBeanX,BaseViewHolder> {


    public MyCourseAdapter(@Nullable List<MeCourseEntity.EntityBean.CourseListBeanX> data) {
        super(data);
        // Registers a layout for each item type value that convert handles.
        addItemType(0, R.layout.item_me_course);
        addItemType(1, R.layout.item_me_live);
    }


    @Override
    protected void convert(BaseViewHolder helper, MeCourseEntity.EntityBean.CourseListBeanX item) {

        switch (helper.getItemViewType()){

            case 1: //直播课程
                // Appending an empty string turns the number into text, so setText does not treat
                // it as a string resource id.
                helper.setText(R.id.titleText, item.getCourseName())
                        .setText(R.id.tv_course_time,item.getLessionNum()+"");

                ImageView courseImage = helper.getView(R.id.courseImage);
                // Live logos are never stored on disk, unlike the recorded-course logos below,
                // which use the full disk cache.
                RequestOptions options = new RequestOptions().placeholder(R.drawable.placeholder).diskCacheStrategy(DiskCacheStrategy.NONE);
                Glide.with(mContext).load("https://courses.example" + item.getLogo())
                        .apply(options)
                        .into(courseImage);

                break;

            case 0: //录播课程

                String sellType = item.getSellType();
                // setGone shows a view when its flag is true and hides it otherwise. A PACKAGE row
                // therefore shows the package views and hides the single-course layout, and any
                // other sell type does the reverse.
                helper.setGone(R.id.view_package,TextUtils.equals(sellType,"PACKAGE"))
                        .setGone(R.id.ll_package,TextUtils.equals(sellType,"PACKAGE"))
                        .setGone(R.id.ll_course,!TextUtils.equals(sellType,"PACKAGE"));

                if (TextUtils.equals(sellType,"PACKAGE")){

                    ItemPackageAdapter adapter = new ItemPackageAdapter(mContext, item.getCourseList());

                    helper.setText(R.id.tv_package, item.getCourseName())
                            .setAdapter(R.id.lv_MY_Kpoint,adapter);

                }else {

                    ImageView courseImage1 = helper.getView(R.id.courseImage);
                    RequestOptions options1 = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.placeholder);
                    Glide.with(mContext).load("https://courses.example" + item.getLogo())
                            .apply(options1)
                            .into(courseImage1);

                    List<MeCourseEntity.EntityBean.CourseListBeanX.TeacherListBeanX> teacherList = item.getTeacherList();
                    StringBuilder string = new StringBuilder();
                    if (teacherList != null && teacherList.size() > 0) {

                        Log.e("TAG", "convert: teacherList.size=" + teacherList.size() + " teacherList=" + string.toString());

                        // The set drops repeated names, so teachers A, B, A give A and B once. A
                        // HashSet keeps no order, so the joined text may come out as "A,B" or
                        // "B,A".
                        Set<String> strings = new HashSet<>();
                        for (int i = 0; i < teacherList.size(); i++) {

                            strings.add(teacherList.get(i).getName());
                        }
                        Log.e("TAG", "convert: strings.size=" + strings.size() + "  strings=" + strings.toString());

                        for (String s : strings) {

                            // The first name is written bare and each later one gets a leading
                            // comma.
                            if (TextUtils.isEmpty(string)) {
                                string.append(s);
                            } else
                                string.append("," + s);
                        }

                    }
                    // The price gets the same empty-string append as the lesson count, so it is
                    // set as text.
                    helper.setText(R.id.titleText, item.getCourseName())
                            .setText(R.id.playNum,item.getCurrentPrice()+"")
                            .setText(R.id.tv_browse, item.getPageViewcount() + "人浏览 ")
                            .setText(R.id.tv_lecturer, string);

                    break;

                }

            // The PACKAGE branch has no break of its own, so it ends up here and leaves the
            // switch.
            default:
                break;
        }



    }
}
