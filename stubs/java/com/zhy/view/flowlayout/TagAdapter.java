// Stand-in for zhy flowlayout (com.zhy.view.flowlayout.TagAdapter), not served by any registry:
// the tags' data, their views, and the positions to show as selected.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class TagAdapter<T> {
    private final List<T> mTagDatas;
    private OnDataChangedListener mOnDataChangedListener;
    private final Set<Integer> mCheckedPosList = new HashSet<>();

    interface OnDataChangedListener {
        void onChanged();
    }

    public TagAdapter(List<T> datas) {
        mTagDatas = datas;
    }

    void setOnDataChangedListener(OnDataChangedListener listener) {
        mOnDataChangedListener = listener;
    }

    /** 预先选中的位置（不传参数则全部不选） */
    public void setSelectedList(int... poses) {
        // Only this varargs form exists in the stub; the library also takes a Set of positions. In
        // both, the new positions replace the previous selection and the layout is notified.
        mCheckedPosList.clear();
        for (int pos : poses) {
            mCheckedPosList.add(pos);
        }
        notifyDataChanged();
    }

    Set<Integer> getPreCheckedList() {
        return mCheckedPosList;
    }

    public int getCount() {
        return mTagDatas == null ? 0 : mTagDatas.size();
    }

    public void notifyDataChanged() {
        if (mOnDataChangedListener != null) {
            mOnDataChangedListener.onChanged();
        }
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /** 选中时回调，子类可改变标签样式 */
    public void onSelected(int position, View view) {
    }

    /** 取消选中时回调 */
    public void unSelected(int position, View view) {
    }
}
