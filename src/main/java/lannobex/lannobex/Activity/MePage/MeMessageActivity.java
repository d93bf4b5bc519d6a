/*
 * Shows the user's system messages as a paged, pull-to-refresh list and lets a tapped message be
 * deleted after confirmation. onCreate binds the views, sets up the adapter over queryLetterList
 * and requests the first page; getNetData posts the page request and parseData appends the
 * returned letters. Tapping a row opens a centred popup whose confirm button calls getNetRemove,
 * which on success removes the row at the tapped position from the shared list. currentPage,
 * totalPager and state are shared between the refresh callbacks and the response handler, and
 * onDestroy posts a MessageEvent on EventBus when the screen closes.
 */
package lannobex.lannobex.Activity.MePage;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import lannobex.lannobex.Entity.MeMessageEntity;
import lannobex.lannobex.R;
import lannobex.lannobex.Utils.Constants;
import lannobex.lannobex.Utils.EventBus.MessageEvent;
import lannobex.lannobex.Utils.PopupWindowUtils;
import lannobex.lannobex.Utils.Utils;

/**
 * 系统消息
 */
public class MeMessageActivity extends AppCompatActivity {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.rv_content)
    RecyclerView rv_content;
    @BindView(R.id.easylayout)
    EasyRefreshLayout easylayout;

    /**
     * Released in onDestroy; the network callbacks rely on the null fields it leaves behind.
     */
    Unbinder unbinder;
    private ProgressDialog progressDialog;
    public MeMessageAdapter meMessageAdapter;
    /**
     * The same list object the adapter was built with: refresh clears it, deletion removes from it
     * by position, and row clicks read ids from it.
     */
    private List<MeMessageEntity.EntityBean.QueryLetterListBean> queryLetterList;
    /**
     * Page count from the latest response, 0 until one arrives; load-more stops once currentPage
     * reaches it.
     */
    private int totalPager;
    /**
     * Holds only the most recent delete popup; the cancel button and both delete callbacks dismiss
     * whatever this field points to.
     */
    private PopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_message);
        unbinder = ButterKnife.bind(this);
        ivBack.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText("系统消息");
        progressDialog = new ProgressDialog(this);
        queryLetterList = new ArrayList<>();
        rv_content.setLayoutManager(new LinearLayoutManager(this));
        meMessageAdapter = new MeMessageAdapter(R.layout.item_me_message, queryLetterList);
        rv_content.setAdapter(meMessageAdapter);
        // The first request goes out while state is STATE_NORMAL, so its callback closes no
        // indicator.
        getNetData();
        easylayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                // With totalPager 2, the first call moves to page 2 and fetches; later calls do
                // nothing until a refresh resets the page to 1.
                if (currentPage < totalPager) {
                    currentPage++;
                    state = STATE_MORE;
                    getNetData();
                }
            }

            @Override
            public void onRefreshing() {
                currentPage = 1;
                // The list is cleared before refetching because parseData only appends; without
                // this, rows would be duplicated.
                queryLetterList.clear();
                meMessageAdapter.notifyDataSetChanged();
                state = STATE_REFRESH;
                getNetData();
            }
        });

        meMessageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The id and the position are captured now and used later, when the delete is
                // confirmed.
                final int id = queryLetterList.get(position).getId();
                showDeletePopup(id,position);
            }
        });
    }

    /**
     * Records which gesture started the pending request so the callback closes the matching
     * indicator; it keeps its last value between requests.
     */
    private int state = 1;
    private final int STATE_NORMAL = 1;
    private final int STATE_REFRESH = 2;
    private final int STATE_MORE = 3;
    private int currentPage = 1;

    /**
     * Posts the page request, ten rows per page, with the user id, token and token time from
     * Constants.
     */
    private void getNetData() {
        Utils.showProgressDialog(progressDialog);
        OkHttpUtils.post().url("https://learning-host.example/webapp/letter?").addParams("userId", String.valueOf(Constants.ID)).
                addParams("currentPage", String.valueOf(currentPage)).addParams("pageSize", String.valueOf(10)).
                addParams("token", Constants.getToken()).addParams("tokenTime", Constants.getTime()).build().
                execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Utils.exitProgressDialog(progressDialog);
                        Log.e("TAG", "我的课程联网失败==" + e);
                        // After onDestroy unbinds, easylayout is null, so a late reply stops here
                        // before touching any views.
                        if (easylayout == null){
                            return;
                        }
                        if (state == STATE_MORE) {
                            easylayout.loadMoreComplete();
                        } else if (state == STATE_REFRESH) {
                            easylayout.refreshComplete();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Utils.exitProgressDialog(progressDialog);
                        if (easylayout == null){
                            return;
                        }
                        if (state == STATE_MORE) {
                            easylayout.loadMoreComplete();
                        } else if (state == STATE_REFRESH) {
                            easylayout.refreshComplete();
                        }
                        // A reply whose "success" is false shows the server's "message"; malformed
                        // JSON or a missing key is only logged.
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String message = jsonObject.getString("message");
                            if (jsonObject.getBoolean("success")) {
                                parseData(response);
                            } else {
                                Toast.makeText(MeMessageActivity.this, message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Reads the page info to store the page count and to disable load-more on the last page, then
     * appends this page's letters to the adapter.
     */
    private void parseData(String response) {
        Gson gson = new Gson();
        final MeMessageEntity meMessageEntity = gson.fromJson(response, MeMessageEntity.class);
        final MeMessageEntity.EntityBean.PageBean page = meMessageEntity.getEntity().getPage();
        totalPager = page.getTotalPageSize();
        if (page.isLast()) {
            easylayout.setLoadMoreModel(LoadModel.NONE);
        } else {
            easylayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
        }
        // This local name hides the field and holds only this page's letters.
        final List<MeMessageEntity.EntityBean.QueryLetterListBean> queryLetterList =
                meMessageEntity.getEntity().getQueryLetterList();
        if (queryLetterList != null) {
            meMessageAdapter.addData(meMessageEntity.getEntity().getQueryLetterList());
        }
    }

    /**
     * Binds each letter row: the content is rendered as HTML into the message text, and the add
     * time goes into the time view.
     */
    public static class MeMessageAdapter extends BaseQuickAdapter<MeMessageEntity.EntityBean.QueryLetterListBean,
            BaseViewHolder> {
        public MeMessageAdapter(int layoutResId, @Nullable List<MeMessageEntity.EntityBean.QueryLetterListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MeMessageEntity.EntityBean.QueryLetterListBean item) {
            // From Android N the overload with flags is used, with FROM_HTML_MODE_LEGACY; older
            // versions have only the single-argument form.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                helper.setText(R.id.tv_message_content, Html.fromHtml(
                        item.getContent(), Html.FROM_HTML_MODE_LEGACY));
            } else {
                helper.setText(R.id.tv_message_content, Html.fromHtml(
                        item.getContent()));
            }
            helper.setText(R.id.tv_me_time, item.getAddTime());
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        // Closing the screen posts a MessageEvent on the default EventBus, carrying the login
        // request string and the tag "Login", for whatever subscribes to it.
        EventBus.getDefault().post(new MessageEvent("https://learning-host.example/webapp/login?", "Login"));
    }

    //自定义弹窗
    private void showDeletePopup(final int id, final int positon) {
        // Inflates the confirmation layout, and popupInItView relabels it for deleting; the last
        // constructor argument, true, makes the popup focusable so it takes touches and the back
        // key while open.
        View view = LayoutInflater.from(this).inflate(R.layout.exit_login_papawin, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(view);                     //设置popupwindow的布局文件
        new PopupWindowUtils().popupWindow(this, popupWindow, true);
        popupInItView(view,id,positon);
        // 居中显示弹窗
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    //定义弹窗View
    private void popupInItView(View view,final int id,final int positon) {
        TextView tvTitle = view.findViewById(R.id.tv_tilte_papa);
        TextView tvPrompt = view.findViewById(R.id.tv_prompt);
        // The layout's own labels are replaced with the delete title and prompt.
        tvTitle.setText("删除消息");
        tvPrompt.setText("确定删除");
        Button bt_login_cancel = view.findViewById(R.id.bt_login_cancel);
        Button bt_login_determine = view.findViewById(R.id.bt_login_determine);

        bt_login_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        bt_login_determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup stays open until the delete request returns, and both callbacks
                // dismiss it.
                getNetRemove( id,positon);
            }
        });
    }

    /**
     * Posts the delete for the letter id, with the user id, token and token time; a failed request
     * dismisses the popup and shows "删除失败".
     */
    private void getNetRemove(final int id,final int positon) {
        Log.i("TAG", "MeMessageActivity=删除个人信息=getNetRemove: https://learning-host.example/webapp/delLetterInbox?&userId=" + Constants.ID + "&id=" + id);
        OkHttpUtils.post().url("https://learning-host.example/webapp/delLetterInbox?").addParams("token", Constants.getToken()).addParams("tokenTime", Constants.getTime())
                .addParams("userId", String.valueOf(Constants.ID)).addParams("id", String.valueOf(id)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                popupWindow.dismiss();
                Toast.makeText(MeMessageActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {

                Log.e("TAG", "onResponse: 666=" + response);
                popupWindow.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String message = jsonObject.getString("message");
                    if (jsonObject.getBoolean("success")) {
                        // Removal uses the position captured at tap time, so it assumes the list
                        // has not changed since then: tapping row 3 removes index 3 of the current
                        // list.
                        queryLetterList.remove(positon);
                        meMessageAdapter.notifyDataSetChanged();
                    }
                    // The server's message is shown whether or not the delete succeeded.
                    Toast.makeText(MeMessageActivity.this, message, Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }
}
