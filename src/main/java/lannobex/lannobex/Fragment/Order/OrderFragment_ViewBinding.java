/*
 * Connects OrderFragment's three annotated view fields to views in the inflated layout and sets
 * them back to null on unbind.
 */
package lannobex.lannobex.Fragment.Order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ajguan.library.EasyRefreshLayout;

import lannobex.lannobex.R;

public class OrderFragment_ViewBinding<T extends OrderFragment> implements Unbinder {
    protected T target;

    @UiThread
    public OrderFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup is required: a missing id, or a view of another type, makes binding fail
        // with an exception that names the field.
        target.iv_no_order = Utils.findRequiredViewAsType(source, R.id.iv_no_order, "field 'iv_no_order'", ImageView.class);
        target.easylayout = Utils.findRequiredViewAsType(source, R.id.easylayout, "field 'easylayout'", EasyRefreshLayout.class);
        target.rv_content = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rv_content'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, so OrderFragment must call it only once, as its onDestroy does.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fields lets OrderFragment's request callbacks detect a destroyed view
        // through easylayout == null.
        target.iv_no_order = null;
        target.easylayout = null;
        target.rv_content = null;

        this.target = null;
    }
}
