/*
 * Turns each filter condition string into a tag view for a FlowLayout by inflating R.layout.tv
 * with the context given at construction.
 */
package lannobex.lannobex.Adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

import lannobex.lannobex.R;

/**
 * 课程筛选条件的标签（类型、价格、状态、老师），每个标签是 R.layout.tv 的一个 TextView
 */
public class ConditionAdapter extends TagAdapter<String> {
    private Context mContext;

    public ConditionAdapter(Context context, List<String> conditions) {
        super(conditions);
        this.mContext = context;
    }

    @Override
    public View getView(FlowLayout parent, int position, String condition) {
        // With a null parent, every call inflates a new view. The cast requires the root of
        // R.layout.tv to be a TextView.
        TextView tv = (TextView) View.inflate(mContext, R.layout.tv, null);
        tv.setText(condition);
        return tv;
    }
}
