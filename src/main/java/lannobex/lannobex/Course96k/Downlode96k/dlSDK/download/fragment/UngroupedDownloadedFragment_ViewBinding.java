/*
 * Binds UngroupedDownloadedFragment's ListView and empty layout to the views with those ids under
 * the given root, and nulls both fields on unbind. Construction fails when either view is missing
 * or has the wrong type.
 */
package lannobex.lannobex.Course96k.Downlode96k.dlSDK.download.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lannobex.lannobex.R;

public class UngroupedDownloadedFragment_ViewBinding<T extends UngroupedDownloadedFragment> implements Unbinder {
  protected T target;

  @UiThread
  public UngroupedDownloadedFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.downloadedListView = Utils.findRequiredViewAsType(source, R.id.downloading_list_view, "field 'downloadedListView'", ListView.class);
    target.nullLayout = Utils.findRequiredViewAsType(source, R.id.null_layout, "field 'nullLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The first unbind sets target to null, so calling it a second time throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.downloadedListView = null;
    target.nullLayout = null;

    this.target = null;
  }
}
