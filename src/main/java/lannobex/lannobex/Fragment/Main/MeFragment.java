/*
 * Drives the personal page. initView() inflates the layout and subscribes to the event bus;
 * initData() and each return to the visible tab call refresh(). refresh() draws the login state
 * from the global Constants fields and, when logged in, fires three independent requests for
 * profile, unread count and balance. Their callbacks touch the views only while the user is still
 * logged in and rootView is set, and onDestroyView() clears rootView along with the bus
 * subscription. Download and settings open freely, while the other entries lead to the login page
 * while Constants.ID is 0. Logout resets the globals and the cached login values, closes the
 * socket and notifies other pages.
 */
package lannobex.lannobex.Fragment.Main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import lannobex.lannobex.Activity.BuyNowActivity;
import lannobex.lannobex.Activity.MainActivity;
import lannobex.lannobex.Activity.MePage.LoginPageActivity;
import lannobex.lannobex.Activity.MePage.MeCourseActivity;
import lannobex.lannobex.Activity.MePage.MeMessageActivity;
import lannobex.lannobex.Activity.MePage.ModifyPwdActivity;
import lannobex.lannobex.Activity.MePage.MyAssociatorActivity;
import lannobex.lannobex.Activity.MePage.MyCollectionActivity;
import lannobex.lannobex.Activity.MePage.MyOrderActivity;
import lannobex.lannobex.Activity.MePage.SystemSetActivity;
import lannobex.lannobex.BaiJiaYun.Download.DownloadActivity;
import lannobex.lannobex.Base.BaseFragment;
import lannobex.lannobex.Entity.LoginEntity;
import lannobex.lannobex.Fragment.Coupons.CouponsFragment;
import lannobex.lannobex.R;
import lannobex.lannobex.Utils.Constants;
import lannobex.lannobex.Utils.EventBus.MessageEvent;
import lannobex.lannobex.Utils.PopupWindowUtils;
import lannobex.lannobex.Utils.SPCacheUtils;
import lannobex.lannobex.View.CircleImageView;
import lannobex.lannobex.soket.LoginSocket;

/**
 * 我的页面：用户名和头像（未登录时为登录入口）、未读消息数、账户余额，以及各个个人页面的入口
 */
public class MeFragment extends BaseFragment implements View.OnClickListener {

    /*优惠券列表显示的状态：未使用!*/
    private static final int COUPONS_UNUSED = 1;

    /**
     * Non-null from initView() until onDestroyView(); the request callbacks and onHiddenChanged
     * treat it as the sign that the views still exist.
     */
    private View rootView;
    private CircleImageView ivMeHead;
    private TextView tvMeName;
    private TextView tvMeMessageNum;
    private TextView tvMeBalance;
    private TextView tvMeExit;
    /**
     * Replaced by a new window on each logout prompt; both button listeners dismiss whatever
     * window this field holds at the time.
     */
    private PopupWindow popupWindow;

    @Override
    public View initView() {
        rootView = View.inflate(mContext, R.layout.fragment_me, null);
        ivMeHead = (CircleImageView) rootView.findViewById(R.id.iv_me_head);
        tvMeName = (TextView) rootView.findViewById(R.id.tv_me_name);
        tvMeMessageNum = (TextView) rootView.findViewById(R.id.tv_me_message_num);
        tvMeBalance = (TextView) rootView.findViewById(R.id.tv_me_balance);
        tvMeExit = (TextView) rootView.findViewById(R.id.tv_me_exit);
        // Registered here and unregistered in onDestroyView(), so each created view gets one
        // subscription; EventBus rejects registering the same subscriber twice.
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void initData() {
        super.initData();
        refresh();
    }

    @Override
    public void addOnClick() {
        // These thirteen ids share this fragment as their listener and are told apart in onClick.
        // rl_me_head has no case there, so it only acts while logged out, when it leads to the
        // login page.
        int[] ids = {R.id.rl_me_head, R.id.rl_me_record, R.id.rl_me_live, R.id.rl_me_collection,
                R.id.rl_me_order, R.id.rl_me_coupons, R.id.rl_me_message, R.id.rl_me_account,
                R.id.rl_me_associator, R.id.rl_me_download, R.id.rl_me_modify_pwd, R.id.rl_me_set,
                R.id.tv_me_exit};
        for (int id : ids) {
            rootView.findViewById(id).setOnClickListener(this);
        }
    }

    /*回到我的页签时刷新（余额、消息数可能已变化）!*/
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The rootView check limits the refresh to times when the views exist.
        if (!hidden && rootView != null) {
            refresh();
        }
    }

    /*显示当前登录状态，已登录时联网取用户信息、未读消息数、余额!*/
    private void refresh() {
        // The local state is drawn first, so the page shows login or logout at once, before any
        // reply arrives.
        showUser();
        // ID 0 means logged out, and then no request is sent.
        if (Constants.ID != 0) {
            getNetUser();
            getNetMessage();
            getNetAccount();
        }
    }

