/*
 * Lists the user's babies and is the entry point to adding or editing one. Each onResume asks
 * MyBabyPresenter to load the list, which comes back through showBabies into the adapter. Changes
 * made on the add or edit screen therefore appear on return. A Baby event on the RxBus renames
 * matching rows in place without a reload.
 */
package com.jd.mooqi.user.profile.baby;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.jd.common.widget.CustomToolbar;
import com.jd.etonkids.R;
import com.jd.mooqi.App;
import com.jd.mooqi.base.BaseActivity;
import com.jd.mooqi.event.LoginExceptionEvent;

import java.util.List;

public class MyBabyActivity extends BaseActivity implements MyBabyView {
    @BindView(R.id.customToolbar)
    CustomToolbar mCustomToolbar;
    @BindView(R.id.rv)
    RecyclerView mRecyclerView;
    MyBabyAdapter adapter;

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyBabyAdapter(this);
        adapter.setShowAddItem(true);
        mRecyclerView.setAdapter(adapter);
        mCustomToolbar.setRightBtnText("添加");
        // Add opens the edit screen with a blank model, whose null id makes it save as a new baby.
        mCustomToolbar.setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.startAddOrEditBaby(MyBabyActivity.this, new MyBabyModel());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((MyBabyPresenter) presenter).loadBabies();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mybaby;
    }

    @Override
    protected MyBabyPresenter createPresenter() {
        return new MyBabyPresenter(this);
    }

    @Subscribe
    public void editBabyName(Baby baby) {
        List<MyBabyModel> list = adapter.getData();
        for (MyBabyModel model : list) {
            if (model.id.equals(baby.id)) {
                model.babyName = baby.name;
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showBabies(List<MyBabyModel> models) {
        // A null result leaves the old list as shown; an empty one clears it.
        if (models != null) {
            adapter.setData(models);
        }
    }

    @Subscribe
    public void finishPage(LoginExceptionEvent event) {
        finish();
    }
}
