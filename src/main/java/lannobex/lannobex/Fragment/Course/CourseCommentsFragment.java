/*
 * Lists the comments of one course, whose id comes from the "courseComments" argument, loading 10
 * per page with pull-to-refresh and load-more. initView binds the views and registers with
 * EventBus, and initData sets up CommentsAdapter over commentList and requests page 1. getNetData
 * sends a GET request with the token, the course id and the page, and its callback completes the
 * indicator named by state before parseData appends the rows. A MessageEvent of type "comments"
 * reloads from page 1 on the main thread. onDestroyView unbinds the views and unregisters, and
 * callbacks that arrive afterwards see a null easylayout and return early.
 */
package lannobex.lannobex.Fragment.Course;

import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import lannobex.lannobex.Base.BaseFragment;
import lannobex.lannobex.Entity.CourseCommentsEntity;
import lannobex.lannobex.R;
import lannobex.lannobex.Utils.Constants;
import lannobex.lannobex.Utils.EventBus.MessageEvent;
import lannobex.lannobex.View.CircleImageView;

/**
 * 该页面用来显示课程评论
 */

public class CourseCommentsFragment extends BaseFragment {
    /**
     * Set by ButterKnife.bind in initView and set back to null by unbind in onDestroyView.
     */
    @BindView(R.id.rv_content)
    RecyclerView rv_content;
    @BindView(R.id.easylayout)
    EasyRefreshLayout easylayout;
    private List<CourseCommentsEntity.EntityBean.CommentListBean> commentList;
    private CommentsAdapter commentsAdapter;
    private int currentPage=1;
    /**
     * Course identifier from the "courseComments" argument, sent as the otherId parameter.
     */
    private String otherId;
    private int totalPager;
    /**
     * Handle returned by ButterKnife.bind; onDestroyView calls it to clear the bound view fields.
     */
    Unbinder unbinder;
    private final int STATE_NORMAL=1;
    private final int STATE_REFRESH=2;
    private final int STATE_LOADMORE=3;
    /**
     * Tells the callbacks which indicator to complete; STATE_NORMAL, used for the first load,
     * completes neither.
     */
    private int state=STATE_NORMAL;
    @Override
    public View initView() {
        View inflate = View.inflate(mContext, R.layout.course_comment, null);
        unbinder = ButterKnife.bind(this, inflate);
        // Paired with the unregister call in onDestroyView, so onEvent can only run while the view
        // exists.
        EventBus.getDefault().register(this);
        return inflate;
    }

    @Override
    public void initData() {
        // getArguments() is used without a check, so the fragment needs an arguments Bundle; the
        // id may be null if the key is absent.
        otherId = getArguments().getString("courseComments");
        commentList = new ArrayList<>();
        rv_content.setLayoutManager(new LinearLayoutManager(mContext));
        rv_content.addItemDecoration(new DividerItemDecoration(mContext,DividerItemDecoration.VERTICAL));
        commentsAdapter = new CommentsAdapter(R.layout.item_course_comment,commentList);
        rv_content.setAdapter(commentsAdapter);
        getNetData();
        easylayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                // Example: with totalPager 4 and currentPage 4, the gesture sends no request.
                if(currentPage<totalPager){
                    state=STATE_LOADMORE;
                    currentPage++;
                    getNetData();
                }
            }

            @Override
            public void onRefreshing() {
                state=STATE_REFRESH;
                currentPage=1;
                // The list is emptied before page 1 arrives because parseData only appends.
                commentList.clear();
                commentsAdapter.notifyDataSetChanged();
                getNetData();
            }
        });
    }


    @Override
    public void addOnClick() {

    }

    private void getNetData(){
        OkHttpUtils
                .get()
                .url("https://courses.example/webapp/ajax/queryCommon?")
                .addParams("token", Constants.getToken())
                .addParams("tokenTime", Constants.getTime())
                .addParams("otherId",otherId)
                .addParams("pageSize",""+10)
                .addParams("currentPage",""+currentPage)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // After onDestroyView, unbind has set easylayout to null; returning here
                        // keeps a late response away from the released views.
                        if(easylayout==null){
                            return;
                        }
                        if(state==STATE_LOADMORE){
                            easylayout.loadMoreComplete();
                        }else if(state==STATE_REFRESH){
                            easylayout.refreshComplete();
                        }
                        // The exception text is shown to the user, and currentPage is left as it
                        // was.
                        Toast.makeText(mContext, e.toString(), Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onResponse(String s, int id) {
                        if(easylayout==null){
                            return;
                        }
                        // The indicator is completed before parsing, so it stops even if the body
                        // is not JSON.
                        if(state==STATE_LOADMORE){
                            easylayout.loadMoreComplete();
                        }else if(state==STATE_REFRESH){
                            easylayout.refreshComplete();
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // A missing "message" or "success" key throws JSONException, so
                            // neither branch runs and only the trace is printed.
                            String message = jsonObject.getString("message");
                            boolean success = jsonObject.getBoolean("success");
                            if(success){
                                parseData(s);
                            }else{
                                Toast.makeText(mContext,message,Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void parseData(String s) {
        CourseCommentsEntity courseCommentsEntity = new Gson().fromJson(s, CourseCommentsEntity.class);
        CourseCommentsEntity.EntityBean.PageBean page = courseCommentsEntity.getEntity().getPage();
        // Refreshed from every response, so onLoadMore always compares against the latest page
        // count.
        totalPager = page.getTotalPageSize();
        // The last page removes the load-more footer; otherwise the common footer is put back,
        // e.g. after a reload from page 1.
        if(page.isLast()){
            easylayout.setLoadMoreModel(LoadModel.NONE);
        }else{
            easylayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
        }
        List<CourseCommentsEntity.EntityBean.CommentListBean> commentListBean = courseCommentsEntity.getEntity().getCommentList();
        // A null list adds nothing; an empty list adds no visible rows.
        if(commentListBean!=null){
            commentsAdapter.addData(courseCommentsEntity.getEntity().getCommentList());
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event){
        if(TextUtils.equals("comments",event.type)){
            currentPage=1;
            state=STATE_REFRESH;
            commentList.clear();//清空集合
            commentsAdapter.notifyDataSetChanged();//刷新
            getNetData();//联网获取数据
        }
    }
    /**
     * BaseQuickAdapter inflates layoutResId for each row and calls convert with that row's item;
     * it is static, so it holds no reference to the fragment.
     */
    public static class CommentsAdapter extends BaseQuickAdapter<CourseCommentsEntity.EntityBean.CommentListBean, BaseViewHolder> {

        public CommentsAdapter(int layoutResId, @Nullable List<CourseCommentsEntity.EntityBean.CommentListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CourseCommentsEntity.EntityBean.CommentListBean item) {
            // The setText calls chain because each returns the same holder.
            helper.setText(R.id.tv_name_comment,item.getUserName())
                    .setText(R.id.tv_content_comment,item.getContent())
                    .setText(R.id.tv_time_comment,item.getAddTime());
            CircleImageView headIcon = helper.getView(R.id.iv_head_comment);
            // The avatar is center-cropped and cached on disk in every form, and head_commets is
            // shown if the load fails.
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.drawable.head_commets);
            Glide.with(mContext)
                    .load("https://courses.example"+item.getPicImg())
                    .apply(options)
                    .into(headIcon);
        }
    }
    @Override
    public void onDestroyView() {
        // unbind nulls the bound views and unregister stops further events; both must happen so
        // later callbacks and events find nothing to update.
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }
}
