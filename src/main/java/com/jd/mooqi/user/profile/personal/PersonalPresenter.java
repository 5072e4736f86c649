/*
 * Uploads a new avatar for PersonalView. uploadAvatar builds a three-part multipart request with
 * JSON account data, a text signature and the JPEG bytes. It runs the request on the io scheduler
 * and delivers the result on the main thread, keeping the subscription in the inherited
 * subscriptions collection. Server code 0 goes to onAvatarUpdated; other replies and failures end
 * in a toast or showError.
 */
package com.jd.mooqi.user.profile.personal;

import com.jd.common.util.Md5Encrypt;
import com.jd.mooqi.base.BaseData;
import com.jd.mooqi.base.BasePresenter;
import com.jd.mooqi.config.RestClient;
import com.jd.mooqi.user.UserSession;
import com.jd.network.component.JDException;
import com.jd.network.component.ResultCallback;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PersonalPresenter extends BasePresenter{
    private PersonalView view;
    public PersonalPresenter(PersonalView view) {
        this.view = view;
    }

    public void uploadAvatar(byte[] photoBytes){
        view.showLoading();
        // The image is sent as form field imgFile with a fixed file name and the image/jpeg type.
        MultipartBody.Part body = MultipartBody.Part.createFormData("imgFile", "imgFile.jpg", RequestBody.create(MediaType.parse("image/jpeg"), photoBytes));

        JSONObject param = new JSONObject();
        try {
            // The account is the session's phone number at call time, sent with a fixed
            // mechanismId.
            param.put("account", UserSession.getPhoneNumber());
            param.put("mechanismId","10001");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody bodyStr = RequestBody.create(
                MediaType.parse("application/json"),
                param.toString());
        // Request signature over the JSON parameters
        String md5sign = Md5Encrypt.getInstance().encrypt(param.toString(), UserSession.getToken(UserSession.getToken("YOUR_SIGN_KEY")));
        // The signature is sent as its own text/plain part next to the JSON part it was computed
        // from.
        RequestBody signBody = RequestBody.create(MediaType.parse("text/plain"), md5sign);

        subscriptions.add(RestClient.getApiService().uploadAvatar(bodyStr,signBody,body)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResultCallback<BaseData<AvatarModel>>() {

                    @Override
                    protected void onFailure(JDException e) {
                        // Code 101 goes to showError, and this branch calls no hideLoading itself;
                        // every other failure hides the loader and shows the exception's message.
                        if (e.code == 101) {
                            view.showError(e);
                        }else {
                            view.hideLoading();
                            view.showToast(e.message);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseData<AvatarModel> data) {
                        view.hideLoading();
                        // A delivered reply still carries its own code; only 0 counts as success,
                        // and data.data may be null, which onAvatarUpdated checks.
                        if(data.code == 0){
                            view.onAvatarUpdated(data.data);
                        }else{
                            view.showToast("修改失败");
                        }

                    }
                }));
    }
}
