/*
 * Drives the four attendance screens: it checks connectivity, calls the matching RestClient
 * endpoint with the session's user id and token, and hands the reply or failure to the view the
 * presenter was built with. Each request runs on an RxJava io thread and reports back on the
 * Android main thread. Its subscription is added to the presenter's subscriptions collection.
 * Search history is kept by UserSession as one comma-separated string. saveSearchHistory rewrites
 * that string after a successful person search, and loadSearchHistory and clearSearchHistory read
 * or reset it.
 */
package com.jd.mooqi.user.attendance;

import android.text.TextUtils;

import com.jd.common.util.DeviceInfoUtil;
import com.jd.common.util.NetworkUtils;
import com.jd.mooqi.App;
import com.jd.mooqi.base.BaseData;
import com.jd.mooqi.base.BasePageModel;
import com.jd.mooqi.base.BasePresenter;
import com.jd.mooqi.config.RestClient;
import com.jd.mooqi.user.UserSession;
import com.jd.mooqi.user.profile.baby.MyBabyModel;
import com.jd.network.component.JDException;
import com.jd.network.component.ResultCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Each constructor sets exactly one of the four view fields and leaves the other three null. A
 * caller should only use the methods that talk to the view it passed in.
 */
public class AttendancePresenter extends BasePresenter {
    private PersonAttendanceView personView;
    private ClassAttendanceView classView;
    private AttendanceSearchView searchView;
    private ClassAttendanceListView classListView;

    public AttendancePresenter(PersonAttendanceView personView) {
        this.personView = personView;
    }

    public AttendancePresenter(ClassAttendanceView classView) {
        this.classView = classView;
    }

    public AttendancePresenter(AttendanceSearchView searchView) {
        this.searchView = searchView;
    }

    public AttendancePresenter(ClassAttendanceListView classListView) {
        this.classListView = classListView;
    }

