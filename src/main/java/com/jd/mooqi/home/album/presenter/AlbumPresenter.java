/*
 * Fetches a user's photo album from the REST API as paged months, days and pictures, deletes
 * pictures, and downloads pictures to a folder on external storage. Each network method checks
 * connectivity first. It then builds an Rx request with the session token, user id and device id,
 * runs it on the IO scheduler and delivers the result on the Android main thread to the view given
 * to the constructor. Each subscription goes into the inherited subscriptions collection. Only one
 * of the four view fields is set per instance, so each instance serves just the methods that use
 * that view.
 */
package com.jd.mooqi.home.album.presenter;

import android.os.Environment;

import com.google.gson.Gson;
import com.jd.aibdp.jdownloader.DownloadInfo;
import com.jd.aibdp.jdownloader.DownloaderFactory;
import com.jd.aibdp.jdownloader.DynamicResListener;
import com.jd.common.util.DeviceInfoUtil;
import com.jd.common.util.FileUtils;
import com.jd.common.util.LogUtil;
import com.jd.common.util.Md5Encrypt;
import com.jd.common.util.NetworkUtils;
import com.jd.mooqi.App;
import com.jd.mooqi.base.BaseData;
import com.jd.mooqi.base.BasePageModel;
import com.jd.mooqi.base.BasePresenter;
import com.jd.mooqi.config.RestClient;
import com.jd.mooqi.home.album.model.AlbumModel;
import com.jd.mooqi.home.album.model.AllDaysModel;
import com.jd.mooqi.home.album.model.AllMonthsModel;
import com.jd.mooqi.home.album.view.AlbumDaysView;
import com.jd.mooqi.home.album.view.AlbumMonthsView;
import com.jd.mooqi.home.album.view.AlbumPicturesView;
import com.jd.mooqi.home.album.view.PicturesView;
import com.jd.mooqi.user.UserSession;
import com.jd.mooqi.user.album.AlbumResultModel;
import com.jd.network.component.JDException;
import com.jd.network.component.ResultCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AlbumPresenter extends BasePresenter {

    /**
     * Exactly one of these four views is non-null, chosen by the constructor used; methods that
     * touch one of the others must not be called on this instance.
     */
    private AlbumMonthsView monthsView;
    private AlbumDaysView daysView;
    private PicturesView albumView;
    private AlbumPicturesView picturesView;


    public AlbumPresenter(AlbumMonthsView monthsView) {
        this.monthsView = monthsView;
    }

    public AlbumPresenter(AlbumDaysView daysView) {
        this.daysView = daysView;
    }

    public AlbumPresenter(PicturesView albumView) {
        this.albumView = albumView;
    }

    public AlbumPresenter(AlbumPicturesView picturesView) {
        this.picturesView = picturesView;
    }

    /**
     * 加载所有月份数据
     */
    public void loadMonths(int page, int pageSize) {
        // A network type of -1 is taken as no connection: the view is told, no request is sent,
        // and hideLoading is not called on this path.
        if (NetworkUtils.getNetworkType(App.getInstance()) == -1) {
            monthsView.showNoNetwork();
            return;
        }

        // The subscription is kept in subscriptions; subscribeOn puts the HTTP call on the IO
        // scheduler, while observeOn moves both callbacks to the main thread, where the view can
        // be updated.
        subscriptions.add(RestClient.getApiService().getAlbumMonths(UserSession.getToken(), UserSession.getUserId(), "10001", DeviceInfoUtil.getDeviceId(App.getInstance()), page, pageSize)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResultCallback<BaseData<BasePageModel<AllMonthsModel>>>() {
                    @Override
                    protected void onFailure(JDException e) {
                        // Both callbacks hide loading after reporting, so the indicator ends
                        // whatever the outcome.
                        monthsView.showError(e.message);
                        monthsView.hideLoading();
                    }

                    @Override
                    protected void onSuccess(BaseData<BasePageModel<AllMonthsModel>> data) {
                        monthsView.showMonths(data.data);
                        monthsView.hideLoading();
                    }
                }));
    }

    /**
     * 加载具体某个月份所有日期
     */
    public void loadDays(String month, int page, int pageSize) {
        if (NetworkUtils.getNetworkType(App.getInstance()) == -1) {
            daysView.showNoNetwork();
            return;
        }

        // Same flow as loadMonths, with the month string sent along with the paging values.
        subscriptions.add(RestClient.getApiService().getAlbumDays(UserSession.getToken(), UserSession.getUserId(), "10001", DeviceInfoUtil.getDeviceId(App.getInstance()), month, page, pageSize)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResultCallback<BaseData<BasePageModel<AllDaysModel>>>() {
                    @Override
                    protected void onFailure(JDException e) {
                        daysView.showError(e.message);
                        daysView.hideLoading();
                    }

                    @Override
                    protected void onSuccess(BaseData<BasePageModel<AllDaysModel>> data) {
                        daysView.showDays(data.data);
                        daysView.hideLoading();
                    }
                }));
    }

    /**
     * 加载相册图片列表
     */
    public void loadAlbums(String columnId, int page, int pageSize) {
        if (NetworkUtils.getNetworkType(App.getInstance()) == -1) {
            albumView.showNoNetwork();
            return;
        }

        // Same flow as loadMonths, sending columnId with the paging values.
        subscriptions.add(RestClient.getApiService().getAlbumPictures(UserSession.getToken(), UserSession.getUserId(), "10001", columnId, DeviceInfoUtil.getDeviceId(App.getInstance()), page, pageSize)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResultCallback<BaseData<BasePageModel<AlbumModel>>>() {
                    @Override
                    protected void onFailure(JDException e) {
                        albumView.showError(e.message);
                        albumView.hideLoading();
                    }

                    @Override
                    protected void onSuccess(BaseData<BasePageModel<AlbumModel>> data) {
                        albumView.showPictures(data.data);
                        albumView.hideLoading();
                    }
                }));
    }

    /**
     * 删除相册图片
     */
    public void deletePictures(List<Integer> ids) {
        if (NetworkUtils.getNetworkType(App.getInstance()) == -1) {
            picturesView.showNoNetwork();
            return;
        }
        // Unlike the loaders, this method shows loading itself before the request, and both
        // callbacks hide it.
        picturesView.showLoading();
        // Gson turns the id list into a JSON array string, so ids 3 and 7 are sent as "[3,7]".
        String pictureIds = new Gson().toJson(ids);
        subscriptions.add(RestClient.getApiService().deleteAlbumPictures(UserSession.getToken(), UserSession.getUserId(), "10001", pictureIds, DeviceInfoUtil.getDeviceId(App.getInstance()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResultCallback<BaseData<AlbumResultModel>>() {
                    @Override
                    protected void onFailure(JDException e) {
                        picturesView.showError(e.message);
                        picturesView.hideLoading();
                    }

                    @Override
                    protected void onSuccess(BaseData<AlbumResultModel> data) {
                        // The result field must equal "1" for success; any other value, including
                        // null, is reported through showError with an empty message.
                        if ("1".equals(data.data.result)){
                            picturesView.showDeleteSuccess();
                        } else {
                            picturesView.showError("");
                        }
                        picturesView.hideLoading();
                    }
                }));
    }

    /**
     * 进度回调接口
     */
    public interface DownloadListener {

        /**
         * Forwarded from the downloader's onComplete, after the success toast and the folder scan.
         */
        void onSuccess();

        /**
         * Receives the downloader's progress values unchanged: files done and total files, and
         * bytes done and total bytes.
         */
        void onProgress(String fileName, int soFarCount, int totalCount, long soFarBytes, long totalBytes);
    }

    /**
     * 下载图片到本地
     */
    public void downloadPictures(List<String> urls, final DownloadListener listener) {
        // The size check shows its toasts through picturesView, so this method works only on an
        // instance built with an AlbumPicturesView. A value of -1 means storage could not be read,
        // and a value below 50 means too little space; either case shows a toast and downloads
        // nothing.
        Long remainSpaceSize = DeviceInfoUtil.getAvailableStorageSize();
        if(remainSpaceSize == -1){
            picturesView.showToast("保存失败!原因：请检查手机存储~");
            return ;
        }
        if(remainSpaceSize < 50) {
            picturesView.showToast("保存失败!原因：手机存储空间不足~");
            return ;
        }
        // 将下载链接放到list里面，然后调用下载方法
        final String saveDirectoryPath = Environment.getExternalStorageDirectory() + File.separator + "晨星相册";
        File file = new File(saveDirectoryPath);
        if (!file.exists()) file.mkdir();

        List<DownloadInfo> downloadList = new ArrayList<>();
        // Each URL becomes one DownloadInfo holding the folder path with a trailing separator and
        // a name from getDownloadFileName, so a URL listed twice maps to the same file.
        for(String url:urls){
            downloadList.add(new DownloadInfo(url,(saveDirectoryPath + File.separator), getDownloadFileName(url)));
        }

        DownloaderFactory.create("many").download(downloadList, new DynamicResListener() {
            @Override
            public void onProgress(String url, int soFarFilesCount, int totalFilesCount, long soFarBytes, long totalBytes) {
                LogUtil.d("AlbumPresenter","startDownloadList progress fileName = " + url + "，soFarFilesCount = " +
                        soFarFilesCount +  "， soFarBytes = " + soFarBytes + "，totalBytes = " + totalBytes);
                if(listener != null)
                    listener.onProgress(url,soFarFilesCount,totalFilesCount,soFarBytes,totalBytes);
            }

            @Override
            public void onTaskCompleted(String url, String path) {
                LogUtil.i("AlbumPresenter","url:" + url + " name:" + path);
                // path is joined to the save folder to give the finished file's full path for
                // FileUtils.scanFile.
                FileUtils.scanFile(App.getInstance(),(saveDirectoryPath + File.separator + path));
            }

            @Override
            public void onComplete() {
                LogUtil.d("AlbumPresenter","startDownloadList success");
                // After all tasks finish, the whole folder is scanned as well, and then the
                // caller's listener, if any, is told.
                picturesView.showToast("全部图片下载成功~");
                FileUtils.scanFile(App.getInstance(), saveDirectoryPath);
                if(listener != null)
                    listener.onSuccess();
            }

            @Override
            public void onTaskError(String url, String fileName, String reasonDescription) {
                LogUtil.e("AlbumPresenter","startDownloadList failed, reasonDescription = " + reasonDescription + ", failFileURL = " + url);
                // A failure stops the download group, so onComplete does not follow it.
                picturesView.showToast("抱歉！部分图片下载失败了~");
            }
        });
    }

    /**
     * Names a file by the MD5 of the whole URL plus its extension, falling back to png when
     * FileUtils finds none or only blanks. For example, a URL ending in photo.jpg gives md5(url) +
     * ".jpg", and one without an extension gives md5(url) + ".png".
     */
    public static String getDownloadFileName(String url){
        String suffix = FileUtils.getExtension(url);
        if(suffix == null || suffix.trim().isEmpty())
            return (Md5Encrypt.getInstance().encrypt(url)+"."+"png");
        else
            return (Md5Encrypt.getInstance().encrypt(url)+"."+suffix);
    }
}
