/*
 * Shows the agreement text from a string resource in one TextView and uses no presenter. The view
 * is found and filled in initView; onDestroy drops the reference. The screen closes itself when a
 * LoginExceptionEvent arrives through the @Subscribe method.
 */
package com.jd.mooqi.user.authorization;

import android.widget.TextView;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.jd.etonkids.R;
import com.jd.mooqi.base.BaseActivity;
import com.jd.mooqi.base.BasePresenter;
import com.jd.mooqi.event.LoginExceptionEvent;

public class AgreementActivity extends BaseActivity {

    TextView agreementView;

    @Override
    protected void initView() {
        agreementView = (TextView) this.findViewById(R.id.tv_agreement);
        String agreement = getResources().getString(R.string.agreement_text);
        agreementView.setText(agreement);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_agreement;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (agreementView != null) {
            agreementView.clearComposingText();
            agreementView = null;
        }
    }

    @Subscribe
    public void finishPage(LoginExceptionEvent exceptionEvent) {
        // A login exception closes this screen along with the other screens that subscribe to the
        // same event.
        finish();
    }
}
