/*
 * Fills a grid of subject tiles with at most eight cells. When there are seven or more subjects,
 * the first seven are shown and are followed by a final "全部" cell with a bundled image. Each
 * recycled cell keeps a ViewHolder in its tag. Titles come from the subject, and images load
 * through Glide, falling back to a bundled drawable on error.
 */
package lannobex.lannobex.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import lannobex.lannobex.Entity.BannerEntity;
import lannobex.lannobex.R;

public class GridViewAdapter extends BaseAdapter {
	Context context;
	List<BannerEntity.EntityBean.SubjectRecommendListBean>subjects;

	public GridViewAdapter(Context context, List<BannerEntity.EntityBean.SubjectRecommendListBean> subjects) {
		this.context = context;
		this.subjects = subjects;
	}

	@Override
	public int getCount() {
		// Seven or more subjects always give eight cells: for example, 10 subjects use positions
		// 0–6 for subjects and position 7 for "全部". Fewer than seven give one cell per subject,
		// and a null list gives none.
		return subjects==null?0:subjects.size()>=7?8:subjects.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemId(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = View.inflate(context, R.layout.item_gridview, null);
			ViewHolder holder = new ViewHolder();
			holder.image=(ImageView)convertView.findViewById(R.id.image);
			holder.textview=(TextView)convertView.findViewById(R.id.textview111);
			convertView.setTag(holder);
		}

		ViewHolder tag = (ViewHolder) convertView.getTag();
		// subjects is read directly here, so it is non-null whenever getCount is above zero.
		int subjectCount=subjects.size();
		RequestOptions options = new RequestOptions().centerCrop().error(R.drawable.acquiescence);
		if(subjectCount>=7){
			// Positions 0 to 6 show subjects, and position 7, the only other one getCount allows,
			// shows "全部".
			if(position<=6){
				tag.textview.setText(subjects.get(position).getTitle());
				String url="https://courses.example"+subjects.get(position).getImagesUrl();
				Glide.with(context).load(url).apply(options).into(tag.image);
			}else{
				tag.textview.setText("全部");
				Glide.with(context).load(R.drawable.eight).apply(options).into(tag.image);
			}

		}else if (subjectCount<7&&subjectCount>0){
			if (position<=subjectCount){
				tag.textview.setText(subjects.get(position).getTitle());
				String url="https://courses.example"+subjects.get(position).getImagesUrl();
				Glide.with(context).load(url).apply(options).into(tag.image);
			}else {
				tag.textview.setText("全部");
				Glide.with(context).load(R.drawable.eight).apply(options).into(tag.image);
			}

		}
		return convertView;
	}

	class ViewHolder{
		ImageView image;
		TextView textview;
	}
}
