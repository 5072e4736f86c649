/*
 * Shows one baby's name, sex and birthday for adding or editing, and sends the result through
 * MyBabyPresenter. initView fills the fields from the "baby_model" extra, with a placeholder name
 * and today's date as defaults. It also wires each row: the name row opens a separate screen for a
 * result, while sex and birthday use pickers. The toolbar's right button builds a fresh
 * MyBabyModel from the shown text. It calls addBaby when the passed model has no id and updateBaby
 * otherwise. The presenter then calls back the AddBabyView methods, and success closes the screen.
 */
package com.jd.mooqi.user.profile.baby;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.jd.common.util.TimeUtil;
import com.jd.common.widget.BottomSheetLayout;
import com.jd.common.widget.CustomToolbar;
import com.jd.etonkids.R;
import com.jd.mooqi.App;
import com.jd.mooqi.base.BaseActivity;
import com.jd.mooqi.event.LoginExceptionEvent;

public class AddOrEditBabyActivity extends BaseActivity implements AddBabyView {

    @BindView(R.id.customToolbar)
    CustomToolbar mCustomToolbar;
    @BindView(R.id.ll_baby_name_layout)
    LinearLayout mNameLayout;
    @BindView(R.id.ll_baby_sex_layout)
    LinearLayout mSexLayout;
    @BindView(R.id.ll_baby_birthday_layout)
    LinearLayout mBirthdayLayout;
    @BindView(R.id.tv_baby_name)
    TextView mTvName;
    @BindView(R.id.tv_baby_sex)
    TextView mTvSex;
    @BindView(R.id.tv_baby_birthday)
    TextView mTvBirthday;
    /**
     * Model passed in by the caller. On save only its id is read, to choose add or update and to
     * carry the id into the update.
     */
    private MyBabyModel babyModel;

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        mTvName.setText("小明");
        // The month is shifted by one because the date picker below takes TimeUtil.getMonth()
        // directly as its zero-based month. Month and day are then zero-padded, so 3 and 7 become
        // "03" and "07", the same format onDateSet writes.
        int month = TimeUtil.getMonth() + 1;
        int day = TimeUtil.getDay();
        String s_month = month < 10 ? "0" + month : "" + month;
        String s_day = day < 10 ? "0" + day : "" + day;
        mTvBirthday.setText(TimeUtil.getYear() + "-" + s_month + "-" + s_day);
        if (getIntent() != null) {
            // Fields of the extra replace the defaults only when non-empty, and a model with an
            // empty id leaves the toolbar title unchanged, marking add mode.
            babyModel = (MyBabyModel) getIntent().getSerializableExtra("baby_model");
            if (!TextUtils.isEmpty(babyModel.babyName)) mTvName.setText(babyModel.babyName);
            // Any non-empty sex other than "0" shows as girl.
            if (!TextUtils.isEmpty(babyModel.sex)) mTvSex.setText(TextUtils.equals(babyModel.sex, "0") ? "男" : "女");
            if (!TextUtils.isEmpty(babyModel.birthday)) mTvBirthday.setText(babyModel.birthday);
            if (!TextUtils.isEmpty(babyModel.id)) mCustomToolbar.setTitle("编辑宝宝");
        }
        mNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 is what onActivityResult checks to accept the returned name; the
                // current text is passed so the name screen opens prefilled.
                App.startBabyNameForResult(AddOrEditBabyActivity.this, 1, mTvName.getText().toString());
            }
        });
        mSexLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSexPicker();
            }
        });
        mBirthdayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBirthdayPicker();
            }
        });
        mCustomToolbar.setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new model is built, so the passed-in one is left unaltered; a sex label that
                // was never chosen maps to "1" in the check below.
                MyBabyModel model = new MyBabyModel();
                model.id = babyModel.id;
                model.babyName = mTvName.getText().toString();
                // sex is sent as "0" for boy, "1" for girl
                model.sex = TextUtils.equals(mTvSex.getText().toString(), "男") ? "0" : "1";
                model.birthday = mTvBirthday.getText().toString();
                // An empty or null id means add, as with the blank model from the list screen's
                // add button; otherwise the id is sent with the update.
                if (TextUtils.isEmpty(babyModel.id)) {// 添加
                    ((MyBabyPresenter) presenter).addBaby(model);
                } else {// 修改
                    ((MyBabyPresenter) presenter).updateBaby(model);
                }
            }
        });
    }

    /**
     * Bottom sheet with two options: position 0 writes boy and any other position writes girl.
     * Only the label changes until save.
     */
    public void showSexPicker() {
        String[] sexes = new String[]{"男", "女"};
        BottomSheetLayout bottomSheetLayout = new BottomSheetLayout(this);
        bottomSheetLayout.setItems(sexes);
        bottomSheetLayout.show();
        bottomSheetLayout.setOnItemClickListener(new BottomSheetLayout.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String item) {
                if (position == 0) {
                    mTvSex.setText("男");
                } else {
                    mTvSex.setText("女");
                }
            }
        });
    }

    /**
     * Opens on today's date and writes the chosen date as year-month-day with a one-based,
     * zero-padded month, so month 0 and day 5 give "-01-05".
     */
    public void showBirthdayPicker() {
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                month = month + 1;
                String s_month = month < 10 ? "0" + month : "" + month;
                String s_day = dayOfMonth < 10 ? "0" + dayOfMonth : "" + dayOfMonth;
                String time = year + "-" + s_month + "-" + s_day;
                mTvBirthday.setText(time);
            }
        }, TimeUtil.getYear(), TimeUtil.getMonth(), TimeUtil.getDay());
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request code 1 that has data counts; an empty or missing
        // "baby_name" clears the label.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            String babyName = data.getStringExtra("baby_name");
            if (!TextUtils.isEmpty(babyName)) {
                mTvName.setText(babyName);
            } else {
                mTvName.setText("");
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_add_baby;
    }

    @Override
    protected MyBabyPresenter createPresenter() {
        // This activity is an AddBabyView, so the constructor taking that type is used and the
        // presenter's add and edit callbacks land here.
        return new MyBabyPresenter(this);
    }

    /**
     * Called after the server reports code 0 for an add; closing returns to the list screen, which
     * reloads in onResume.
     */
    @Override
    public void onAddSuccess() {
        Toast.makeText(this, "添加成功", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void showAddErrorToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onEditSuccess() {
        Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void showErrorToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Subscribe
    public void finishPage(LoginExceptionEvent event) {
        finish();
    }
}
