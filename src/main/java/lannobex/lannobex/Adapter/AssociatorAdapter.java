/*
 * Fills a list of membership rows from one of two entity lists, picked by state: 0 for memberships
 * already held, shown with an end time and a renew label, and 1 for ones not yet opened. Each row
 * shows image, title, remarks and the currently chosen sale option. Tapping the option area
 * inflates a list layout, binds it through initListView to a CommonBaseAdapter over that row's
 * sale entries and shows it in a popup beside the tap target. Picking an entry rewrites the row's
 * texts and stores its index on the row entity, and the buy button reads that index to start
 * BuyNowActivity with the entry's id.
 */
package lannobex.lannobex.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import java.util.List;

import lannobex.lannobex.Activity.BuyNowActivity;
import lannobex.lannobex.Entity.MyAssociatorEntity;
import lannobex.lannobex.R;
import lannobex.lannobex.Utils.ScreenUtils;

public class AssociatorAdapter extends BaseAdapter {
    private Context context;
    /**
     * Both list fields hold the same list passed to the constructor; only the one matching state
     * is read.
     */
    private List<MyAssociatorEntity.EntityBean.OpenedMemberListBean> openedEntity;
    private List<MyAssociatorEntity.EntityBean.NoOpenedMemberListBean> noOpenedEntity;
    /**
     * 0 selects openedEntity, 1 selects noOpenedEntity; any other value gives zero rows and binds
     * nothing in getView.
     */
    private int state;
    /**
     * Passed unchanged as the "Associator" extra on each buy click.
     */
    private String MemberShowInfo;
    private boolean isBooleanOne = true;
    /**
     * adapter, listView and popupWindow are replaced on each tap of a row's option area, so they
     * always refer to the most recent popup.
     */
    private CommonBaseAdapter adapter;
    private ListView listView;
    private PopupWindow popupWindow;
    /**
     * One Intent is shared by all buy clicks; each click sets its target class again and
     * overwrites the same three extras.
     */
    private Intent intent = new Intent();

    /**
     * Holds the last sale entry id seen, written by popup picks and by CommonBaseAdapter while
     * drawing; the buy clicks read the entity's stored index instead.
     */
    private int assID;
    private int totalCount1;

    /**
     * The unchecked casts only retype the reference, so a list of the wrong element type fails
     * later, with a ClassCastException when an element is read.
     */
    public AssociatorAdapter(Context context, List<?> data, int state, String include) {
        this.context = context;
        this.openedEntity = (List<MyAssociatorEntity.EntityBean.OpenedMemberListBean>) data;
        this.noOpenedEntity = (List<MyAssociatorEntity.EntityBean.NoOpenedMemberListBean>) data;
        this.state = state;
        this.MemberShowInfo = include;
    }


    @Override
    public int getCount() {
        if (this.state == 0) {
            return openedEntity != null ? openedEntity.size() : 0;
        } else if (this.state == 1) {
            return noOpenedEntity != null ? noOpenedEntity.size() : 0;
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as a Long rather than the entity at that position.
        return getItemId(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A holder is created only for a new view; recycled views reuse the holder in their tag,
        // so any text not rewritten below keeps the value from the row shown earlier.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_opten_ass, null);
            AssHolder assHolder = new AssHolder(convertView);
            convertView.setTag(assHolder);
        }

        final AssHolder finalAssHolder = (AssHolder) convertView.getTag();
        if (state == 0) {

            // State 0 shows the end-time section (llAss) and labels the button for renewal.
            finalAssHolder.llAssSpinner.setVisibility(View.VISIBLE);
            finalAssHolder.llAss.setVisibility(View.VISIBLE);
            finalAssHolder.btImmediately.setText("立即续费");
            String urlShow = "https://images.example" + openedEntity.get(position).getImageUrlExpand();
            Glide.with(context).load(urlShow).into(finalAssHolder.ivViewAss);
            finalAssHolder.tvTitleAss.setText(openedEntity.get(position).getTitle());
            finalAssHolder.tvPerssionAss.setText(openedEntity.get(position).getRemarks());
            finalAssHolder.tvEndtimeAss.setText(openedEntity.get(position).getEndTime());
            if (openedEntity.get(position).getMemberSaleList() != null) {
                // Each bind shows this row's chosen sale entry (getPosition(), the first one until a
                // popup choice), so a recycled row view never keeps another row's texts. A non-null
                // sale list must hold at least one entry here, because this branch does not check its size.
                int chosen = openedEntity.get(position).getPosition();
                int days = openedEntity.get(position).getMemberSaleList().get(chosen).getDays();
                finalAssHolder.tvYearAss.setText(days + "个月");
                finalAssHolder.tvMoneyAss.setText("￥" + openedEntity.get(position).getMemberSaleList().get(chosen).getPrice() + "元");
            }
            // The listener is set again on every bind so it captures this row's position and
            // holder; listView must be assigned before initListView, which sets its adapter.
            finalAssHolder.rlSpinner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    View inflateView = View.inflate(context, R.layout.listview, null);
                    listView = (ListView) inflateView.findViewById(R.id.listView);
                    initListView(position, finalAssHolder.tvMoneyAss, finalAssHolder.tvYearAss, "openedEntity");
                    showPopupWindow(finalAssHolder.rlSpinner, inflateView);
                }
            });

