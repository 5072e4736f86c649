// Stand-in for me.bakumon.statuslayoutmanager.library.OnStatusChildClickListener (StatusLayoutManager library).
package me.bakumon.statuslayoutmanager.library;

import android.view.View;

/**
 * Receives taps on the click views of the status layouts.
 */
public interface OnStatusChildClickListener {

    void onEmptyChildClick(View view);

    void onErrorChildClick(View view);

    void onCustomerChildClick(View view);
}
