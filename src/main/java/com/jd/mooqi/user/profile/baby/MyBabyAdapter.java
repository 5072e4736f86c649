/*
 * Binds each MyBabyModel to a row of the same layout, showing the name and wiring two taps. The
 * name area opens the add or edit screen with that row's model. The face area starts the
 * verification code screen with the baby's id as an integer.
 */
package com.jd.mooqi.user.profile.baby;

import android.content.Context;
import android.view.View;

import com.jd.etonkids.R;
import com.jd.mooqi.App;
import com.yat3s.library.adapter.BaseAdapter;
import com.yat3s.library.adapter.BaseViewHolder;

public class MyBabyAdapter extends BaseAdapter<MyBabyModel> {
    private boolean showAddItem;

    public MyBabyAdapter(Context context) {
        super(context);
    }

    public void setShowAddItem(boolean showAddItem) {
        this.showAddItem = showAddItem;
    }

    @Override
    protected void bindDataToItemView(BaseViewHolder holder, final MyBabyModel model, final int position) {
        holder.setText(R.id.tv_baby_name, model.babyName);
        holder.setOnClickListener(R.id.ll_baby_name_layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.startAddOrEditBaby(getContext(), model);
            }
        });
        holder.setOnClickListener(R.id.ll_baby_face_layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Integer.valueOf throws NumberFormatException when the id is not a decimal
                // integer, so the tap only works for numeric ids.
                App.startGetVerificationCode(getContext(), 2, Integer.valueOf(model.id), null);
            }
        });
    }

    @Override
    protected int getItemViewLayoutId(int position, MyBabyModel model) {
        return R.layout.item_my_baby;
    }
}
