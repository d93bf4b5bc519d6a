/*
 * Binds each favorite course of MeCollectionEntity into an item_collection row with its name, a
 * price label and a cover image loaded through Glide. The adapter does not handle any clicks
 * itself. It registers child clicks on ll_course and tv_collection_cancel, and the hosting
 * screen's child-click listener decides what each one does.
 */
package lannobex.lannobex.Adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import lannobex.lannobex.Entity.MeCollectionEntity;
import lannobex.lannobex.R;
import lannobex.lannobex.Utils.Constants;

/**
 * 我的收藏列表，点击 ll_course（打开）和 tv_collection_cancel（取消收藏）由宿主的子控件点击监听处理
 */
public class CollectionAdapter extends BaseQuickAdapter<MeCollectionEntity.EntityBean.FavoriteListBean, BaseViewHolder> {

    public CollectionAdapter(@Nullable List<MeCollectionEntity.EntityBean.FavoriteListBean> data) {
        super(R.layout.item_collection, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MeCollectionEntity.EntityBean.FavoriteListBean item) {
        double currentPrice = item.getCurrentPrice();
        // A price of zero or less shows 免费. Any other price is the double appended after ￥ as it
        // stands, so 12.5 becomes ￥12.5 and 30 becomes ￥30.0.
        helper.setText(R.id.tv_collection_name, item.getCourseName())
                .setText(R.id.tv_collection_price, currentPrice <= 0 ? "免费" : "￥" + currentPrice)
                .addOnClickListener(R.id.ll_course, R.id.tv_collection_cancel);

        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.placeholder);
        ImageView image = helper.getView(R.id.iv_collection_course);
        // The logo is a path appended to Constants.MAIN_URL. The placeholder drawable shows until
        // Glide finishes loading, and DiskCacheStrategy.ALL keeps the result on disk for later
        // binds.
        Glide.with(mContext).load(Constants.MAIN_URL + item.getLogo()).apply(options).into(image);
    }
}
