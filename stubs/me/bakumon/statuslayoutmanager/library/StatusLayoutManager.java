// Stand-in for me.bakumon.statuslayoutmanager.library.StatusLayoutManager (StatusLayoutManager library).
package me.bakumon.statuslayoutmanager.library;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Puts a status layout (empty, error or a custom one) in the place of a content view, with the
 * content view's layout params and index in its parent, and puts the content view back.
 */
public class StatusLayoutManager {

    private final View contentLayout;
    /**
     * Empty and error layout ids left unset stay 0 in this stub, so inflating them fails, whereas
     * the library falls back to its own default empty and error layouts.
     */
    private final int emptyLayoutId;
    private final int emptyClickViewId;
    private final int errorLayoutId;
    private final int errorClickViewId;
    private final OnStatusChildClickListener listener;

    private View currentLayout;

    private StatusLayoutManager(Builder builder) {
        contentLayout = builder.contentLayout;
        emptyLayoutId = builder.emptyLayoutId;
        emptyClickViewId = builder.emptyClickViewId;
        errorLayoutId = builder.errorLayoutId;
        errorClickViewId = builder.errorClickViewId;
        listener = builder.listener;
        currentLayout = contentLayout;
    }

    public void showSuccessLayout() {
        replaceLayout(contentLayout);
    }

    public void showEmptyLayout() {
        // This stub inflates a new empty layout on every call, where the library inflates it once
        // and then reuses that view; the error and custom layouts below do the same.
        View layout = inflate(emptyLayoutId);
        bindClick(layout, emptyClickViewId, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onEmptyChildClick(view);
                }
            }
        });
        replaceLayout(layout);
    }

    public void showErrorLayout() {
        View layout = inflate(errorLayoutId);
        bindClick(layout, errorClickViewId, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onErrorChildClick(view);
                }
            }
        });
        replaceLayout(layout);
    }

    public void showCustomLayout(int layoutId, int... clickViewIds) {
        View layout = inflate(layoutId);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onCustomerChildClick(view);
                }
            }
        };
        if (clickViewIds != null) {
            for (int id : clickViewIds) {
                bindClick(layout, id, click);
            }
        }
        replaceLayout(layout);
    }

    private View inflate(int layoutId) {
        ViewGroup parent = (ViewGroup) currentLayout.getParent();
        return LayoutInflater.from(contentLayout.getContext()).inflate(layoutId, parent, false);
    }

    private static void bindClick(View layout, int viewId, View.OnClickListener click) {
        View clickView = layout.findViewById(viewId);
        if (clickView != null) {
            clickView.setOnClickListener(click);
        }
    }

    private void replaceLayout(View layout) {
        if (layout == currentLayout) {
            return;
        }
        ViewGroup parent = (ViewGroup) currentLayout.getParent();
        if (parent == null) {
            return;
        }
        int index = parent.indexOfChild(currentLayout);
        parent.removeViewAt(index);
        if (layout.getParent() != null) {
            ((ViewGroup) layout.getParent()).removeView(layout);
        }
        parent.addView(layout, index, contentLayout.getLayoutParams());
        currentLayout = layout;
    }

    public static final class Builder {

        private final View contentLayout;
        private int emptyLayoutId;
        private int emptyClickViewId;
        private int errorLayoutId;
        private int errorClickViewId;
        private OnStatusChildClickListener listener;

        public Builder(View contentLayout) {
            this.contentLayout = contentLayout;
        }

        public Builder setEmptyLayout(int layoutId) {
            emptyLayoutId = layoutId;
            return this;
        }

        public Builder setEmptyClickViewID(int viewId) {
            emptyClickViewId = viewId;
            return this;
        }

        public Builder setErrorLayout(int layoutId) {
            errorLayoutId = layoutId;
            return this;
        }

        public Builder setErrorClickViewID(int viewId) {
            errorClickViewId = viewId;
            return this;
        }

        public Builder setOnStatusChildClickListener(OnStatusChildClickListener listener) {
            this.listener = listener;
            return this;
        }

        public StatusLayoutManager build() {
            return new StatusLayoutManager(this);
        }
    }
}
