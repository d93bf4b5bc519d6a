/*
 * Runs the app's main screen: one content frame that shows a home, course or me tab fragment,
 * chosen from the bottom RadioGroup, from a pop-up menu, or through showSubjectCourses. selectTab
 * builds a single FragmentTransaction that hides every existing tab and pops pushed pages, then
 * adds or shows the chosen tab; the course tab is rebuilt every time so it picks up the current
 * subjectId and courseType. The position field records the tab on screen for the back key, which
 * first pops pages from jumpToFragment, then returns to home, and exits only on a second press
 * within two seconds. On start it loads cached login data into Constants and, when a user id is
 * set, opens a LoginSocket.
 */
package lannobex.lannobex.Activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.mm.opensdk.utils.Log;

import lannobex.lannobex.Base.BaseFragment;
import lannobex.lannobex.Fragment.Main.CourseFragmentNew;
import lannobex.lannobex.Fragment.Main.HomeFragment;
import lannobex.lannobex.Fragment.Main.MeFragment;
import lannobex.lannobex.R;
import lannobex.lannobex.Server.VersionCheckerUpdate;
import lannobex.lannobex.Utils.Constants;
import lannobex.lannobex.Utils.PopupWindowUtils;
import lannobex.lannobex.Utils.SPCacheUtils;
import lannobex.lannobex.soket.LoginSocket;

public class MainActivity extends FragmentActivity implements View.OnClickListener {

    @BindView(R.id.Rl_main_menu)
    RelativeLayout RlMainMenu;

    private RadioGroup rg_bottom_tag;
    //首个页面的3个碎片
    private HomeFragment homeFragment;
    private CourseFragmentNew courseFragment;
    private MeFragment meFragment;

    private Intent intent;
    private FragmentManager manager;
    private FragmentTransaction ft;
    private boolean isExit = false;
    /**
     * Last id passed to the checked-change listener; it starts at 0, which matches no button.
     */
    private int mCheckedId = 0;
    /**
     * Index of the tab on screen (0 home, 1 course, 2 me); selectTab does not set it, so every
     * caller does, and onKeyDown reads it.
     */
    private int position;
    private PopupWindow mPopupWindow;

    /**
     * Arguments for the next CourseFragmentNew: the menu sets a sell type with subject 0, and
     * showSubjectCourses sets an empty type with a subject id.
     */
    private String courseType = "";
    private int subjectId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        //为了防止下面的fragment重叠，尽可能减少在highFragment中的fragment的数量
        if (savedInstanceState != null) {
            // Must run before super.onCreate, which restores fragments from this bundle; the tab
            // fields start null after recreation, so restored fragments would sit under the newly
            // added ones.
            savedInstanceState.remove("android:support:fragments");
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        //初始化底部RadioButton（menu）
        rg_bottom_tag = (RadioGroup) findViewById(R.id.rg_bottom_tag);

        //给RadioGroup赋值，默认显示首页
        rg_bottom_tag.check(R.id.rb_home);
        // The check above happens before the listener is attached, so only this call shows home
        // and mCheckedId stays 0.
        selectTab(0);

        // Runs before the Constants.ID test below so that a cached login counts.
        getLoginStats();

        // Skipped when the activity is recreated from saved state.
        if (savedInstanceState == null) {
            //更新APP的检测
            VersionCheckerUpdate versionCheckerUpdate = new VersionCheckerUpdate(this, 0);
            versionCheckerUpdate.judgeUpgrade();
        }

        rg_bottom_tag.setOnCheckedChangeListener(new MyOnCheckedChangeListener());



        // Only with a positive user id; the device serial, the tag "main" and the cached last
        // system time go to the socket.
        if(Constants.ID>0){
            String lastSystemTime = SPCacheUtils.getString(this, "http://wlkt.tinyvie.com/webapp/login?&account=&password=" + "LASTSYSTEMTIME");
            Log.e("TAG","我是强制下线="+lastSystemTime);
            String serial = Build.SERIAL;
            LoginSocket loginSocket = new LoginSocket();
            loginSocket.connect(serial,"main",lastSystemTime);
        }


    }



