/*
 * Lists the teachers of one course entity as rows showing an avatar, name, education and course
 * count. getView inflates item_good_teacher only when there is no row to recycle, keeps a
 * GoodTeacherHolder in the view's tag, and refills the holder from the teacher at that position.
 * Avatars load through Glide from a path appended to a fixed host.
 */
package lannobex.lannobex.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import lannobex.lannobex.Entity.CoursePlayEntity;
import lannobex.lannobex.R;
import lannobex.lannobex.View.CircleImageView;

public class GoodTeacher extends BaseAdapter {
  private Context context;
  /**
   * Must be non-null, because getCount and getView call getTeacherList on it directly.
   */
  private CoursePlayEntity.EntityBean entity;

  public GoodTeacher(Context context, CoursePlayEntity.EntityBean entity) {
    this.context = context;
    this.entity = entity;
  }

  @Override public int getCount() {
    // A null teacher list gives zero rows, so getView is never asked for one.
    return entity.getTeacherList()==null?0:entity.getTeacherList().size();
  }

  @Override public Object getItem(int position) {
    // Returns the position as a boxed long, not the teacher object.
    return getItemId(position);
  }

  @Override public long getItemId(int position) {
    return position;
  }

  @Override public View getView(int position, View convertView, ViewGroup parent) {
    if (convertView==null){
      convertView=View.inflate(context,R.layout.item_good_teacher,null);
      convertView.setTag(new GoodTeacherHolder(convertView));
    }
    GoodTeacherHolder holder = (GoodTeacherHolder) convertView.getTag();
    // For a null teacher entry, the row's views are left as they were.
    if(entity.getTeacherList().get(position)!=null){
      // The path is appended as-is, so a picPath of "/img/a.png" yields the host followed directly
      // by "/img/a.png".
      String url="https://courses.example"+entity.getTeacherList().get(position).getPicPath();
      RequestOptions options = new RequestOptions().centerCrop().placeholder(R.drawable.head_img);
      Glide.with(context).load(url).apply(options).into(holder.ivHeadTeacher);
      holder.tvTeacherName.setText(entity.getTeacherList().get(position).getName());
      holder.tvIntroduce.setText(entity.getTeacherList().get(position).getEducation());
      // String.valueOf turns the count into text, because setText given a bare int would look it
      // up as a string resource id.
      holder.tvTeacherNumber.setText(String.valueOf(entity.getTeacherList().get(position).getTeachCourseSum()));
    }
    return convertView;
  }

   static class GoodTeacherHolder {
    @BindView(R.id.iv_head_teacher) CircleImageView ivHeadTeacher;
    @BindView(R.id.tv_teacher_name) TextView tvTeacherName;
    @BindView(R.id.tv_teacher_number) TextView tvTeacherNumber;
    @BindView(R.id.tv_introduce) TextView tvIntroduce;

    GoodTeacherHolder(View view) {
      ButterKnife.bind(this, view);
    }
  }
}