    /**
     * Keeps the stored history newest-first, with no duplicates and at most 10 entries. For
     * example, stored "a,b," and key "b" split into [a, b]. Removing "b" gives [a], adding it at
     * the front gives [b, a], and the result is stored as "b,a,". An empty or null key is ignored.
     */
    public void saveSearchHistory(String searchKey) {
        if (!TextUtils.isEmpty(searchKey)) {
            String storedHistory = UserSession.getSearchHistory();
            // String.split drops trailing empty strings, so the trailing comma does not add an
            // empty entry. An empty stored string would split into one empty element, hence the
            // check on the stored string.
            List<String> searchHistory = new ArrayList<>(Arrays.asList(storedHistory.split(",")));
            if (!TextUtils.isEmpty(storedHistory)) {
                // move the key to the front, keeping at most 10 entries
                for (int i = 0; i < searchHistory.size(); i++) {
                    // Only the first match is removed. This is enough because the method never
                    // stores a key twice.
                    if (searchKey.equals(searchHistory.get(i))) {
                        searchHistory.remove(i);
                        break;
                    }
                }
                searchHistory.add(0, searchKey);
                // The list grows by one per call, so dropping a single entry keeps the cap. With
                // 10 stored and a new key, 11 entries become 10, and the oldest one at the end
                // goes.
                if (searchHistory.size() > 10) {
                    searchHistory.remove(searchHistory.size() - 1);
                }
                // Each entry is followed by a comma, including the last. This matches the form the
                // split above and loadSearchHistory expect.
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < searchHistory.size(); i++) {
                    sb.append(searchHistory.get(i) + ",");
                }
                UserSession.setSearchHistory(sb.toString());
            } else {
                // First entry: nothing is stored yet, so the key alone is saved in the same
                // trailing-comma form.
                UserSession.setSearchHistory(searchKey + ",");
            }

        }
    }

    /**
     * Passes null to the view, which is the same signal loadSearchHistory sends when nothing is
     * stored.
     */
    public void clearSearchHistory() {
        UserSession.setSearchHistory("");
        searchView.showSearchHistory(null);
    }

    /**
     * Hands the view the stored entries in stored order, newest first, or null when the stored
     * string is empty.
     */
    public void loadSearchHistory() {
        String storedHistory = UserSession.getSearchHistory();
        if (TextUtils.isEmpty(storedHistory)) {
            searchView.showSearchHistory(null);
        } else {
            List<String> searchHistory = new ArrayList<>(Arrays.asList(storedHistory.split(",")));
            searchView.showSearchHistory(searchHistory);
        }
    }

    /**
     * Looks up people by name for the search view. The name goes to the server as typed, without
     * trimming.
     */
    public void searchPerson(String name) {
        // A network type of -1 is routed to showNoNetwork, and no request is made.
        if (NetworkUtils.getNetworkType(App.getInstance()) == -1) {
            searchView.showNoNetwork();
        } else {
            // subscribeOn(io) runs the call off the main thread, and observeOn(mainThread) lets
            // the callbacks touch views.
            subscriptions.add(
                    RestClient.getApi().searchPerson(UserSession.getUserId(), UserSession.getUserId(), UserSession.getToken(), "10001", name, DeviceInfoUtil.getDeviceId(App.getInstance()))
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribe(new ResultCallback<BaseData<SearchPersonModel>>() {
                                @Override
                                protected void onFailure(JDException e) {
                                    searchView.hideLoading();
                                    // Code 101 passes the whole exception to showError. Any other
                                    // code only shows its message as a toast.
                                    if (e.code == 101) {
                                        searchView.showError(e);
                                    } else {
                                        searchView.showToast(e.message);
                                    }
                                }

                                @Override
                                protected void onSuccess(BaseData<SearchPersonModel> data) {
                                    searchView.showSearchResults(data.data.nameList);
                                    // History is written only after a successful reply, so a
                                    // failed search leaves the stored history unchanged.
                                    saveSearchHistory(name);
                                }
                            }));
        }
    }

    /**
     * Requests one page of a class's list. page and pageSize are forwarded unchanged, and the page
     * model goes to the view whole.
     */
    public void loadClassRealList(int page, int pageSize, String classId) {
        if (NetworkUtils.getNetworkType(App.getInstance()) == -1) {
            classListView.showNoNetwork();
        } else {
            subscriptions.add(
                    RestClient.getApi().getClassRealList(UserSession.getUserId(), UserSession.getUserId(), UserSession.getToken(), "10001",classId, page, pageSize,DeviceInfoUtil.getDeviceId(App.getInstance()))
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribe(new ResultCallback<BaseData<BasePageModel<ClassRealModel>>>() {
                                @Override
                                protected void onFailure(JDException e) {
                                    classListView.hideLoading();
                                    if (e.code == 101) {
                                        classListView.showError(e);
                                    } else {
                                        // Failures other than code 101 go to onLoadError with the
                                        // message, so the list view can handle a failed page
                                        // itself.
                                        classListView.onLoadError(e.message);
                                    }
                                }

                                @Override
                                protected void onSuccess(BaseData<BasePageModel<ClassRealModel>> data) {
                                    classListView.showList(data.data);
                                }
                            }));
        }
    }

    /**
     * Fetches the user's children for the person screen. This is the only request here that calls
     * showLoading before it starts.
     */
    public void loadBabies() {
        if (NetworkUtils.getNetworkType(App.getInstance()) == -1) {
            personView.showNoNetwork();
        } else {
            personView.showLoading();
            subscriptions.add(
                    RestClient.getApi().getBabyList(UserSession.getUserId(), "10001", UserSession.getToken())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribe(new ResultCallback<BaseData<List<MyBabyModel>>>() {
                                @Override
                                protected void onFailure(JDException e) {
                                    personView.hideLoading();
                                    if (e.code == 101) {
                                        personView.showError(e);
                                    } else {
                                        personView.showToast(e.message);
                                    }
                                }

                                @Override
                                protected void onSuccess(BaseData<List<MyBabyModel>> data) {
                                    // The child count is stored in the session before the view
                                    // sees the list. A null list counts as 0 and is still passed
                                    // to showBabies.
                                    UserSession.setChildCount(data.data == null ? 0 : data.data.size());
                                    personView.showBabies(data.data);
                                }
                            }));
        }
    }

    public void loadPersonAttendance(String babyCode, String date) {
        if (NetworkUtils.getNetworkType(App.getInstance()) == -1) {
            personView.showNoNetwork();
        } else {
            subscriptions.add(
                    RestClient.getApi().getPersonAttendance(UserSession.getUserId(), UserSession.getUserId(),babyCode, UserSession.getToken(), "10001", date, DeviceInfoUtil.getDeviceId(App.getInstance()))
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribe(new ResultCallback<BaseData<PersonAttendanceModel>>() {
                                @Override
                                protected void onFailure(JDException e) {
                                    // Non-101 failures go to showError here (as for the class
                                    // screen), which also ends the screen's loading state.
                                    if (e.code == 101) {
                                        personView.showError(e);
                                    } else {
                                        personView.showError(e.message);
                                    }
                                }

                                @Override
                                protected void onSuccess(BaseData<PersonAttendanceModel> data) {
                                    personView.showAttendance(data.data);
                                }
                            }));
        }
    }

    /**
     * date and dateType are forwarded unchanged, and the reply's model goes straight to the class
     * view.
     */
    public void loadClassAttendance(String date, String dateType) {
        if (NetworkUtils.getNetworkType(App.getInstance()) == -1) {
            classView.showNoNetwork();
        } else {
            subscriptions.add(
                    RestClient.getApi().getClassAttendance(UserSession.getUserId(), UserSession.getUserId(), UserSession.getToken(), "10001", date, dateType, DeviceInfoUtil.getDeviceId(App.getInstance()))
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribe(new ResultCallback<BaseData<ClassAttendanceModel>>() {
                                @Override
                                protected void onFailure(JDException e) {
                                    // Code 101 passes the exception itself, while any other code
                                    // passes only its message.
                                    if (e.code == 101) {
                                        classView.showError(e);
                                    } else {
                                        classView.showError(e.message);
                                    }
                                }

                                @Override
                                protected void onSuccess(BaseData<ClassAttendanceModel> data) {
                                    classView.showAttendance(data.data);
                                }
                            }));
        }
    }
}
