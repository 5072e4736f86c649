/*
 * Shows the clubs available to an account, lets the user pick one and saves that choice. initView
 * reads the account and entry source from the intent and asks ClubPresenter to load clubs. The
 * presenter calls back into showClubs, which preselects a default when nothing is selected and
 * hands the list to ClubAdapter. The toolbar's right button finds the selected club, stores its id
 * and name in fields and asks the presenter to save. onSaveSuccess then writes those same fields
 * to UserSession, so they must be set before the save request is sent. A LoginExceptionEvent
 * closes the screen.
 */
package com.jd.mooqi.user.profile.club;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.jd.common.widget.CustomToolbar;
import com.jd.etonkids.R;
import com.jd.mooqi.App;
import com.jd.mooqi.base.BaseActivity;
import com.jd.mooqi.base.BasePresenter;
import com.jd.mooqi.event.ClubEvent;
import com.jd.mooqi.event.LoginExceptionEvent;
import com.jd.mooqi.user.UserSession;

import java.util.List;

public class ClubActivity extends BaseActivity implements ClubView {

    @BindView(R.id.customToolbar)
    CustomToolbar mCustomToolbar;

    @BindView(R.id.rv)
    RecyclerView mRecyclerView;

    /**
     * Account name from the ACCOUNT extra, sent with both the load request and the save request.
     */
    String account;

    /**
     * Set in the toolbar click handler just before the save request, and read in onSaveSuccess to
     * persist the choice together with selectedClubName.
     */
    String selectedClubId;

    String selectedClubName;

    /**
     * Value of the FROM extra. REGISTER hides the back arrow and sends a successful save to the
     * main screen instead of showing a toast.
     */
    String entrySource;

    ClubAdapter clubAdapter;

    @Override
    protected BasePresenter createPresenter() {
        return createClubPresenter();
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        account = getIntent().getStringExtra("ACCOUNT");
        entrySource = getIntent().getStringExtra("FROM");
        // With no account nothing is set up: the adapter stays null, no load happens, no
        // right-button listener is set and the back arrow keeps its layout default.
        if (TextUtils.isEmpty(account)) {
            return;
        }
        clubAdapter = new ClubAdapter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(clubAdapter);
        ((ClubPresenter) presenter).loadClubs(account);
        if (TextUtils.equals(entrySource, "REGISTER")) {
            mCustomToolbar.setShowNavigationBack(false);
        } else {
            mCustomToolbar.setShowNavigationBack(true);
        }

        mCustomToolbar.setRightBtnOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                List<ClubModel> list = clubAdapter.getData();
                // Each selected item sends its own update request, and the fields end up holding
                // the last one. With none selected, nothing is sent.
                for (ClubModel model : list) {
                    if (model.isSelected()) {
                        selectedClubId = model.id;
                        selectedClubName = model.clubName;
                        ((ClubPresenter) presenter).updateClub(account, selectedClubId);
                    }
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_club;
    }


    protected ClubPresenter createClubPresenter() {
        return new ClubPresenter(this);
    }

    @Override
    public void showClubs(List<ClubModel> data) {
        Boolean hasSelected = false;
        String defaultClubId = null;
        // The loop stops at the first selected club, so it only records a default that appears
        // before that club. With nothing selected it scans every item, and the last name
        // containing the fixed substring wins. Example: for names [Ax, B, Cx], where x is the
        // substring and none is selected, C's id becomes the default.
        for (ClubModel model : data) {
            if (model.clubName.contains("金源")) {
                defaultClubId = model.id;
            }
            if (model.isSelected()) {
                hasSelected = true;
                break;
            }
        }
        // Nothing selected yet: preselect the default club
        if (!hasSelected && defaultClubId != null) {
            for (ClubModel model : data) {
                if (TextUtils.equals(defaultClubId, model.id)) {
                    model.setSelected(true);
                    break;
                }
            }
        }
        clubAdapter.setData(data);
    }

    @Override
    public void showLoadError(String msg) {
        showToast(msg);
    }

    @Override
    public void onSaveSuccess(String msg) {

        UserSession.saveClub(selectedClubId, selectedClubName);
        if (TextUtils.equals(entrySource, "REGISTER")) {
            App.startMainActivity(this);
        } else {
            showToast(getString(R.string.update_succeed));
        }

        // Posted before finish so that subscribers elsewhere can react to the new club.
        RxBus.get().post(new ClubEvent());
        finish();
    }

    @Override
    public void showSaveError(String msg) {
        showToast(msg);
    }

    @Subscribe
    public void finishPage(LoginExceptionEvent event) {
        finish();
    }
}
