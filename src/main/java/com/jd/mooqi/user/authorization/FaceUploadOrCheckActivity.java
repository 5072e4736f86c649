/*
 * Runs liveness detection through the LiveDetectActivity base class and sends the encrypted result
 * to the face API. Intent extra "type" chooses the action: 1 verifies the face, and on success
 * saves the returned account and opens MainActivity; 2 uploads it and turns the face switch on.
 * "level" becomes part of the member key. Detection failures, interruptions and auth failures show
 * a dialog that either retries with startDetect or closes the screen. Requests run on the io
 * scheduler, report on the main thread, and are collected in a CompositeSubscription that
 * onDestroy unsubscribes.
 */
package com.jd.mooqi.user.authorization;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.jd.common.widget.LoadingView;
import com.jd.etonkids.R;
import com.jd.mooqi.MainActivity;
import com.jd.mooqi.config.RestClient;
import com.jd.mooqi.event.LoginExceptionEvent;
import com.jd.mooqi.user.UserSession;
import com.jd.mooqi.user.profile.face.FaceRequestBody;
import com.jd.network.component.JDException;
import com.jd.network.component.ResultCallback;

import ejoy.livedetector.LiveDetectActivity;
import ejoy.livedetector.model.DetectResult;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class FaceUploadOrCheckActivity extends LiveDetectActivity
        implements LiveDetectActivity.DetectCallback, LiveDetectActivity.LivenessCallback, LiveDetectActivity.PrestartCallback {
    private int actionType;
    private int level;

    private LoadingView loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so a LoginExceptionEvent can finish this
        // screen while it exists.
        RxBus.get().register(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        loadingView = new LoadingView(this);
        // The casts choose which overload of setCallback() receives this activity.
        this.setCallback((DetectCallback)this);
        this.setCallback((PrestartCallback)this);
        this.setCallback((LivenessCallback)this);
        // startCode is a field initializer, which runs during construction, so it is already set
        // when onCreate passes it on.
        this.setStartCode(startCode);
        if(getIntent()!=null) {
            // Without the extra, the action defaults to 1 (verify) and level to -1.
            actionType = getIntent().getIntExtra("type", 1);
            level = getIntent().getIntExtra("level", -1);
            Log.w("FaceUploadOrCheck", "action-->" + actionType + " level-->" + level);
        }
    }

    public byte[] startCode = new byte[]{0,0,0,1};
    @Override
    public void onLivenessPassed(DetectResult detectResult) {
    }

    @Override
    public void onPrestart(DetectStatus detectStatus) {//1、预检失败
        // FAILED offers a retry dialog, NO_PERMISSION closes the screen, and any other status is
        // ignored here.
        if (detectStatus == DetectStatus.FAILED) {
            Toast.makeText(this, "检测超时", Toast.LENGTH_SHORT).show();
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle("预检失败").setIcon(R.mipmap.ic_launcher).setMessage("是否重试").setPositiveButton("是", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startDetect();
                }
            }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            dialog.create().show();
        } else {
            if (detectStatus == DetectStatus.NO_PERMISSION) {//2、预检失败无权限
                Log.e("permission", "无权限");
                // finish() only requests closing, so the toast after it is still shown.
                this.finish();
                Toast.makeText(this, "无权限", Toast.LENGTH_LONG).show();

            }
        }
    }

    @Override
    public void onCameraOpenFailed() {//3、打开相机失败
        this.finish();
        Toast.makeText(this, "打开相机失败，请确认已开启相机权限", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onInterrupted() {//4、识别中断弹框
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("识别中断").setIcon(R.mipmap.ic_launcher).setMessage("是否重试").setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startDetect();
            }
        }).setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        dialog.create().show();
    }
    private long startTime = 0;
    @Override
    public void onLivenessStep(int resultType, int resultCode) {
    }

    @Override
    public void onDetectFinished(DetectResult detectResult) {//检测完成，提交检测结果
        // Without a user id no member key can be built, so nothing is submitted and the screen
        // stays open.
        if(TextUtils.isEmpty(UserSession.getUserId())){
            Toast.makeText(this, "id为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // Example: user id "42" and level 3 give "swim_member_42_3"; a missing level gives
        // "swim_member_42_-1".
        String memberKey = "swim_member_" + UserSession.getUserId() + "_" + level;
        try {
            startTime = System.currentTimeMillis();
            // Any actionType other than 1 or 2 submits nothing and leaves the screen open.
            if(actionType == 1) {
                submitFaceData(memberKey, detectResult.getEncryptedKey(), detectResult.getEncryptedPayload(), "10001");
            }
            else if(actionType == 2) {
                // For upload, the payload is sent as a one-element image array with ak "4", and
                // the encrypted key is passed as extra.
                submitFaceImages(memberKey, detectResult.getEncryptedKey(), "4", new String[]{detectResult.getEncryptedPayload()});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void submitFaceData(String memberKey, String encryptKey, String fardata, String ak) {
        // The loading view is shown before the request; every callback path hides it again.
        showLoading();
        subscriptions.add(RestClient.getFaceApiService().verifyFace(new
                FaceRequestBody(memberKey, encryptKey, fardata, ak)).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new ResultCallback<FaceModel>() {
                    @Override
                    protected void onFailure(JDException jdException) {
                        onFaceFailed("验证失败");
                        hideLoading();
                    }

                    @Override
                    protected void onSuccess(FaceModel faceModel) {
                        // Status "1000" is success. Otherwise the server's msg is passed on if
                        // present, and a fixed text is used if not.
                        if (faceModel != null && TextUtils.equals(faceModel.status, "1000")) {
                            onFaceSuccess(faceModel.data);
                        } else if (faceModel != null && !TextUtils.isEmpty(faceModel.msg)) {
                            onFaceFailed(faceModel.msg);
                        } else {
                            onFaceFailed("验证失败");
                        }
                        // onFaceSuccess and onFaceFailed have already called finish(), which does
                        // not destroy at once, so the loading view is still dismissed here.
                        hideLoading();
                    }
                })
        );
    }

    public void submitFaceImages(String memberKey, String extra, String ak, String[] imgs) {
        showLoading();
        subscriptions.add(RestClient.getFaceApiService().uploadFace(new
                FaceRequestBody(memberKey, imgs, ak, extra)).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new ResultCallback<FaceModel>() {
                    @Override
                    protected void onFailure(JDException jdException) {
                        // A transport or server error ends the screen the same way as a rejected
                        // upload.
                        onFaceFailed("上传失败");
                        hideLoading();
                    }

                    @Override
                    protected void onSuccess(FaceModel faceModel) {
                        if (faceModel != null && TextUtils.equals(faceModel.status, "1000")) {
                            onFaceSuccess(faceModel.data);
                        } else if (faceModel != null && !TextUtils.isEmpty(faceModel.msg)) {
                            onFaceFailed(faceModel.msg);
                        } else {
                            onFaceFailed("上传失败");
                        }
                        hideLoading();
                    }
                })
        );
    }

    @Override
    public void onAuthFailed(int resultType, int resultCode) {//认证失败
        // Same retry-or-close dialog as for an interrupted detection, preceded by a short toast.
        Toast.makeText(this, "认证失败~", Toast.LENGTH_SHORT).show();

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("认证失败").setIcon(R.mipmap.ic_launcher).setMessage("是否重试").setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startDetect();
            }
        }).setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        dialog.create().show();
    }

    /**
     * Initialized at construction; onDestroy unsubscribes it so pending requests stop delivering
     * callbacks to a destroyed activity.
     */
    protected CompositeSubscription subscriptions = new CompositeSubscription();

    public void onFaceSuccess(AccountModel value){
        Intent intent;
        // Upload only records the face switch. Verify saves the returned account and opens
        // MainActivity. Both paths then close this screen.
        if(actionType == 2){//上传
            Toast.makeText(this, "上传成功", Toast.LENGTH_LONG).show();
            UserSession.setFaceSwitch(true);
        }
        else{//验证
            Toast.makeText(this, "验证成功", Toast.LENGTH_LONG).show();
            // data can be null when the server reports "1000" without an account; saveAccount then
            // writes nothing.
            UserSession.saveAccount(value);
            intent = new Intent(FaceUploadOrCheckActivity.this, MainActivity.class);
            startActivity(intent);
        }
        finish();
    }
    /**
     * message is not displayed; the toast text depends only on actionType.
     */
    public void onFaceFailed(String message){
        // actionType 2 shows the upload text; every other value, including 1, shows the verify
        // text.
        if(actionType == 2)//上传
            Toast.makeText(this, "上传失败", Toast.LENGTH_LONG).show();
        else
            Toast.makeText(this, "验证失败", Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister(this);
        if(subscriptions!=null){
            subscriptions.unsubscribe();
        }
    }

    public void showLoading() {
        // The check keeps a second call from re-showing a view that is already visible.
        if (loadingView != null && !loadingView.isShowing()) {
            loadingView.setMessage("请稍等...");
            loadingView.show();
        }

    }

    public void hideLoading() {
        if (loadingView != null && loadingView.isShowing()) {
            loadingView.dismiss();
        }
    }

    @Subscribe
    public void finishPage(LoginExceptionEvent exceptionEvent) {
        finish();
    }
}
