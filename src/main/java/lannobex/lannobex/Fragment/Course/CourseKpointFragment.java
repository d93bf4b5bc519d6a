/*
 * Shows a bundle's catalogue as an expandable list. initData() posts the course id from the
 * arguments, the login token and the user id to the directory endpoint. It parses the reply into
 * courses with their lessons, and only then installs the adapter and expands every group. The
 * adapter reads the shared parentKpointList field on every call, so the field must be set before
 * the adapter is attached. Tapping a lesson opens the detail page of the course it belongs to
 * instead of playing anything here.
 */
package lannobex.lannobex.Fragment.Course;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import lannobex.lannobex.Activity.CourseDetailsActivity;
import lannobex.lannobex.Base.BaseFragment;
import lannobex.lannobex.Entity.CoursePlayEntity;
import lannobex.lannobex.R;
import lannobex.lannobex.Utils.Constants;
import lannobex.lannobex.Utils.Utils;
import lannobex.lannobex.View.NoScrollExpandableListView;

/**
 * 套餐目录：套餐里的课程（组，kpointId 为该课程的 id）和各课程的课时（子项）。
 * 套餐详情页没有播放器，点击课时打开所属课程的详情页，在那里登录、购买检查后播放。
 */
public class CourseKpointFragment extends BaseFragment {

    private NoScrollExpandableListView elvKpoint;
    /**
     * Null until a successful reply arrives; the adapter is attached only after it is set, so
     * neither the adapter nor the click listener reads it while it is null.
     */
    private List<CoursePlayEntity.EntityBean.ParentKpointListBean> parentKpointList;

    @Override
    public View initView() {
        View view = View.inflate(mContext, R.layout.fragment_course_kpoint, null);
        elvKpoint = (NoScrollExpandableListView) view.findViewById(R.id.elv_kpoint);
        return view;
    }

    @Override
    public void addOnClick() {
        elvKpoint.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Only the group position is used, so every lesson in a course opens the same
                // page: tapping lesson 3 of group 1 opens the course at index 1.
                CoursePlayEntity.EntityBean.ParentKpointListBean course = parentKpointList.get(groupPosition);
                Intent intent = new Intent(mContext, CourseDetailsActivity.class);
                Bundle bundle = new Bundle();
                // The detail page receives the group's kpointId as a string under key_free.
                bundle.putString("key_free", String.valueOf(course.getKpointId()));
                // Gives 1 when the course's own file type is LIVE and 0 otherwise, including a
                // null type, since TextUtils.equals accepts null.
                bundle.putInt("key_zhibo", TextUtils.equals(course.getFileType(), "LIVE") ? 1 : 0);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
                // Returning true marks the click as handled, so the list does no further
                // processing for it.
                return true;
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // The caller must supply arguments holding coursedirectoryID; if there is no arguments
        // bundle at all, this call throws.
        String courseId = getArguments().getString("coursedirectoryID");
        OkHttpUtils.post()
                .url(Constants.DIRECTORY)
                .addParams("token", Constants.getToken())
                .addParams("tokenTime", Constants.getTime())
                .addParams("courseId", courseId)
                .addParams("userId", String.valueOf(Constants.ID))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network failure is only logged: the list stays empty and nothing retries.
                Log.e("TAG", "套餐目录请求联网失败==" + e);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A reply without success or message throws JSONException, and the catch below
                    // only prints it, so the user sees nothing.
                    boolean success = jsonObject.getBoolean("success");
                    String message = jsonObject.getString("message");
                    if (success) {
                        // The same reply is parsed a second time, now into the typed entity, to
                        // reach the course list.
                        parentKpointList = new Gson().fromJson(response, CoursePlayEntity.class).getEntity().getParentKpointList();
                        //请求返回时视图可能已销毁
                        if (getView() == null || parentKpointList == null) {
                            return;
                        }
                        // Each successful reply installs a fresh adapter, replacing any earlier
                        // one.
                        elvKpoint.setAdapter(new KpointExpandableAdapter());
                        // Every group is expanded so all lessons show at once; with three courses
                        // the loop expands groups 0, 1 and 2.
                        for (int i = 0; i < parentKpointList.size(); i++) {
                            elvKpoint.expandGroup(i);
                        }
                    } else {
                        Utils.setToast(mContext, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 套餐目录适配器：组为课程，子项为课时（按文件类型显示图标，可试听的显示"试听"）
     */
    private class KpointExpandableAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            // Valid only once parentKpointList is set, which initData ensures by attaching the
            // adapter afterwards.
            return parentKpointList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            List<CoursePlayEntity.EntityBean.ParentKpointListBean.KpointListBean> kpointList = parentKpointList.get(groupPosition).getKpointList();
            // A course with no lesson list counts as zero children, so the list never asks for a
            // child of it.
            return kpointList == null ? 0 : kpointList.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return parentKpointList.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // The list only asks for positions below getChildrenCount, so the lesson list is
            // non-null here.
            return parentKpointList.get(groupPosition).getKpointList().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are plain positions and hasStableIds() reports false, so the ids carry no
            // identity across data changes.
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
                convertView = View.inflate(mContext, R.layout.item_kpoint_group, null);
            }
            TextView tvName = (TextView) convertView.findViewById(R.id.tv_kpoint_group_name);
            ImageView ivArrow = (ImageView) convertView.findViewById(R.id.iv_kpoint_group_arrow);
            tvName.setText(parentKpointList.get(groupPosition).getName());
            // The arrow follows the expanded state each time the row is drawn; since initData
            // expands every group, rows first show the spread icon.
            ivArrow.setImageResource(isExpanded ? R.drawable.spread : R.drawable.pack_up);
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            // A recycled row is reused as is; the icon, name and free label are all reset below,
            // so no data from an earlier lesson remains.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_kpoint_child, null);
            }
            CoursePlayEntity.EntityBean.ParentKpointListBean.KpointListBean kpoint = parentKpointList.get(groupPosition).getKpointList().get(childPosition);
            ImageView ivType = (ImageView) convertView.findViewById(R.id.iv_kpoint_child_type);
            TextView tvName = (TextView) convertView.findViewById(R.id.tv_kpoint_child_name);
            TextView tvFree = (TextView) convertView.findViewById(R.id.tv_kpoint_child_free);
            tvName.setText(kpoint.getName());
            String fileType = kpoint.getFileType();
            // LIVE, TXT, PDF and EXERCISES each get their own icon; any other type, or a null one,
            // falls back to the recorded-video icon.
            if (TextUtils.equals(fileType, "LIVE")) {
                ivType.setImageResource(R.drawable.live);
            } else if (TextUtils.equals(fileType, "TXT")) {
                ivType.setImageResource(R.drawable.text);
            } else if (TextUtils.equals(fileType, "PDF")) {
                ivType.setImageResource(R.drawable.document);
            } else if (TextUtils.equals(fileType, "EXERCISES")) {
                ivType.setImageResource(R.drawable.examtwo);
            } else {
                ivType.setImageResource(R.drawable.recorded);
            }
            // The free label shows only when free is exactly 1; any other value hides it, which
            // also clears the label on a recycled row.
            tvFree.setVisibility(kpoint.getFree() == 1 ? View.VISIBLE : View.GONE);
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }
}
