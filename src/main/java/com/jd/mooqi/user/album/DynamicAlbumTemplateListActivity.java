/*
 * Shows album templates as a paged, two-column grid. The user picks one and moves on to photo
 * selection with the album name, the template id and the template's picture count. On first load
 * it shows loading and requests page 1. Pull-to-refresh and retry also request page 1, while
 * load-more requests the page after the inherited currentPage. The presenter returns each page
 * through showTemplates, which hides loading and passes the page to the inherited showPageData.
 */
package com.jd.mooqi.user.album;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.jd.common.widget.CustomToolbar;
import com.jd.etonkids.R;
import com.jd.mooqi.App;
import com.jd.mooqi.base.BasePageActivity;
import com.jd.mooqi.base.BasePageModel;
import com.jd.mooqi.base.BasePresenter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.List;

public class DynamicAlbumTemplateListActivity extends BasePageActivity implements DynamicAlbumTemplateView {
    @BindView(R.id.customToolbar)
    CustomToolbar mCustomToolbar;
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.btn_next_setp)
    Button mBtnNextSetp;

    String albumName;
    /**
     * Two columns, matching the adapter, which sizes each tile to half the usable screen width.
     */
    private final int spanCount = 2;
    private final int pageSize = 10;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dynamic_album_template;
    }

    /**
     * Builds the presenter bound to this template view.
     */
    protected DynamicAlbumPresenter newPresenter() {
        return new DynamicAlbumPresenter(this);
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();

    }

    @Override
    protected void initView() {
        super.initView();
        readIntentExtras();
        setupListeners();
        // The adapter is stored in the inherited adapter field, so later code casts it back to
        // DynamicAlbumTemplateListAdapter to read the selection.
        adapter = new DynamicAlbumTemplateListAdapter(this);
        mRv.setLayoutManager(new GridLayoutManager(this, spanCount));
        mRv.setAdapter(adapter);

        showLoading();
        ((DynamicAlbumPresenter) presenter).loadTemplates(1, pageSize);
    }

    @Override
    protected void onRefresh(RefreshLayout refreshLayout) {
        ((DynamicAlbumPresenter) presenter).loadTemplates(1, pageSize);
    }

    @Override
    protected void onLoadMore(RefreshLayout refreshLayout) {
        ((DynamicAlbumPresenter) presenter).loadTemplates(currentPage + 1, pageSize);

    }

    private void setupListeners() {
        mCustomToolbar.setLeftBtnOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mBtnNextSetp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = ((DynamicAlbumTemplateListAdapter) adapter).getSelectedPosition();
                // -1 is the adapter's starting value and means no tile has been tapped yet.
                if (position == -1) {
                    showToast("您未选择相册模板哦~");
                } else {
                    List<AlbumTemplateModel> models = ((DynamicAlbumTemplateListAdapter) adapter).getData();
                    // The selected index is used to index the adapter's current data. A null or
                    // empty list, or a null entry, makes the tap do nothing.
                    if (models != null && models.size() > 0) {
                        AlbumTemplateModel model = models.get(position);
                        if (model != null) {
                            App.startAlbumPhotoSelect(DynamicAlbumTemplateListActivity.this, albumName, model.id, model.picNum);
                        }
                    }
                }
            }
        });
    }

    private void readIntentExtras() {
        // May be null if the extra is missing. It is passed on to photo selection unchanged.
        albumName = getIntent().getStringExtra("extra_album_name");
    }

    @Override
    protected void onRetry() {

        ((DynamicAlbumPresenter) presenter).loadTemplates(1, pageSize);
    }

    @Override
    public void showTemplates(BasePageModel<AlbumTemplateModel> model) {
        hideLoading();
        showPageData(model);
    }
}
