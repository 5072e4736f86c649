/*
 * Butter Knife binding that finds web_layout in the source view and assigns it to the activity's
 * mLayout, then clears that field again on unbind.
 */
package com.jd.mooqi.html5;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jd.etonkids.R;

public class Html5Activity_ViewBinding implements Unbinder {
  private Html5Activity target;

  public Html5Activity_ViewBinding(Html5Activity target, View source) {
    this.target = target;

    target.mLayout = Utils.findRequiredViewAsType(source, R.id.web_layout, "field 'mLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    Html5Activity target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayout = null;
  }
}
