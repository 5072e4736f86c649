/*
 * Runs the album network requests for four screens: the template list, album creation, the album
 * list with deletion, and saving an album's template and photos. Each constructor fills only one
 * of the four view fields, so an instance may only call the methods that use the view it was built
 * with. Each method first checks for a missing network and tells the view. Otherwise it builds an
 * RxJava request from the API service and session values and adds the subscription to the
 * inherited subscriptions collection. Failure code 101 always goes to showError. Other failures go
 * to a message method for that screen.
 */
package com.jd.mooqi.user.album;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.jd.common.util.DeviceInfoUtil;
import com.jd.common.util.NetworkUtils;
import com.jd.etonkids.R;
import com.jd.mooqi.App;
import com.jd.mooqi.base.BaseData;
import com.jd.mooqi.base.BasePageModel;
import com.jd.mooqi.base.BasePresenter;
import com.jd.mooqi.config.RestClient;
import com.jd.mooqi.user.UserSession;
import com.jd.network.component.JDException;
import com.jd.network.component.ResultCallback;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class DynamicAlbumPresenter extends BasePresenter {
    /**
     * Only the field matching the constructor used is non-null. For example, an instance built for
     * the template screen has a null albumView, so calling deleteAlbums on it would dereference
     * null.
     */
    private CreateDynamicAlbumView createView;
    private DynamicAlbumTemplateView templateView;
    private DynamicAlbumView albumView;
    private AlbumAllPhotoView allPhotoView;

    public DynamicAlbumPresenter(CreateDynamicAlbumView view) {
        this.createView = view;
    }

    public DynamicAlbumPresenter(DynamicAlbumTemplateView view) {
        this.templateView = view;
    }

    public DynamicAlbumPresenter(DynamicAlbumView view) {
        this.albumView = view;
    }

    public DynamicAlbumPresenter(AlbumAllPhotoView view) {
        this.allPhotoView = view;
    }

    /**
     * Requests one page of templates. The page and size go to the API unchanged: the template
     * screen asks for page 1 with size 10 on first load. This method never shows the loading
     * indicator; the caller does that before calling.
     */
    public void loadTemplates(int page, int size) {
        // a network type of -1 means there is no connection
        if (NetworkUtils.getNetworkType(App.getInstance()) == -1) {
            templateView.showNoNetwork();
            return;
        }
        // subscribeOn(io) runs the request off the main thread, and observeOn(mainThread) delivers
        // both callbacks on the UI thread, so the view methods may touch widgets directly.
        subscriptions.add(RestClient
                .getApiService()
                .getAlbumTemplates(UserSession.getPhoneNumber(), UserSession.getPhoneNumber(), page, size, UserSession.getToken(), "10001", DeviceInfoUtil.getDeviceId(App.getInstance()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResultCallback<BaseData<BasePageModel<AlbumTemplateModel>>>() {
                    @Override
                    protected void onFailure(JDException exception) {
                        templateView.hideLoading();
                        // Code 101 goes to showError, and any other failure shows the server
                        // message as a toast.
                        if (exception.code == 101) {
                           templateView.showError(exception);
                        }
                        else {
                            templateView.showToast(exception.message);
                        }
                    }

                    @Override
                    protected void onSuccess(BaseData<BasePageModel<AlbumTemplateModel>> data) {
                        // Loading is not hidden here. The template screen's showTemplates hides it
                        // itself before showing the page.
                        templateView.showTemplates(data.data);
                    }
                })

        );
    }

    /**
     * The checks run in order. A null or empty name only shows a toast asking for a name, and the
     * network is not checked. Only a non-empty name with a connection sends a request.
     */
    public void createAlbum(final String name) {
        if (TextUtils.isEmpty(name)) {
            createView.showToast("请输入相册名字");
        } else if (NetworkUtils.getNetworkType(App.getInstance()) == -1) {
            createView.showNoNetwork();
        } else {
            subscriptions.add(RestClient
                    .getApiService()
                    .createAlbum(UserSession.getPhoneNumber(), UserSession.getPhoneNumber(), name, UserSession.getToken(), "10001", DeviceInfoUtil.getDeviceId(App.getInstance()))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new ResultCallback<BaseData<AlbumResultModel>>() {
                        @Override
                        protected void onFailure(JDException exception) {
                            createView.hideLoading();
                            // Code 101 goes to showError, and any other failure shows the
                            // server message as a toast.
                            if (exception.code == 101) {
                                createView.showError(exception);
                            }
                            else {
                                createView.showToast(exception.message);
                            }
                        }

                        @Override
                        protected void onSuccess(BaseData<AlbumResultModel> data) {
                            // Loading is hidden before the result is read, so it is cleared on
                            // every success path, including the one that shows nothing else.
                            createView.hideLoading();
                            // If the body or its payload is null, the only visible effect is the
                            // hidden loading indicator: no toast and no callback.
                            if (data != null && data.data != null) {
                                // A result of "0" means the album was created and the name
                                // is passed on to the view; any other value, or none, is
                                // treated as a duplicate name.
                                if ("0".equals(data.data.result)) {
                                    createView.onAlbumCreated(name);
                                } else {
                                    createView.showToast("相册名字重名了哦~");
                                }
                            }
                        }
                    })

            );
        }
    }


    /**
     * Loads one page of the user's albums, keyed by user id rather than phone number. A failure
     * other than 101 goes to showLoadError, so the list screen can show its own load-failure
     * state.
     */
    public void loadDynamicAlbums(int page, int size) {
        if (NetworkUtils.getNetworkType(App.getInstance()) == -1) {
            albumView.showNoNetwork();
            return;
        } else {
            subscriptions.add(RestClient
                    .getApiService()
                    .getDynamicAlbums(UserSession.getUserId(), page, size, UserSession.getToken(), "10001", DeviceInfoUtil.getDeviceId(App.getInstance()))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new ResultCallback<BaseData<BasePageModel<DynamicAlbumModel>>>() {
                        @Override
                        protected void onFailure(JDException exception) {
                            albumView.hideLoading();
                            if (exception.code == 101) {
                                albumView.showError(exception);
                            }
                            else {
                                albumView.showLoadError(exception.message);
                            }
                        }

                        @Override
                        protected void onSuccess(BaseData<BasePageModel<DynamicAlbumModel>> data) {
                            // As with templates, loading is not hidden here on success.
                            albumView.showAlbums(data.data);
                        }
                    })

            );
        }
    }

    /**
     * Deletes several albums in one request. Without a network it shows a toast built from a
     * string resource instead of calling showNoNetwork. It shows loading itself before sending.
     */
    public void deleteAlbums(List<Integer> idList) {
        if (NetworkUtils.getNetworkType(App.getInstance()) == -1) {
            albumView.showToast(App.getInstance().getString(R.string.no_network_tip));
            return;
        } else {
            albumView.showLoading();
            // Gson turns the ids into a JSON array string: a list holding 3 and 7 is sent as
            // "[3,7]".
            String idStr = new Gson().toJson(idList);
            subscriptions.add(RestClient
                    .getApiService()
                    .deleteAlbums(UserSession.getUserId(), UserSession.getToken(), "10001", idStr, DeviceInfoUtil.getDeviceId(App.getInstance()))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new ResultCallback<BaseData<AlbumResultModel>>() {
                        @Override
                        protected void onFailure(JDException exception) {
                            albumView.hideLoading();
                            if (exception.code == 101) {
                                albumView.showError(exception);
                            }
                            else {
                                albumView.showDeleteError(exception.message);
                            }
                        }

                        @Override
                        protected void onSuccess(BaseData<AlbumResultModel> data) {
                            albumView.hideLoading();
                            // Deletion succeeds only when the result is "1". Create, by contrast,
                            // treats "0" as success. A result of "0" or anything else ends in
                            // showDeleteError with an empty message.
                            if ("1".equals(data.data.result)) {
                                albumView.onDeleteSuccess();
                            } else {
                                albumView.showDeleteError("");
                            }
                        }
                    }));
        }
    }

    /**
     * Sends the album name, the chosen template id and the photo ids as a JSON array string, such
     * as "[12,15]". The user id fills both of the first two arguments. No loading indicator is
     * shown here, but every path except the offline one hides it.
     */
    public void updateAlbum(String albumName, String templateId, List<Integer> photoIds) {
        if (NetworkUtils.getNetworkType(App.getInstance()) == -1) {
            allPhotoView.showNoNetwork();
            return;
        } else {
            String idStrs = new Gson().toJson(photoIds);
            subscriptions.add(RestClient
                    .getApiService()
                    .updateAlbum(UserSession.getUserId(), UserSession.getUserId(), albumName, templateId, idStrs, UserSession.getToken(), "10001", DeviceInfoUtil.getDeviceId(App.getInstance()))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new ResultCallback<BaseData<DynamicAlbumModel>>() {
                        @Override
                        protected void onFailure(JDException exception) {
                            allPhotoView.hideLoading();
                            if (exception.code == 101) {
                                allPhotoView.showError(exception);
                            }
                            else {
                                allPhotoView.showCreateError(exception.message);
                            }
                        }

                        @Override
                        protected void onSuccess(BaseData<DynamicAlbumModel> data) {
                            allPhotoView.hideLoading();
                            // The album returned by the server is handed to the view as the
                            // created result.
                            allPhotoView.showCreateSuccess(data.data);
                        }
                    }));
        }
    }
}