    /**
     * Copies the cached id, name and avatar into Constants and leaves each one unchanged when its
     * cached string is empty; a non-numeric id makes Integer.parseInt throw NumberFormatException.
     */
    private void getLoginStats() {


        String id = SPCacheUtils.getString(MainActivity.this, "http://wlkt.tinyvie.com/webapp/login?&account=&password=ID");
        String name = SPCacheUtils.getString(MainActivity.this, "http://wlkt.tinyvie.com/webapp/login?&account=&password=NAME");
        String nameimg = SPCacheUtils.getString(MainActivity.this, "http://wlkt.tinyvie.com/webapp/login?&account=&password=NAMEIMG");
        if (!TextUtils.isEmpty(id)) {
            Constants.ID = Integer.parseInt(id);
        }
        if (!TextUtils.isEmpty(name)) {
            Constants.NAME = name;
        }

        if (!TextUtils.isEmpty(nameimg)) {
            Constants.NAMEIMG = nameimg;
        }
    }


    /**
     * For example, showSubjectCourses(5) gives the new CourseFragmentNew the arguments subjectId 5
     * and sellType "".
     */
    public void showSubjectCourses(int id) {
        courseType = "";
        subjectId = id;
        // No button has id 0, so this unchecks both bottom buttons, and the listener stores 0 in
        // mCheckedId so that a later tap on home or me still switches tabs.
        rg_bottom_tag.check(0);
        position = 1;
        selectTab(1);
    }

