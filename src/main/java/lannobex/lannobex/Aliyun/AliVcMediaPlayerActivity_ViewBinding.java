/*
 * Connects AliVcMediaPlayerActivity's view fields and its back-button click to the layout, and
 * undoes that connection in unbind. The constructor looks up the WebView, back image, centre title
 * and title bar by id, and routes back-button clicks to onViewClicked. unbind nulls those fields
 * and detaches the click listener.
 */
package lannobex.lannobex.Aliyun;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import lannobex.lannobex.R;
import lannobex.lannobex.View.TitleBar;

public class AliVcMediaPlayerActivity_ViewBinding<T extends AliVcMediaPlayerActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can remove the click listener.
   */
  private View ivBackView;

  @UiThread
  public AliVcMediaPlayerActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
    View view;
    // Looked up first as a plain View so that the same instance can both receive the listener and
    // be cast for the field.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // A debouncing listener, so rapid repeated taps do not call onViewClicked several times in a
    // row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    target.tvCenter = Utils.findRequiredViewAsType(source, R.id.tv_center, "field 'tvCenter'", TextView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.play_title_bar, "field 'titleBar'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a second call, because target is already null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.webView = null;
    target.ivBack = null;
    target.tvCenter = null;
    target.titleBar = null;

    // Removing the listener drops the activity reference it captured.
    ivBackView.setOnClickListener(null);
    ivBackView = null;

    this.target = null;
  }
}