    private void showUser() {
        // The default head image is shown while loading and again if loading fails.
        RequestOptions options = new RequestOptions().placeholder(R.drawable.head_img).error(R.drawable.head_img);
        if (Constants.ID == 0) {
            tvMeName.setText("登录/注册");
            ivMeHead.setImageResource(R.drawable.head_img);
            // The logged-out branch clears the badge and the balance, while the logged-in branch
            // leaves both to the message and account replies.
            tvMeMessageNum.setVisibility(View.GONE);
            tvMeBalance.setText("");
            tvMeExit.setVisibility(View.GONE);
        } else {
            tvMeName.setText(Constants.NAME);
            if (!TextUtils.isEmpty(Constants.NAMEIMG)) {
                // The stored image path is appended to MAIN_URL to form the full address; an empty
                // path uses the default image instead.
                Glide.with(mContext).load(Constants.MAIN_URL + Constants.NAMEIMG).apply(options).into(ivMeHead);
            } else {
                ivMeHead.setImageResource(R.drawable.head_img);
            }
            tvMeExit.setVisibility(View.VISIBLE);
        }
    }

    /*用户名和头像!*/
    private void getNetUser() {
        OkHttpUtils.post()
                .url(Constants.USER_INFO)
                .addParams("token", Constants.getToken())
                .addParams("tokenTime", Constants.getTime())
                .addParams("userId", String.valueOf(Constants.ID))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("TAG", "获取用户信息联网失败==" + e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The ID check drops the reply if the user logged out while the
                            // request was in flight, and the rootView check drops it if the view
                            // was destroyed.
                            if (jsonObject.getBoolean("success") && Constants.ID != 0 && rootView != null) {
                                LoginEntity.EntityBean.UserBean user = new Gson().fromJson(response, LoginEntity.class).getEntity().getUser();
                                Constants.NAME = user.getDisplayName();
                                Constants.NAMEIMG = user.getPicImg();
                                // The cached login values are updated along with the globals, so
                                // both hold the same name and image.
                                SPCacheUtils.putString(mContext, LoginPageActivity.LOGIN_KEY + "NAME", user.getDisplayName());
                                SPCacheUtils.putString(mContext, LoginPageActivity.LOGIN_KEY + "NAMEIMG", user.getPicImg());
                                // Redraws from the globals that were just updated.
                                showUser();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /*未读消息数!*/
    private void getNetMessage() {
        OkHttpUtils.post()
                .url(Constants.MESSAGE)
                .addParams("token", Constants.getToken())
                .addParams("tokenTime", Constants.getTime())
                .addParams("userId", String.valueOf(Constants.ID))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("TAG", "获取未读消息联网失败==" + e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getBoolean("success") && Constants.ID != 0 && rootView != null) {
                                // The count is read from entity.unReadNum: 3 shows "3", while 0 or
                                // less hides the badge.
                                int unReadNum = jsonObject.getJSONObject("entity").getInt("unReadNum");
                                if (unReadNum > 0) {
                                    tvMeMessageNum.setText(String.valueOf(unReadNum));
                                    tvMeMessageNum.setVisibility(View.VISIBLE);
                                } else {
                                    tvMeMessageNum.setVisibility(View.GONE);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /*账户余额!*/
    private void getNetAccount() {
        OkHttpUtils.post()
                .url(Constants.MYACCOUNT)
                .addParams("token", Constants.getToken())
                .addParams("tokenTime", Constants.getTime())
                .addParams("userId", String.valueOf(Constants.ID))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("TAG", "获取账户余额联网失败==" + e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getBoolean("success") && Constants.ID != 0 && rootView != null) {
                                // Read as a string from entity.userAccount.balance and shown
                                // unchanged after the currency sign, so a balance of 12.5 appears
                                // as "￥ 12.5".
                                String balance = jsonObject.getJSONObject("entity").getJSONObject("userAccount").getString("balance");
                                tvMeBalance.setText("￥ " + balance);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // One intent object is reused; each branch sets its target class before starting it.
        Intent intent = new Intent();
        switch (view.getId()) {
            /*不需要登录的入口!*/
            case R.id.rl_me_download:
                intent.setClass(mContext, DownloadActivity.class);
                startActivity(intent);
                return;
            case R.id.rl_me_set:
                intent.setClass(mContext, SystemSetActivity.class);
                startActivity(intent);
                return;
        }
        /*其余入口都需要登录!*/
        if (Constants.ID == 0) {
            // Reached for every id except download and settings; while logged out, any of them,
            // including the head row, opens the login page.
            intent.setClass(mContext, LoginPageActivity.class);
            startActivity(intent);
            return;
        }
        switch (view.getId()) {
            case R.id.rl_me_record:
                intent.setClass(mContext, MeCourseActivity.class);
                // mecourse 1 is for the record row and 2 for the live row; both open the same
                // course page.
                intent.putExtra("mecourse", 1);
                startActivity(intent);
                break;
            case R.id.rl_me_live:
                intent.setClass(mContext, MeCourseActivity.class);
                intent.putExtra("mecourse", 2);
                startActivity(intent);
                break;
            case R.id.rl_me_collection:
                intent.setClass(mContext, MyCollectionActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_me_order:
                intent.setClass(mContext, MyOrderActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_me_coupons:
                /*优惠券页放进主页的内容区，返回键回到我的页面!*/
                CouponsFragment couponsFragment = new CouponsFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("status", COUPONS_UNUSED);
                // The next call casts the host to MainActivity, so this fragment must be hosted
                // there, or a ClassCastException follows.
                couponsFragment.setArguments(bundle);
                ((MainActivity) getActivity()).jumpToFragment(couponsFragment);
                break;
            case R.id.rl_me_message:
                intent.setClass(mContext, MeMessageActivity.class);
                startActivity(intent);
                /*告诉首页去掉消息个数!*/
                EventBus.getDefault().post(new MessageEvent("去除显示消息的个数", "MyTitleNum"));
                // The local badge is hidden right here, separately from the bus post.
                tvMeMessageNum.setVisibility(View.GONE);
                break;
            case R.id.rl_me_account:
                /*余额与充值：购买页的充值模式!*/
                intent.setClass(mContext, BuyNowActivity.class);
                intent.putExtra("type_pay", "ACCOUNT");
                startActivity(intent);
                break;
            case R.id.rl_me_associator:
                intent.setClass(mContext, MyAssociatorActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_me_modify_pwd:
                intent.setClass(mContext, ModifyPwdActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_me_exit:
                exitPopupWindow();
                break;
        }
    }

    /*退出登录确认弹窗!*/
    private void exitPopupWindow() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.exit_login_papawin, null);
        // The last argument makes the window focusable, so it takes focus while it is shown.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(view);
        new PopupWindowUtils().popupWindow(mContext, popupWindow, true);
        TextView tvTiltePapa = (TextView) view.findViewById(R.id.tv_tilte_papa);
        TextView tvPrompt = (TextView) view.findViewById(R.id.tv_prompt);
        Button btLoginCancel = (Button) view.findViewById(R.id.bt_login_cancel);
        Button btLoginDetermine = (Button) view.findViewById(R.id.bt_login_determine);
        tvTiltePapa.setText("退出登录");
        tvPrompt.setText("确定退出登录？");
        btLoginCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        btLoginDetermine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                exitLogin();
            }
        });
        // Shown centred in the window that holds rootView.
        popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }

    /*清除登录信息（与 LoginSocket 强制下线时一样），通知各页面登录失效!*/
    private void exitLogin() {
        // Setting ID to 0 also makes any profile, unread or balance reply still in flight fail its
        // ID check and leave the logged-out page alone.
        Constants.ID = 0;
        Constants.NAME = "";
        Constants.NAMEIMG = "";
        Constants.LONGIN_BOOLEAN = false;
        // The cached ID is written as the text "0", the same string form in which the ID is
        // stored.
        SPCacheUtils.putString(mContext, LoginPageActivity.LOGIN_KEY + "ID", String.valueOf(0));
        SPCacheUtils.putString(mContext, LoginPageActivity.LOGIN_KEY + "NAME", "");
        SPCacheUtils.putString(mContext, LoginPageActivity.LOGIN_KEY + "NAMEIMG", "");
        new LoginSocket().CloseSocket();
        // "ThreeLogin" is also a value onEventMe matches; there it only redraws from the globals
        // through showUser(), without sending requests.
        EventBus.getDefault().post(new MessageEvent(Constants.LOGIN, "ThreeLogin"));
    }

    /**
     * Delivered on the main thread, so the handler can touch views directly; priority 100 puts it
     * ahead of lower-priority subscribers in the same thread mode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false, priority = 100)
    public void onEventMe(MessageEvent event) {
        // "Login" triggers a full refresh with requests, "ThreeLogin" only redraws from the
        // globals, and "HomeTitleNum" hides the badge.
        if (TextUtils.equals(event.type, "Login")) {
            refresh();
        } else if (TextUtils.equals(event.type, "ThreeLogin")) {
            showUser();
        } else if (TextUtils.equals(event.type, "HomeTitleNum")) {
            tvMeMessageNum.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in initView(); setting rootView to null makes any later
        // request callback skip its view updates.
        EventBus.getDefault().unregister(this);
        rootView = null;
    }
}