    @OnClick(R.id.Rl_main_menu)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.Rl_main_menu:
                // Every click inflates a new menu view and a new focusable popup that replaces
                // mPopupWindow; initPopuView wires its items to onClick before the popup is shown
                // at the bottom of the window.
                View menuViewPopu = View.inflate(this, R.layout.popu_main_menu, null);
                mPopupWindow = new PopupWindow(menuViewPopu, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                mPopupWindow.setContentView(menuViewPopu);
                new PopupWindowUtils().MainpopupWindow(this, mPopupWindow, true);
                initPopuView(menuViewPopu);
                mPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                break;
        }
    }

    private void animaorPopu(GridLayout gridPopu) {
        // Moves the grid from 500 pixels below its place up to 0 over 800 ms, ending with a
        // bounce.
        ObjectAnimator animator = ObjectAnimator.ofFloat(gridPopu, "translationY", 500, 0);
        animator.setDuration(800);
        animator.setInterpolator(new BounceInterpolator());
        animator.start();
    }

    private void initPopuView(View view) {
        ImageView ivColse = (ImageView) view.findViewById(R.id.iv_colse);
        LinearLayout llCouser = (LinearLayout) view.findViewById(R.id.ll_popup_course);
        LinearLayout llLive = (LinearLayout) view.findViewById(R.id.ll_popup_live);
        LinearLayout llPackage = (LinearLayout) view.findViewById(R.id.ll_popup_package);
        GridLayout gridPopu = (GridLayout) view.findViewById(R.id.gl_popup);

        ivColse.setOnClickListener(this);
        llCouser.setOnClickListener(this);
        llLive.setOnClickListener(this);
        llPackage.setOnClickListener(this);
        animaorPopu(gridPopu);

    }

    /**
     * Handles the popup's close icon and its three entries; each entry opens the course tab with
     * its sell type and subject 0, then dismisses mPopupWindow, which must be the popup on screen.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_colse:
                mPopupWindow.dismiss();
                break;
            case R.id.ll_popup_course:
                rg_bottom_tag.check(0);
                courseType = "COURSE";
                subjectId = 0 ;
                position = 1;
                selectTab(1);
                mPopupWindow.dismiss();
                break;
            case R.id.ll_popup_live:
                rg_bottom_tag.check(0);
                courseType = "LIVE";
                subjectId = 0 ;
                position = 1;
                selectTab(1);
                mPopupWindow.dismiss();
                break;
            case R.id.ll_popup_package:
                rg_bottom_tag.check(0);
                courseType = "PACKAGE";
                subjectId = 0 ;
                position = 1;
                selectTab(1);
                mPopupWindow.dismiss();
                break;
        }
    }

    //展示fragment
    public void selectTab(int i) {
        // manager is kept for jumpToFragment and replaceTabsWith, so selectTab must run once
        // first; onCreate does this.
        manager = getSupportFragmentManager();
        ft = manager.beginTransaction();
        // 首先隐藏所有fragment
        hideFragment();
        if (intent == null)
            intent = new Intent();
        switch (i) {
            case 0:// 首页
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    ft.add(R.id.fl_main_content, homeFragment);
                } else {
                    ft.show(homeFragment);
                }
                break;


            case 1:// 课程
                // The course tab is never only shown again: the old one is removed and a new one
                // added in the same transaction so the new arguments take effect. For example,
                // menu LIVE and then showSubjectCourses(3) give ("LIVE", 0) and then ("", 3).
                if (courseFragment == null) {
                    courseFragment = new CourseFragmentNew();
                    Bundle bundle = new Bundle();
                    bundle.putInt("subjectId",subjectId);
                    bundle.putString("sellType",courseType);
                    courseFragment.setArguments(bundle);
                    ft.add(R.id.fl_main_content, courseFragment);
                } else {
                    ft.remove(courseFragment);
                    courseFragment = null;
                    courseFragment = new CourseFragmentNew();
                    Bundle bundle = new Bundle();
                    bundle.putInt("subjectId",subjectId);
                    bundle.putString("sellType",courseType);
                    courseFragment.setArguments(bundle);
                    ft.add(R.id.fl_main_content, courseFragment);
                }
                break;

            case 2:// 我
                if (meFragment == null) {
                    meFragment = new MeFragment();
                    ft.add(R.id.fl_main_content, meFragment);
                } else {
                    ft.show(meFragment);
                }
                break;
        }
        // The commit is asynchronous; the hides, pops' effects and add/remove all apply when the
        // transaction runs.
        ft.commit();
    }

    /**
     * Records the replacement on the back stack, so the back key or the next selectTab pops it,
     * and the pop brings back the tabs it replaced.
     */
    public void jumpToFragment(BaseFragment baseFragment) {
        ft = manager.beginTransaction();
        ft.replace(R.id.fl_main_content, baseFragment);
        ft.addToBackStack(null);
        ft.commit();
    }

    /**
     * Same replacement but without a back stack entry, so back does not return to the previous
     * content. The replaced tabs are gone for good, so selectTab adds new ones.
     */
    public void replaceTabsWith(BaseFragment baseFragment) {
        ft = manager.beginTransaction();
        ft.replace(R.id.fl_main_content, baseFragment);
        ft.commit();
        homeFragment = null;
        courseFragment = null;
        meFragment = null;
    }

    /**
     * Adds hide steps to the current ft, so ft must already be begun, as selectTab does.
     */
    private void hideFragment() {
        if (homeFragment != null) {
            ft.hide(homeFragment);
        }
        if (meFragment != null) {
            ft.hide(meFragment);
        }
        if (courseFragment != null) {
            ft.hide(courseFragment);
        }
        //防止碎片叠层
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            // Queues one pop per back stack entry so pages from jumpToFragment go before a tab
            // shows; popBackStack is asynchronous, so the count read by the loop does not fall
            // while it runs.
            for (int i = 0; i < getSupportFragmentManager().getBackStackEntryCount(); i++) {
                getSupportFragmentManager().popBackStack();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first removes a pushed page, then leaves the course or me tab, and only then
            // moves toward exiting.
            if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
                getSupportFragmentManager().popBackStack();
                return true;
            }

            // From the course or me tab, back shows home and checks its button; the listener then
            // sees rb_home and does not switch tabs a second time, because it checks mCheckedId.
            if (position != 0) {
                position = 0;
                selectTab(position);
                rg_bottom_tag.check(R.id.rb_home);
                return true;
            }
            // The first press sets isExit and shows a toast, and a Handler clears the flag after
            // 2000 ms, so only a second press inside that window reaches the exit branch.
            if (!isExit) {
                isExit = true;
                Toast.makeText(MainActivity.this, "再次点击退出程序", Toast.LENGTH_SHORT).show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isExit = false;
                    }
                }, 2000);
                return true;
            } else {
                //关闭登录socket
                Log.d("TAG", "点击返回后的强制下线");
                // A new LoginSocket instance is asked to close the socket before System.exit(0)
                // ends the process.
                LoginSocket loginSocket = new LoginSocket();
                loginSocket.CloseSocket();
                System.exit(0);
            }

        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * mCheckedId filters out repeated callbacks for the same id. Only home and me are bottom
     * buttons; the course tab is opened through the menu or showSubjectCourses.
     */
    class MyOnCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

        /**
         * @param group     当前RadioGroup（RadioButton）
         * @param checkedId RadioButton的ID
         */
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Calls with the id already stored are ignored; an id with no case below, such as the
            // 0 from check(0), only updates mCheckedId.
            if (mCheckedId != checkedId) {
                mCheckedId = checkedId;
                switch (checkedId) {
                    case R.id.rb_home:
                        selectTab(0);
                        position = 0;
                        break;
                    case R.id.rb_me:
                        selectTab(2);
                        position = 2;
                        break;
                }
            }
        }
    }
}
