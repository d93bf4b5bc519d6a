/*
 * Builds a vertical layout entirely in code: a 44dp tab row, a 1px line, and a container that
 * takes the remaining height. setDropDownMenu fills the tab row and stacks three layers in the
 * container: the content, then the mask, then a holder for the popup views. Because later children
 * of a FrameLayout draw on top, an open popup sits over the mask and the mask sits over the
 * content. A tab click runs switchMenu, which shows only that tab's popup and the mask and stores
 * the tab's index in currentTabPosition. closeMenu reverses this and is called by the mask, by a
 * second click on the open tab, or from outside.
 */
package lannobex.lannobex.View;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lannobex.lannobex.R;

/**
 * 下拉筛选菜单：上面一排标签，下面是内容。
 * 点击标签在内容上方展开对应的菜单视图（后面加半透明遮罩），再点同一个标签或点遮罩收起。
 * 视图全部在代码里创建。
 */
public class DropDownMenu extends LinearLayout {

    /** 遮罩颜色 */
    private static final int MASK_COLOR = 0x88888888;
    /** 分割线颜色 */
    private static final int DIVIDER_COLOR = 0xFFE5E5E5;
    /**
     * These arrows are appended to the stored label by addTab and setTabSelected: the down arrow
     * while closed and the up arrow while that tab's popup is open.
     */
    private static final String ARROW_DOWN = " ▾";
    private static final String ARROW_UP = " ▴";

    /** 标签一排 */
    private LinearLayout tabMenuView;
    /** 放内容、遮罩和菜单 */
    private FrameLayout containerView;
    /** 菜单视图的容器 */
    private FrameLayout popupMenuViews;
    /**
     * Each setDropDownMenu call creates a new mask, and the field is null until the first call.
     */
    private View maskView;
    /**
     * Only the tab TextViews are kept here, not the dividers, so index i in this list matches
     * child i of popupMenuViews.
     */
    private final List<TextView> tabViews = new ArrayList<>();
    /**
     * Holds the plain labels without arrows, copied element by element from the caller's list, so
     * setTabSelected can rebuild the text from them.
     */
    private final List<String> tabTexts = new ArrayList<>();
    /** 展开的标签位置，-1 表示都收起 */
    private int currentTabPosition = -1;

    /**
     * Both colors are read once in the constructor, and setTabSelected switches a tab between
     * them.
     */
    private int textSelectedColor;
    private int textUnselectedColor;

    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DropDownMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        textSelectedColor = ContextCompat.getColor(context, R.color.color_53);
        textUnselectedColor = ContextCompat.getColor(context, R.color.color_33);

        tabMenuView = new LinearLayout(context);
        tabMenuView.setOrientation(HORIZONTAL);
        tabMenuView.setBackgroundColor(Color.WHITE);
        tabMenuView.setGravity(Gravity.CENTER_VERTICAL);
        // dp(44) is converted to pixels, for example 132 px at density 3.
        addView(tabMenuView, new LayoutParams(LayoutParams.MATCH_PARENT, dp(44)));

        View underLine = new View(context);
        underLine.setBackgroundColor(DIVIDER_COLOR);
        // This height of 1 is in raw pixels, not dp.
        addView(underLine, new LayoutParams(LayoutParams.MATCH_PARENT, 1));

