/*
 * Shows a list of subject names and marks the selected one by its row background. getView reuses a
 * ViewHolder kept in the row tag, sets the name, and compares the position with checkPosition to
 * choose White or color_ff. setCheck moves the selection and redraws the list. Row 0 starts
 * selected.
 */
package lannobex.lannobex.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import lannobex.lannobex.R;

public class SubjectListAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> subjectList;
    private int checkPosition = 0;

    public SubjectListAdapter(Context context, List<String> subjectList) {
        this.mContext = context;
        this.subjectList =subjectList;
    }

    @Override
    public int getCount() {
        // There is no null check here. The list passed to the constructor must be non-null, or
        // this throws as soon as the list view asks for the count.
        return subjectList.size();
    }

    @Override
    public Object getItem(int position) {
        return subjectList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //加载项目列表
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_text_professional, null);
            convertView.setTag(new ViewHolder(convertView));
        }

        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        viewHolder.tv_course_professional.setText(subjectList.get(position));

        // Both branches set the background, so a recycled row that used to be selected loses its
        // highlight.
        if (position == checkPosition) {
            viewHolder.rl_screen_item.setBackgroundColor(mContext.getResources().getColor(R.color.White));
        } else {
            viewHolder.rl_screen_item.setBackgroundColor(mContext.getResources().getColor(R.color.color_ff));
        }

        return convertView;
    }

    class ViewHolder {
        TextView tv_course_professional;
        RelativeLayout rl_screen_item;

        public ViewHolder(View convertView) {
            tv_course_professional = (TextView) convertView.findViewById(R.id.tv_course_professional);
            // The row's container, whose background colour marks the selected row.
            rl_screen_item = (RelativeLayout) convertView.findViewById(R.id.rl_screen_item);
        }
    }

    public void setCheck(int mCheckPosition) {
        checkPosition = mCheckPosition;
        // Redraws so that the old and the new selected rows swap backgrounds.
        notifyDataSetChanged();
    }
}
