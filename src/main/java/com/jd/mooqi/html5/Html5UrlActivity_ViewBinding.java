/*
 * Looks up four views of the activity by id, assigns them to its fields, and sets those fields
 * back to null on unbind.
 */
package com.jd.mooqi.html5;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jd.common.widget.CustomToolbar;
import com.jd.common.widget.webview.BaseWebView;
import com.jd.etonkids.R;

public class Html5UrlActivity_ViewBinding implements Unbinder {
  private Html5UrlActivity target;

  public Html5UrlActivity_ViewBinding(Html5UrlActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view has a
    // different type.
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.web_layout, "field 'mLayout'", LinearLayout.class);
    target.mCustomToolbar = Utils.findRequiredViewAsType(source, R.id.customToolbar, "field 'mCustomToolbar'", CustomToolbar.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_wapload, "field 'mProgressBar'", ProgressBar.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.wv_wap, "field 'mWebView'", BaseWebView.class);
  }

  @Override
  public void unbind() {
    Html5UrlActivity target = this.target;
    // A second unbind throws, because the first one clears target before it nulls the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayout = null;
    target.mCustomToolbar = null;
    target.mProgressBar = null;
    target.mWebView = null;
  }
}