        containerView = new FrameLayout(context);
        // A height of 0 with weight 1 gives the container whatever height is left after the tab
        // row and the line.
        addView(containerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    /**
     * @param tabTexts   标签文字
     * @param popupViews 每个标签对应的菜单视图（与 tabTexts 一一对应）
     * @param contentView 内容
     */
    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView) {
        // Popups are matched to tabs by index, so unequal sizes are rejected before any state
        // changes.
        if (tabTexts.size() != popupViews.size()) {
            throw new IllegalArgumentException("tabTexts.size() should be equal popupViews.size()");
        }
        // Resets first, because an index left over from earlier tabs would point into the new
        // lists.
        currentTabPosition = -1;
        tabMenuView.removeAllViews();
        tabViews.clear();
        this.tabTexts.clear();
        this.tabTexts.addAll(tabTexts);
        for (int i = 0; i < tabTexts.size(); i++) {
            addTab(tabTexts.get(i), i);
        }

        // Removes the content, mask and popup holder added by any earlier call.
        containerView.removeAllViews();
        // A view that still has a parent cannot be added to another ViewGroup, so it is detached
        // first, for example when the same content is passed again.
        detach(contentView);
        containerView.addView(contentView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // The mask is added after the content and before the popups, so it covers the content but
        // lies under the open popup.
        maskView = new View(getContext());
        maskView.setBackgroundColor(MASK_COLOR);
        maskView.setVisibility(GONE);
        maskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
        containerView.addView(maskView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        popupMenuViews = new FrameLayout(getContext());
        popupMenuViews.setVisibility(GONE);
        for (int i = 0; i < popupViews.size(); i++) {
            View popupView = popupViews.get(i);
            detach(popupView);
            popupView.setVisibility(GONE);
            // 菜单视图自己处理点击，不让点击穿到遮罩上
            popupView.setClickable(true);
            // Adding at index i makes popup i child i of the holder, which switchMenu and
            // closeMenu rely on through getChildAt.
            popupMenuViews.addView(popupView, i, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        }
        // The holder has WRAP_CONTENT height, so an open popup covers only the top of the
        // container and the mask stays visible and clickable below it.
        containerView.addView(popupMenuViews, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    private void addTab(String text, int position) {
        // A 1px × 20dp divider goes before every tab except the first, so three tabs get two
        // dividers.
        if (position > 0) {
            View divider = new View(getContext());
            divider.setBackgroundColor(DIVIDER_COLOR);
            LayoutParams dividerParams = new LayoutParams(1, dp(20));
            tabMenuView.addView(divider, dividerParams);
        }
        final TextView tab = new TextView(getContext());
        tab.setSingleLine();
        tab.setGravity(Gravity.CENTER);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tab.setTextColor(textUnselectedColor);
        tab.setText(text + ARROW_DOWN);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchMenu(tab);
            }
        });
        // Width 0 with weight 1 gives every tab an equal share of the row.
        tabMenuView.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        tabViews.add(tab);
    }

    /**
     * 点击标签：展开它的菜单；已展开的再点一次收起
     */
    private void switchMenu(View target) {
        // Every tab is visited: the clicked tab opens and every other tab is hidden and
        // unselected, so moving from one tab to another needs no closeMenu in between.
        for (int i = 0; i < tabViews.size(); i++) {
            TextView tab = tabViews.get(i);
            if (tab == target) {
                // The method returns at once here, and the remaining tabs are left untouched
                // because closeMenu hides the only visible popup.
                if (currentTabPosition == i) {
                    closeMenu();
                    return;
                }
                popupMenuViews.setVisibility(VISIBLE);
                maskView.setVisibility(VISIBLE);
                popupMenuViews.getChildAt(i).setVisibility(VISIBLE);
                setTabSelected(i, true);
                currentTabPosition = i;
            } else {
                popupMenuViews.getChildAt(i).setVisibility(GONE);
                setTabSelected(i, false);
            }
        }
    }

    /**
     * 收起展开的菜单
     */
    public void closeMenu() {
        // A value of -1 means nothing is open, which also covers calls made before
        // setDropDownMenu.
        if (currentTabPosition == -1) {
            return;
        }
        setTabSelected(currentTabPosition, false);
        popupMenuViews.getChildAt(currentTabPosition).setVisibility(GONE);
        popupMenuViews.setVisibility(GONE);
        maskView.setVisibility(GONE);
        currentTabPosition = -1;
    }

    private void setTabSelected(int position, boolean selected) {
        TextView tab = tabViews.get(position);
        tab.setTextColor(selected ? textSelectedColor : textUnselectedColor);
        // The text is rebuilt from the stored label, so the label "Price" shows as "Price ▴" while
        // open and "Price ▾" otherwise.
        tab.setText(tabTexts.get(position) + (selected ? ARROW_UP : ARROW_DOWN));
    }

    /**
     * The view is removed only when its parent is a ViewGroup, and a view with no parent is left
     * as it is.
     */
    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    private int dp(int value) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 15dp at density 1.5 is 22.5,
        // which becomes 23.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
