/*
 * Looks up the preview screen's toolbar, progress bar and web view by id inside the source view
 * and stores them in the activity's package-visible fields. unbind clears those fields and the
 * target reference.
 */
package com.jd.mooqi.user.album;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jd.common.widget.CustomToolbar;
import com.jd.common.widget.webview.BaseWebView;
import com.jd.etonkids.R;

public class DynamicAlbumPreviewActivity_ViewBinding implements Unbinder {
  private DynamicAlbumPreviewActivity target;

  public DynamicAlbumPreviewActivity_ViewBinding(DynamicAlbumPreviewActivity target,
      View source) {
    this.target = target;

    target.mCustomToolbar = Utils.findRequiredViewAsType(source, R.id.customToolbar, "field 'mCustomToolbar'", CustomToolbar.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_wapload, "field 'mProgressBar'", ProgressBar.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.wv_wap, "field 'mWebView'", BaseWebView.class);
  }

  @Override
  public void unbind() {
    DynamicAlbumPreviewActivity target = this.target;
    // The target is nulled on the first unbind, so a second call throws instead of clearing fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCustomToolbar = null;
    target.mProgressBar = null;
    target.mWebView = null;
  }
}
