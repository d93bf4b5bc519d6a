/*
 * Shows the user's orders one page at a time, filtered by the "state" argument, and lets the user
 * pay an order again. initData builds the adapter over orderList and loads page 1. Pull-to-refresh
 * and load-more set currentPage and type, then call getNetData. Its callbacks end the matching
 * animation and pass a successful reply to parseData, which appends the orders and sets the
 * load-more mode. A "payzf" EventBus event reloads from page 1, and the pay button calls
 * repayOrder, which fetches payment info and opens a payment screen chosen by the order type.
 */
package lannobex.lannobex.Fragment.Order;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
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

import lannobex.lannobex.Activity.BuyNowActivity;
import lannobex.lannobex.Activity.BuyNowTwo.AccountRechargeActivity;
import lannobex.lannobex.Adapter.OrderAdapter;
import lannobex.lannobex.Base.BaseFragment;
import lannobex.lannobex.Entity.AnewPayEntity;
import lannobex.lannobex.Entity.MyOrderEntity;
import lannobex.lannobex.R;
import lannobex.lannobex.Utils.Constants;
import lannobex.lannobex.Utils.EventBus.MessageEvent;
import lannobex.lannobex.Utils.Utils;

/**
 * The fragment is its own adapter's child-click listener, so pay-button taps arrive in
 * onItemChildClick.
 */
public class OrderFragment extends BaseFragment implements BaseQuickAdapter.OnItemChildClickListener {
    @BindView(R.id.iv_no_order)
    ImageView iv_no_order;
    @BindView(R.id.easylayout)
    EasyRefreshLayout easylayout;
    @BindView(R.id.rv_content)
    RecyclerView rv_content;
    /**
     * Kept from initView so onDestroy can release the view bindings; after that the bound view
     * fields are null.
     */
    Unbinder unbinder;
    private ProgressDialog progressDialog;
    private String state;
    /**
     * 1-based page index sent to the server with a fixed page size of ten; totalPager holds the
     * page count from the last parsed response.
     */
    private int currentPage = 1;
    private int totalPager;
    /**
     * Backing list handed to the adapter; repayOrder and cancelOrder index it with adapter
     * positions, so it must stay the list the adapter displays.
     */
    private List<MyOrderEntity.EntityBean.OrderListBean> orderList;
    private OrderAdapter orderAdapter;
    //正常
    private final int TYPE_NORMAL = 1;
    //刷新
    private final int TYPE_REFRESH = 2;
    //加载
    private final int TYPE_LOADMORE = 3;
    /**
     * Records what the pending getNetData request was started for, so its callbacks know whether
     * to end a refresh, end a load-more, or neither.
     */
    private int type = TYPE_NORMAL;

