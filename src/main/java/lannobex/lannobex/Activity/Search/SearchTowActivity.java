/*
 * Backs the search screen. onCreate inflates the layout, binds the views through ButterKnife,
 * reads the "Fragment" and "search" extras from the launching intent and creates a progress
 * dialog. showRecommended turns each entry of entityRecommend into a clickable chip in the flow
 * layout. Clicking a chip hides the recommend panel and runs search(). search() opens a cursor
 * over the local tab_search table, queues a token-signed POST on the shared executor, then walks
 * and closes the cursor.
 */
package lannobex.lannobex.Activity.Search;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import lannobex.lannobex.Data.Model;
import lannobex.lannobex.Entity.SearchEntity;
import lannobex.lannobex.R;
import lannobex.lannobex.Utils.Constants;
import lannobex.lannobex.Utils.Utils;
import lannobex.lannobex.View.FlowLayout;

public class SearchTowActivity extends AppCompatActivity {

    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.rl_srarch_edittext)
    RelativeLayout rlSrarchEdittext;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.lv_search)
    ListView lvSearch;
    @BindView(R.id.tv_text_search)
    TextView tvTextSearch;
    @BindView(R.id.tv_no_text_search)
    TextView tvNoTextSearch;
    @BindView(R.id.tv_Search_click)
    TextView tvSearchClick;
    @BindView(R.id.rl_search_click)
    RelativeLayout rlSearchClick;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.ll_recommend_course)
    LinearLayout llRecommendCourse;
    @BindView(R.id.iv_all_delet)
    ImageButton ivAllDelet;
    @BindView(R.id.ll_flowlayout)
    FlowLayout llFlowlayout;
    /**
     * Returned by ButterKnife.bind; its unbind() sets every bound view field back to null.
     */
    Unbinder unbinder;
    private List<SearchEntity.EntityBean> entityRecommend;
    private Intent intent=new Intent();
    private ProgressDialog progressDialog;
    private Intent getintent;
    /**
     * The default is replaced in onCreate by the "Fragment" extra, which is null when the
     * launching intent lacks it.
     */
    private String type="CourseFragment";
    /**
     * Compared against "test" in showRecommended; null or any other value selects the course-name
     * label.
     */
    private String TestAndCourseType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Must follow setContentView, because the binding looks up required views in the inflated
        // layout and throws if one is missing.
        unbinder = ButterKnife.bind(this);
        getintent = getIntent();
        type= getintent.getStringExtra("Fragment");
        TestAndCourseType = getintent.getStringExtra("search");
        progressDialog=new ProgressDialog(this);

    }
    @SuppressLint("ResourceType")
    private void showRecommended() {
        // entityRecommend must be assigned before this runs; one chip is added per entry, so an
        // empty list adds nothing.
        for (int i = 0; i <entityRecommend.size() ; i++) {
            TextView textView = new TextView(SearchTowActivity.this);

            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundResource(R.drawable.search_select_);
            // A color state list is loaded from a drawable resource; the method-level ResourceType
            // suppression covers this call.
            textView.setTextColor(ContextCompat.getColorStateList(this, R.drawable.search_select_color));//设置颜色
            // TextUtils.equals is null-safe, so a missing "search" extra falls through to the
            // course name.
            if(TextUtils.equals(TestAndCourseType,"test")){
                textView.setText(entityRecommend.get(i).getTitle());
            }else{
                textView.setText(entityRecommend.get(i).getCourseName());
            }

            // MarginLayoutParams is used so the 5dp right and top margins space the chips apart;
            // the casts are needed because lp is declared as the base type.
            ViewGroup.LayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ((ViewGroup.MarginLayoutParams) lp).rightMargin = Utils.dp2px(5);
            ((ViewGroup.MarginLayoutParams) lp).topMargin = Utils.dp2px(5);
            textView.setLayoutParams(lp);
            //为每个添加事件
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The recommendation panel is hidden before the search starts.
                    llRecommendCourse.setVisibility(View.GONE);
                    search();

                }
            });

            int paddingSize = Utils.dp2px( 4);
            // Horizontal padding is 40 raw pixels, while the vertical padding goes through dp2px.
            textView.setPadding(40, paddingSize , 40, paddingSize);

            // Skips adding the chip once unbind() has nulled the bound field.
            if (llFlowlayout != null) {
                llFlowlayout.addView(textView);
            }
        }
    }
    /**
     * 联网
     */
    private void search() {
        // The cursor is opened on the calling thread before the request is queued, and it is
        // closed at the end of this method.
        Cursor cursor = Model.getInstace().getDbManager().selectValueRaw("select * from tab_search", null);

        Model.getInstace().getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                // The request is built and sent from the executor task; token and tokenTime come
                // from Constants and are posted as form parameters.
                OkHttpUtils.post().url("https://server.example/webapp/cou/list?")
                        .addParams("token", Constants.getToken())
                        .addParams("tokenTime", Constants.getTime())
                        .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failure is only logged.
                        Log.e("TAG","搜索页面联网失败=="+e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                    }
                });

            }
        });

        // moveToNext starts from the position before the first row, so the loop visits each row
        // once.
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                String name = cursor.getString(cursor.getColumnIndex("name"));
            }
        }
        cursor.close();
    }


}