            // Buying uses the sale entry at the entity's stored index, which is 0 until a popup
            // pick, and passes that entry's id as a string extra.
            finalAssHolder.btImmediately.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (openedEntity.get(position).getMemberSaleList() == null) {
                        Log.e("TAG", "会员支付没数据");
                        return;
                    }
                    int position1 = openedEntity.get(position).getPosition();
                   int  associaID = openedEntity.get(position).getMemberSaleList().get(position1).getId();
                    intent.setClass(context, BuyNowActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("Associator", MemberShowInfo);
                    bundle.putString("type_pay", "MEMBER");
                    bundle.putString("associaID",String.valueOf(associaID));
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });

        }

        // State 1 hides the end-time section shown in state 0 and does not set tvEndtimeAss.
        if (state == 1) {
            finalAssHolder.llAss.setVisibility(View.GONE);
            finalAssHolder.llAssSpinner.setVisibility(View.VISIBLE);
            finalAssHolder.btImmediately.setText("开通会员");

            //从网络中加载会员图片
            String urlShow = "https://images.example" + noOpenedEntity.get(position).getImageUrlExpand();
            Glide.with(context).load(urlShow).into(finalAssHolder.ivViewAss);
            finalAssHolder.tvTitleAss.setText(noOpenedEntity.get(position).getTitle());
            finalAssHolder.tvPerssionAss.setText(noOpenedEntity.get(position).getRemarks());


            // Unlike state 0, an empty sale list is skipped here, so the chosen entry (the first
            // one until a popup choice) is read only with at least one entry.
            if (noOpenedEntity.get(position).getMemberSaleList() != null && noOpenedEntity.get(position).getMemberSaleList().size() > 0) {
                int chosen = noOpenedEntity.get(position).getPosition();
                Log.e("TAG", "position===" + position + "=getMemberSaleList()==" + noOpenedEntity.get(position).getMemberSaleList().get(chosen).getDays());
                int days = noOpenedEntity.get(position).getMemberSaleList().get(chosen).getDays();
                finalAssHolder.tvYearAss.setText(days + "个月");
                finalAssHolder.tvMoneyAss.setText("￥" + noOpenedEntity.get(position).getMemberSaleList().get(chosen).getPrice() + "元");
            }

            finalAssHolder.rlSpinner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    View inflateView = View.inflate(context, R.layout.listview, null);
                    listView = (ListView) inflateView.findViewById(R.id.listView);
                    initListView(position, finalAssHolder.tvMoneyAss, finalAssHolder.tvYearAss, "noOpenedEntity");
                    showPopupWindow(finalAssHolder.rlSpinner, inflateView);
                }
            });


            // The tag and totalCount1 record the bound position; the click handler below uses the
            // captured position instead.
            finalAssHolder.btImmediately.setTag(position);
            totalCount1 = position;
            finalAssHolder.btImmediately.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null or empty sale list ends the click with only a log entry, so no
                    // activity is started.
                    if (noOpenedEntity.get(position).getMemberSaleList() == null
                            || noOpenedEntity.get(position).getMemberSaleList().size() == 0) {
                        Log.e("TAG", "会员支付没数据");
                        return;
                    }
                    int position1 = noOpenedEntity.get(position).getPosition();
                    int associaID = noOpenedEntity.get(position).getMemberSaleList().get(position1).getId();
                    intent.setClass(context, BuyNowActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("Associator", MemberShowInfo);
                    bundle.putString("type_pay", "MEMBER");
                    bundle.putString("associaID", String.valueOf(associaID));
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
        }
        return convertView;
    }

    class AssHolder {
        @BindView(R.id.iv_view_ass)
        ImageView ivViewAss;
        @BindView(R.id.tv_title_ass)
        TextView tvTitleAss;
        @BindView(R.id.tv_perssion_ass)
        TextView tvPerssionAss;
        @BindView(R.id.tv_endtime_ass)
        TextView tvEndtimeAss;
        @BindView(R.id.ll_ass)
        LinearLayout llAss;
        @BindView(R.id.bt_immediately)
        Button btImmediately;
        @BindView(R.id.tv_year_ass)
        TextView tvYearAss;
        @BindView(R.id.tv_money_ass)
        TextView tvMoneyAss;
        @BindView(R.id.rl_spinner)
        RelativeLayout rlSpinner;
        @BindView(R.id.ll_ass_spinner)
        LinearLayout llAssSpinner;

        AssHolder(View view) {
            ButterKnife.bind(this,view);
        }
    }


    /**
     * Each call builds a new focusable popup sized to its content and stores it in the field that
     * item clicks later dismiss.
     */
    private void showPopupWindow(View view, View inflateView) {

        popupWindow = new PopupWindow(inflateView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        //给popview设置背景
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        //1.计算弹出的pop窗口的位置
        int[] position = calculatePopWindowPos(view, inflateView);
        int xOff = 0;// 可以自己调整偏移
        // The shown x subtracts the content's measured width, set when calculatePopWindowPos
        // measured it, so the popup's right edge meets the anchor's right edge: anchor at x=100
        // with width 200 and content width 150 gives x=150.
        position[0] = position[0] + xOff;
        //2.将显示位置传入并显示窗口
        popupWindow.showAtLocation(view, Gravity.TOP | Gravity.START, position[0]-popupWindow.getContentView().getMeasuredWidth(), position[1]);
    }


    /**
     * Binds the popup list to one row's sale entries. The state string picks the list; a null sale
     * list shows an empty popup.
     */
    private void initListView(final int position, final TextView tvMoneyAss, final TextView tvYearAss, final String state) {

        // position is the row index in the chosen list; position1 in the click below is an index
        // into that row's sale list.
        if (TextUtils.equals(state, "openedEntity")) {
            adapter = new CommonBaseAdapter(context, openedEntity.get(position).getMemberSaleList(), tvMoneyAss, tvYearAss, "openedEntity");
        } else if (TextUtils.equals(state, "noOpenedEntity")) {
            adapter = new CommonBaseAdapter(context, noOpenedEntity.get(position).getMemberSaleList(), tvMoneyAss, tvYearAss, "noOpenedEntity");
        }
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                // A choice writes the price and days to the row's texts and stores its index on
                // the entity, where the buy click and the next bind of this row read it.
                if (TextUtils.equals(state, "openedEntity")) {
                    String price = String.valueOf(openedEntity.get(position).getMemberSaleList().get(position1).getPrice());
                    String days = String.valueOf(openedEntity.get(position).getMemberSaleList().get(position1).getDays());
                    tvYearAss.setText(days + "个月");
                    tvMoneyAss.setText("￥" + price + "元");
                    assID = openedEntity.get(position).getMemberSaleList().get(position1).getId();
                    // The pick is stored both on the row entity, read by the next bind and the buy
                    // click, and on the chosen sale entry.
                    openedEntity.get(position).setPosition(position1);
                    openedEntity.get(position).getMemberSaleList().get(position1).setPosition(position1);
                } else if (TextUtils.equals(state, "noOpenedEntity")) {
                    String price = String.valueOf(noOpenedEntity.get(position).getMemberSaleList().get(position1).getPrice());
                    String days = String.valueOf(noOpenedEntity.get(position).getMemberSaleList().get(position1).getDays());
                    tvYearAss.setText(days + "个月");
                    tvMoneyAss.setText("￥" + price + "元");
                    assID = noOpenedEntity.get(position).getMemberSaleList().get(position1).getId();
                    noOpenedEntity.get(position).setPosition(position1);
                    noOpenedEntity.get(position).getMemberSaleList().get(position1).setPosition(position1);
                    Log.e("TAG","这个是选中的="+assID);
                }


                // Dismisses the popup in the field, which is the one opened right after this
                // listener was set, because the tap handler calls initListView before
                // showPopupWindow.
                popupWindow.dismiss();


            }
        });

    }


    /**
     * Lists one row's sale entries as months and price; initListView builds a new one for each
     * popup.
     */
    private class CommonBaseAdapter extends BaseAdapter {
        private Context context;
        private List<MyAssociatorEntity.EntityBean.OpenedMemberListBean.MemberSaleListBean> openedData;
        private List<MyAssociatorEntity.EntityBean.NoOpenedMemberListBean.MemberSaleListBean> noOpeneddata;
        private TextView tvMoneyAss;
        private TextView tvYearAss;
        private String state;

        /**
         * As in the outer constructor, both fields get the same list, and state decides which one
         * is read.
         */
        public CommonBaseAdapter(Context context, List<?> data, TextView tvMoneyAss, TextView tvYearAss, String state) {
            this.context = context;
            this.noOpeneddata = (List<MyAssociatorEntity.EntityBean.NoOpenedMemberListBean.MemberSaleListBean>) data;
            this.openedData = (List<MyAssociatorEntity.EntityBean.OpenedMemberListBean.MemberSaleListBean>) data;
            this.tvMoneyAss = tvMoneyAss;
            this.tvYearAss = tvYearAss;
            this.state = state;
        }

        @Override
        public int getCount() {
            // An unknown state or a null list gives zero rows.
            if (TextUtils.equals(this.state, "openedEntity")) {
                return openedData != null ? openedData.size() : 0;
            } else if (TextUtils.equals(this.state, "noOpenedEntity")) {
                return noOpeneddata != null ? noOpeneddata.size() : 0;
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            // Neither item nor id is used; the outer click listener works from the index alone.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Views are looked up once per new item view and cached in a ViewHolder tag for reuse.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.itme_spinner_ass, null);
                ViewHolder holder = new ViewHolder();

                holder.tv_year_ass = (TextView) convertView.findViewById(R.id.tv_year_ass);
                holder.rl_spinner = (RelativeLayout) convertView.findViewById(R.id.rl_spinner);
                holder.tv_money_ass = (TextView) convertView.findViewById(R.id.tv_money_ass);
                convertView.setTag(holder);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();

            if (TextUtils.equals(this.state, "openedEntity")) {

                int days = openedData.get(position).getDays();
                holder.tv_year_ass.setText(days + "个月");
                holder.tv_money_ass.setText("￥" + openedData.get(position).getPrice() + "元");
            } else if (TextUtils.equals(this.state, "noOpenedEntity")) {
                int days = noOpeneddata.get(position).getDays();
                holder.tv_year_ass.setText(days + "个月");
                holder.tv_money_ass.setText("￥" + noOpeneddata.get(position).getPrice() + "元");
                // Overwrites the outer assID on every draw, so it holds the id of the entry drawn
                // last until a pick replaces it.
                assID = noOpeneddata.get(position).getId();
                Log.e("TAG", "CommonBaseAdapter=" + assID+"=="+position);


            }


            return convertView;
        }

        class ViewHolder {


            TextView tv_money_ass;
            TextView tv_year_ass;
            RelativeLayout rl_spinner;

        }
    }


    /**
     * 计算popWindow显示位置，给位置数组赋值
     * 规则：下方空间足够时在锚点下方显示，否则在锚点上方显示
     */
    private int[] calculatePopWindowPos(final View anchorView, final View contentView) {
        final int windowPos[] = new int[2];
        final int anchorLoc[] = new int[2];
        // 获取锚点View在屏幕上的左上角坐标位置
        anchorView.getLocationOnScreen(anchorLoc);
        final int anchorHeight = anchorView.getHeight();
        final int anchorWidth = anchorView.getWidth();
        // 获取屏幕的高宽
        final int screenHeight = ScreenUtils.getScreenHeight(anchorView.getContext());
        final int screenWidth = ScreenUtils.getScreenWidth(anchorView.getContext());
        // Measuring with UNSPECIFIED gives the content its natural size, read here and again by
        // showPopupWindow.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        final int contentHeight = contentView.getMeasuredHeight();
        final int contentWidth = contentView.getMeasuredWidth();
        // 判断需要向上弹出还是向下弹出显示
        final boolean isNeedShowUp = (screenHeight - (anchorLoc[1] + anchorHeight) < contentHeight);

        // Example: screen height 1920, anchor top 1700, anchor height 100 leaves 120 px below;
        // content 300 px tall does not fit, so y = 1700 - 300 = 1400, above the anchor.
        if (isNeedShowUp) {
            // x is the anchor's right edge in both cases; showPopupWindow shifts it left by the
            // content width.
            windowPos[0] = anchorLoc[0] + anchorWidth;
            windowPos[1] = anchorLoc[1] - contentHeight;
        } else {
            windowPos[0] = anchorLoc[0] + anchorWidth;
            windowPos[1] = anchorLoc[1] + anchorHeight;
        }

        return windowPos;
    }



}
