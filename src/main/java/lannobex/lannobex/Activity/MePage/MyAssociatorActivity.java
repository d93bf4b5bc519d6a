/*
 * Shows the user's memberships in two lists: opened ones and ones not yet opened. onCreate finds
 * the views and calls getNetData, which posts the current Constants.ID and parses the reply with
 * Gson. It then hands each list to showList with its own header, list view, mode and status text.
 * A section is shown only when its list has entries.
 */
package lannobex.lannobex.Activity.MePage;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import lannobex.lannobex.Adapter.AssociatorAdapter;
import lannobex.lannobex.Entity.MyAssociatorEntity;
import lannobex.lannobex.R;
import lannobex.lannobex.Utils.Constants;
import lannobex.lannobex.Utils.Utils;
import lannobex.lannobex.View.NoScrollListView;

/**
 * 会员：已开通的会员类型（可续费）和未开通的会员类型（可开通），点击按钮进入会员支付
 */
public class MyAssociatorActivity extends AppCompatActivity {

    /**
     * Each section's header and list are kept as fields because the async callback fills them
     * after onCreate has returned.
     */
    private TextView tvOpened;
    private NoScrollListView lvOpened;
    private TextView tvNoOpened;
    private NoScrollListView lvNoOpened;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_associator);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvOpened = (TextView) findViewById(R.id.tv_associator_opened);
        lvOpened = (NoScrollListView) findViewById(R.id.lv_associator_opened);
        tvNoOpened = (TextView) findViewById(R.id.tv_associator_no_opened);
        lvNoOpened = (NoScrollListView) findViewById(R.id.lv_associator_no_opened);
        tvTitle.setText("会员");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getNetData();
    }

    private void getNetData() {
        // The reply is first checked with JSONObject for the success flag and message, then parsed
        // again with Gson only when success is true.
        OkHttpUtils.post()
                .url(Constants.ASSOCIATOR)
                .addParams("token", Constants.getToken())
                .addParams("tokenTime", Constants.getTime())
                .addParams("userId", String.valueOf(Constants.ID))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("TAG", "获取会员联网失败==" + e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            boolean success = jsonObject.getBoolean("success");
                            String message = jsonObject.getString("message");
                            if (success) {
                                MyAssociatorEntity.EntityBean entity = new Gson().fromJson(response, MyAssociatorEntity.class).getEntity();
                                // Opened entries use adapter mode 0 and status "已开通", unopened
                                // ones mode 1 and "未开通". The two calls are independent, so one
                                // empty list does not hide the other section.
                                showList(entity.getOpenedMemberList(), tvOpened, lvOpened, 0, "已开通");
                                showList(entity.getNoOpenedMemberList(), tvNoOpened, lvNoOpened, 1, "未开通");
                            } else {
                                Utils.setToast(MyAssociatorActivity.this, message);
                            }
                        } catch (JSONException e) {
                            // A parse failure is only printed, and both sections keep the
                            // visibility they have in the layout.
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * @param state AssociatorAdapter 的模式：0 已开通，1 未开通
     * @param include 会员状态文字，由支付页显示
     */
    private void showList(List<?> list, TextView tvHeader, NoScrollListView listView, int state, String include) {
        // A null list, for example when Gson finds no matching key, is treated like an empty one.
        // Example: zero opened and two unopened entries hide the opened header and list, and show
        // the unopened section with an adapter over the two entries.
        if (list == null || list.size() == 0) {
            tvHeader.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
        } else {
            tvHeader.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
            // A new adapter is set on each call, so a repeated load replaces the rows rather than
            // appending to them.
            listView.setAdapter(new AssociatorAdapter(this, list, state, include));
        }
    }
}
