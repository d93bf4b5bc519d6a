/*
 * Binds the webview and pdfView fields of a LoadPDFActivity from a root view.
 * findRequiredViewAsType fails at bind time if either id is missing or has another type.
 */
package lannobex.lannobex.Activity.CoursePlayActivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.barteksc.pdfviewer.PDFView;

import lannobex.lannobex.R;

public class LoadPDFActivity_ViewBinding<T extends LoadPDFActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LoadPDFActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    target.pdfView = Utils.findRequiredViewAsType(source, R.id.pdfView, "field 'pdfView'", PDFView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.webview = null;
    target.pdfView = null;

    this.target = null;
  }
}
