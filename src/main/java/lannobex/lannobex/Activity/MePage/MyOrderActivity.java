/*
 * Builds an order screen of four tabs, each an OrderFragment given one order state in its "state"
 * argument. onCreate pairs each entry of STATES with the TITLES entry at the same index. It hands
 * both lists to FragmentViewPageAdapter and links the TabLayout to the ViewPager.
 */
package lannobex.lannobex.Activity.MePage;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lannobex.lannobex.Adapter.FragmentViewPageAdapter;
import lannobex.lannobex.Fragment.Order.OrderFragment;
import lannobex.lannobex.R;

/**
 * 我的订单：按订单状态分页签，每个页签一个 OrderFragment（参数 state）
 */
public class MyOrderActivity extends AppCompatActivity {

    /*页签标题与对应的订单状态：全部、待支付（INIT）、已完成（SUCCESS）、已取消（CANCEL）!*/
    private static final String[] TITLES = {"全部", "待支付", "已完成", "已取消"};
    /**
     * Must keep the same length and order as TITLES, since the loop indexes both arrays with one
     * counter.
     */
    private static final String[] STATES = {"ALL", "INIT", "SUCCESS", "CANCEL"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        TabLayout tlOrder = (TabLayout) findViewById(R.id.tl_order);
        ViewPager vpOrder = (ViewPager) findViewById(R.id.vp_order);
        tvTitle.setText("我的订单");
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < STATES.length; i++) {
            OrderFragment orderFragment = new OrderFragment();
            Bundle bundle = new Bundle();
            bundle.putString("state", STATES[i]);
            orderFragment.setArguments(bundle);
            fragments.add(orderFragment);
            titles.add(TITLES[i]);
        }
        // A limit equal to the page count (4 here) keeps every fragment alive while switching
        // tabs, instead of recreating distant ones.
        vpOrder.setOffscreenPageLimit(fragments.size());
        vpOrder.setAdapter(new FragmentViewPageAdapter(getSupportFragmentManager(), fragments, titles));
        tlOrder.setupWithViewPager(vpOrder);
        // Fixed mode gives the four tabs equal width instead of letting them scroll.
        tlOrder.setTabMode(TabLayout.MODE_FIXED);
    }
}
