/*
 * Shows one page-by-page list of the user's coupons for the status passed in the fragment
 * arguments, with pull-to-refresh and load-more. initView inflates the layout and finds the views,
 * then initData builds the adapter over couponList, requests page 1 and registers the refresh and
 * load-more handlers. getNetData posts the current page and credentials, and its callback closes
 * whichever indicator the type field names. On success the callback hands the raw JSON to
 * parseData, which stores the page total, switches the load-more footer on or off and appends the
 * rows. couponList is shared by the adapter and the refresh handler, so clearing it empties the
 * screen.
 */
package lannobex.lannobex.Fragment.Coupons;

import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import lannobex.lannobex.Adapter.CouponsAdapter;
import lannobex.lannobex.Base.BaseFragment;
import lannobex.lannobex.Entity.MeCouPonsEntity;
import lannobex.lannobex.R;
import lannobex.lannobex.Utils.Constants;

public class CouponsFragment extends BaseFragment{
    private ImageView iv_no_coupons;
    private EasyRefreshLayout easylayout;
    private RecyclerView rv_content;
    /**
     * Sent as the currentPage parameter; it starts at 1, load-more raises it and refresh resets
     * it.
     */
    private int currentPage=1;//当前页
    /**
     * Read from the "status" argument, defaulting to 0, and sent unchanged, so each instance lists
     * one category of coupons.
     */
    private int status;//优惠券状态
    /**
     * Backing list owned by couponsAdapter; the refresh handler clears it directly and then
     * notifies the adapter.
     */
    private List<MeCouPonsEntity.EntityBean.CouponListBean> couponList;
    private CouponsAdapter couponsAdapter;
    /**
     * Page count from the last successful response; it stays 0 until the first parse, so load-more
     * requests nothing before then.
     */
    private int totalPager;
    private final int TYPE_NORMAL=1;
    private final int TYPE_REFRESH=2;
    private final int TYPE_LOADMORE=3;
    /**
     * Records which gesture started the current request so the callbacks know which indicator to
     * complete; TYPE_NORMAL completes neither.
     */
    private int type=TYPE_NORMAL;
    @Override
    public View initView() {
        View inflate = View.inflate(mContext, R.layout.fragment_coupons, null);
        iv_no_coupons = (ImageView) inflate.findViewById(R.id.iv_no_coupons);
        easylayout = (EasyRefreshLayout) inflate.findViewById(R.id.easylayout);
        rv_content = (RecyclerView) inflate.findViewById(R.id.rv_content);
        return inflate;
    }
    @Override
    public void initData() {
        // getArguments() is dereferenced directly, so the fragment must be created with an
        // arguments Bundle.
        status = getArguments().getInt("status", 0);
        couponList = new ArrayList<>();
        rv_content.setLayoutManager(new LinearLayoutManager(mContext));
        rv_content.addItemDecoration(new DividerItemDecoration(mContext,DividerItemDecoration.VERTICAL));
        couponsAdapter = new CouponsAdapter(R.layout.item_record,couponList);
        rv_content.setAdapter(couponsAdapter);
        // Runs while type is still TYPE_NORMAL, so this first load completes no indicator.
        getNetData();
        easylayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                // Example: with totalPager 3, pages 2 and 3 can still be requested; at page 3 the
                // gesture sends nothing.
                if(currentPage<totalPager) {
                    type=TYPE_LOADMORE;
                    currentPage++;
                    getNetData();
                }
            }

            @Override
            public void onRefreshing() {
                type=TYPE_REFRESH;
                currentPage=1;
                // Clearing before the request makes page 1 replace the old rows, because parseData
                // only appends.
                couponList.clear();
                couponsAdapter.notifyDataSetChanged();
                getNetData();
            }
        });
    }
    @Override
    public void addOnClick() {

    }
    private void getNetData(){
        OkHttpUtils
                .post()
                .url("https://courses.example/webapp/myCouPon?")
                .addParams("userId",Constants.ID+"")
                .addParams("currentPage",currentPage+"")
                .addParams("pageSize",10+"")
                .addParams("status",status+"")
                .addParams("token",Constants.getToken())
                .addParams("tokenTime",Constants.getTime())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if(type==TYPE_REFRESH){
                            easylayout.refreshComplete();
                        }else if(type==TYPE_LOADMORE){
                            // Rolling the counter back makes the next load-more ask for the same
                            // page, e.g. a failure on page 3 sets currentPage back to 2.
                            currentPage--;//这一页没取到，下次再取
                            easylayout.loadMoreComplete();
                        }
                        Log.e("TAG", "获取优惠券使用记录联网失败" );
                    }

                    @Override
                    public void onResponse(String s, int id) {
                        // The indicators are completed before parsing, so they stop even when the
                        // body is not valid JSON.
                        if(type==TYPE_REFRESH){
                            easylayout.refreshComplete();
                        }else if(type==TYPE_LOADMORE){
                            easylayout.loadMoreComplete();
                        }
                        Log.e("TAG", "优惠券数据==="+s );
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // A missing "message" or "success" key throws JSONException, which
                            // skips both branches and only prints the trace.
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
        // Gson maps the whole response onto MeCouPonsEntity; the entity and page objects are then
        // used without null checks.
        MeCouPonsEntity meCouPonsEntity = new Gson().fromJson(s, MeCouPonsEntity.class);
        MeCouPonsEntity.EntityBean.PageBean page = meCouPonsEntity.getEntity().getPage();
        totalPager = page.getTotalPageSize();
        // The last page hides the load-more footer; any other page restores it, e.g. after a
        // refresh that follows reaching the end.
        if(page.isLast()){
            easylayout.setLoadMoreModel(LoadModel.NONE);
        }else{
            easylayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
        }
        // A non-empty page hides the empty-state image and appends the rows; an empty page shows
        // the image even during load-more, while earlier rows stay.
        if(meCouPonsEntity.getEntity().getCouponList().size()>0){
            iv_no_coupons.setVisibility(View.GONE);
            couponsAdapter.addData(meCouPonsEntity.getEntity().getCouponList());
        }else {
            iv_no_coupons.setVisibility(View.VISIBLE);
        }
    }
}