    /**
     * Inflates the layout and binds the annotated views; initData relies on those bindings being
     * in place.
     */
    @Override
    public View initView() {
        View view = View.inflate(mContext, R.layout.fragment_order, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }


    /**
     * Requires arguments carrying a "state" string, which is sent as the order filter on every
     * page request. Page 1 is fetched while type is still TYPE_NORMAL, so neither completion call
     * fires for that first load.
     */
    @Override
    public void initData() {
        //获取传递过来的订单状态
        state = getArguments().getString("state");
        progressDialog = new ProgressDialog(getActivity());
        orderList = new ArrayList<>();
        rv_content.setLayoutManager(new LinearLayoutManager(mContext));
        orderAdapter = new OrderAdapter(R.layout.item_order, orderList);
        rv_content.setAdapter(orderAdapter);
        getNetData();

        easylayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                // With no pages left the gesture does nothing; parseData normally disables
                // load-more on the last page already. Example: totalPager 3 and currentPage 2
                // fetches page 3, and the next pull finds 3 < 3 false.
                if (currentPage < totalPager) {
                    currentPage++;
                    type = TYPE_LOADMORE;
                    getNetData();
                }
            }

            @Override
            public void onRefreshing() {
                type = TYPE_REFRESH;
                currentPage = 1;
                // Pages are appended to the adapter, so the old rows must be cleared first or page
                // 1 would appear twice.
                orderList.clear();
                orderAdapter.notifyDataSetChanged();
                getNetData();
            }

        });

        orderAdapter.setOnItemChildClickListener(this);
        // Registered here and unregistered in onDestroy; this is what lets onEventMainThread
        // receive events.
        EventBus.getDefault().register(this);
    }


    @Override
    public void addOnClick() {

    }

    /**
     * 获取网络数据
     */
    private void getNetData() {
        // Shown for every page fetch, refreshes included, and dismissed in both callbacks.
        Utils.showProgressDialog(progressDialog);
        OkHttpUtils.get().url("https://shop.example/webapp/myOrderList?").addParams("token", Constants.getToken()).addParams("tokenTime", Constants.getTime())
                .addParams("userId", String.valueOf(Constants.ID)).addParams("state", state).addParams("pageSize", String.valueOf(10))
                .addParams("currentPage", String.valueOf(currentPage)).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Utils.exitProgressDialog(progressDialog);
                        // The bindings are cleared in onDestroy, so a reply that arrives after
                        // that is ignored instead of touching released views.
                        if (easylayout == null) {
                            return;
                        }

                        // Example: if fetching page 3 fails, currentPage goes back to 2, so the
                        // next load-more requests page 3 again.
                        if (type == TYPE_LOADMORE) {
                            currentPage--;//这一页没取到，下次再取
                            easylayout.loadMoreComplete();
                        } else if (type == TYPE_REFRESH) {
                            easylayout.refreshComplete();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Utils.exitProgressDialog(progressDialog);
                        if (easylayout == null) {
                            return;
                        }

                        // The animation is stopped before parsing, so it also ends when the reply
                        // is rejected or malformed.
                        if (type == TYPE_LOADMORE) {
                            easylayout.loadMoreComplete();
                        } else if (type == TYPE_REFRESH) {
                            easylayout.refreshComplete();
                        }
                        try {
                            JSONObject json = new JSONObject(response);
                            // "message" is read before "success" is checked, so a reply without it
                            // throws here and is dropped without a toast, even if it succeeded.
                            String msg = json.getString("message");
                            if (json.getBoolean("success")) {
                                parseData(response);
                            } else {
                                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Takes the page count and the last-page flag from the reply to set the load-more mode, then
     * appends the orders. Only a null order list shows the placeholder; an empty list hides it.
     */
    private void parseData(String response) {
        Gson gson = new Gson();
        MyOrderEntity myOrderEntity = gson.fromJson(response, MyOrderEntity.class);
        MyOrderEntity.EntityBean.PageBean page = myOrderEntity.getEntity().getPage();
        totalPager = page.getTotalPageSize();
        if (page.isLast()) {
            easylayout.setLoadMoreModel(LoadModel.NONE);
        } else {
            easylayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
        }
        //无订单时显示占位图
        if (myOrderEntity.getEntity().getOrderList() != null) {
            iv_no_order.setVisibility(View.GONE);
            orderAdapter.addData(myOrderEntity.getEntity().getOrderList());
        } else {
            iv_no_order.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Delivered on the main thread. A "payzf" event clears the rows and reloads from page 1, as
     * onRefreshing does. The null checks skip events that arrive before initData has built the
     * list and adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100, sticky = false)
    public void onEventMainThread(MessageEvent event) {
        if (event.type.equals("payzf") && orderList != null && orderAdapter != null) {
            currentPage = 1;
            orderList.clear();
            orderAdapter.notifyDataSetChanged();
            getNetData();
        }
    }

    /**
     * Unregisters from EventBus, matching the register call in initData, and clears the bound
     * views; the easylayout null checks in the request callbacks rely on that.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
        super.onDestroy();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            //支付
            case R.id.bt_order_pay:
                repayOrder(position);
                break;
        }
    }

    //取消该订单
    private void cancelOrder(final int position) {
        // Posts the order id at this position. On success the row at that same captured position
        // is removed, and the server message is shown whether or not the request succeeded.
        Utils.showProgressDialog(progressDialog);
        OkHttpUtils.post().url("https://shop.example/webapp/cancleoder?").addParams("token", Constants.getToken())
                .addParams("tokenTime", Constants.getTime()).addParams("orderId", String.valueOf(orderList.get(position).getOrderId()))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Utils.exitProgressDialog(progressDialog);
                Toast.makeText(mContext, "取消订单失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                Utils.exitProgressDialog(progressDialog);
                try {
                    JSONObject json = new JSONObject(response);
                    boolean success = json.getBoolean("success");
                    String msg = json.getString("message");
                    if (success) {
                        //从UI上移除掉此订单
                        orderList.remove(position);
                        orderAdapter.notifyDataSetChanged();
                    }
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //重新支付
    private void repayOrder(final int position) {
        // Asks the server for fresh payment info for the order at this position; unlike the list
        // requests, no progress dialog is shown.
        OkHttpUtils.post().url("https://shop.example/webapp/order/repayInfo?").addParams("token", Constants.getToken())
                .addParams("tokenTime", Constants.getTime()).addParams("orderId", String.valueOf(orderList.get(position).getOrderId()))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject json = new JSONObject(response);
                    boolean success = json.getBoolean("success");
                    String msg = json.getString("message");
                    if (success) {
                        // The parsed entity is passed to the payment screen as the "aneworder"
                        // extra.
                        AnewPayEntity aneworder = new Gson().fromJson(response, AnewPayEntity.class);
                        Intent intent = new Intent();
                        MyOrderEntity.EntityBean.OrderListBean orderListBean = orderList.get(position);
                        String orderType = orderListBean.getOrderType();
                        // COURSE, ACCOUNT and MEMBER orders open BuyNowActivity, and "Test" orders
                        // open AccountRechargeActivity; the comparisons are case-sensitive.
                        if (orderType.equals("COURSE")) {
                            intent.setClass(mContext, BuyNowActivity.class);
                        }
                        if (orderType.equals("ACCOUNT")) {
                            intent.setClass(mContext, BuyNowActivity.class);
                        }
                        if (orderType.equals("MEMBER")) {
                            intent.setClass(mContext, BuyNowActivity.class);
                        }
                        if (orderType.equals("Test")) {
                            intent.setClass(mContext, AccountRechargeActivity.class);
                        }
                        // The receiving screen gets the payment entity, the order type under
                        // "type_pay", and an "anew" marker.
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("aneworder", aneworder.getEntity());
                        bundle.putString("type_pay", orderType);
                        bundle.putString("anew", "anew");
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        Utils.setToast(mContext, msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
