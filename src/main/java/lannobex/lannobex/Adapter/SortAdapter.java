/*
 * Shows a list of plain strings and gives the selected row a different text colour from the rest.
 * getView reuses a ViewHolder stored in each row's tag and picks the colour by comparing the row
 * position with checkPosition. setCheck changes that index and redraws the list. Row 0 starts
 * selected.
 */
package lannobex.lannobex.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import lannobex.lannobex.R;

public class SortAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> strings;
    /**
     * Index of the highlighted row. A value outside 0..count-1 highlights no row at all.
     */
    private int checkPosition = 0;

    public SortAdapter(Context context, List<String> strings) {
        this.mContext = context;
        this.strings = strings;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list never asks getItem or getView for a row.
        return strings == null ? 0 : strings.size();
    }

    @Override
    public Object getItem(int position) {
        return strings.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //加载项目列表
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_text_bygone, null);
            convertView.setTag(new ViewHolder(convertView));
        }

        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        viewHolder.tv_course_professional.setText(strings.get(position));

        // Only the checked row uses color_53 and every other row uses color_33. Setting the colour
        // in both branches also resets a recycled row that was highlighted before.
        if (position == checkPosition) {
            viewHolder.tv_course_professional.setTextColor(mContext.getResources().getColor(R.color.color_53));
        } else {
            viewHolder.tv_course_professional.setTextColor(mContext.getResources().getColor(R.color.color_33));
        }

        return convertView;
    }

    class ViewHolder {
        TextView tv_course_professional;

        public ViewHolder(View convertView) {
            tv_course_professional = (TextView) convertView.findViewById(R.id.tv_course_professional);
        }
    }

    public void setCheck(int mCheckPosition) {
        checkPosition = mCheckPosition;
        // Redrawing makes the old and the new selection swap colours at once.
        notifyDataSetChanged();
    }
}
