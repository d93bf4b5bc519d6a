/*
 * Feeds live-chat messages to a ListView. The list passed in is kept by reference, and addData
 * appends to it and refreshes the view. getView fills each row from the entry at its position: the
 * avatar through Glide, then the content, nickname and a formatted time. Rows are recycled, with a
 * holder bound once per inflated view and kept in that view's tag.
 */
package lannobex.lannobex.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import lannobex.lannobex.Entity.LiveMessageEntity;
import lannobex.lannobex.R;
import lannobex.lannobex.Utils.Utils;
import lannobex.lannobex.View.CircleImageView;

public class LiveMessageAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<LiveMessageEntity> items;

    public LiveMessageAdapter(Context context, ArrayList<LiveMessageEntity> items){
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the view can draw before any data arrives.
        return items == null ? 0 : items.size();
    }
    //加载更多
    public void addData(List<LiveMessageEntity> items){

        // Null input is ignored; anything else is appended and the list is redrawn.
        if (items != null){

            this.items.addAll(items);
            notifyDataSetChanged();

        }

    }
    //初始化
    public void remove(){
        // Empties the list in place; nothing here triggers a redraw.
        items.clear();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position from getItemId, not the message entity.
        return getItemId(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

       LiveViewHolder holder = null;

        // A row is inflated and bound only when there is nothing to recycle; a recycled row brings
        // its holder back from the tag.
        if (convertView == null){

            convertView = View.inflate(context, R.layout.item_live_chat,null);

            holder = new LiveViewHolder(convertView);

            convertView.setTag(holder);

        }else {

            holder = (LiveViewHolder) convertView.getTag();
        }

        String image = items.get(position).getAva();
        RequestOptions options = new RequestOptions().placeholder(R.drawable.head_commets);
        Glide.with(context).load(image).apply(options).into(holder.ivChat);
        holder.tvChatContent.setText(items.get(position).getContent());
        holder.tvChatName.setText(items.get(position).getNick());
        holder.tvChatTime.setText(Utils.timeMinute(String.valueOf(items.get(position).getTime())));

        return convertView;
    }


    /**
     * ButterKnife.bind fills these fields through LiveMessageAdapter$LiveViewHolder_ViewBinding.
     */
    class LiveViewHolder{

        @BindView(R.id.iv_chat)
        CircleImageView ivChat;

        @BindView(R.id.tv_chat_name)
        TextView tvChatName;

        @BindView(R.id.tv_chat_time)
        TextView tvChatTime;

        @BindView(R.id.tv_chat_content)
        TextView tvChatContent;


        LiveViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


}
