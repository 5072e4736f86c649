/*
 * Shows an update prompt built from the AppInfo in the fragment's arguments, and on confirm
 * switches to a download layout that reports progress, time and speed through
 * CheckVersion.downloadApk. Network state arrives as NetChangeEvent, both from RxBus posts and
 * from a direct check on every resume, and is kept in networkAvailable. If the network drops
 * during a download, the status shows an error and message 2 is queued for 15 s later to return to
 * the prompt; if the network comes back first, the download is started again. Errors appear in a
 * separate AlertDialog that closes itself after a set time. The fragment registers with RxBus in
 * onCreate and unregisters in onDetach.
 */
package com.jd.vdetect.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.jd.vdetect.CheckVersion;
import com.jd.vdetect.R;
import com.jd.vdetect.listener.UploadListener;
import com.jd.vdetect.model.AppInfo;
import com.jd.vdetect.net.NetChangeEvent;
import com.jd.vdetect.utils.NetworkUtil;

import java.lang.ref.WeakReference;

/**
 * Create it through newInstance, because onCreateView reads the AppInfo from the arguments bundle
 * under the key that newInstance writes.
 */
public class CheckVersionDialogFragment extends DialogFragment {

    private LinearLayout updateLayout; // 显示版本信息布局
    private LinearLayout uploadingLayout; // 展示下载文件布局
    private Button updateOkButton;
    private Button updateCancelButton;
    private TextView statusText;
    private ProgressBar progressBar;
    private TextView downloadTimeText;
    private TextView downloadSpeedText;
    private Button cancelDownloadButton;
    private Dialog netDialog; // 显示展示网络错误
    private ImageView dialogIcon; // dialog icon
    private TextView dialogInfo; // dialog文字
    /**
     * Built in the constructor; it holds the fragment only through a weak reference, so a pending
     * delayed message does not keep a discarded fragment reachable.
     */
    private TimeHandler timeHandler;
    /**
     * Set when a network loss is shown in the download layout, and cleared when the network
     * returns or when message 2 falls back to the prompt; while it is set, a second 15 s message
     * is not queued.
     */
    private boolean netErrorShown = false;
    /**
     * Replaced on each startCountDown call, so only the latest timer is held.
     */
    private CountDownTimer countDownTimer;
    private Context context;
    /**
     * Starts false and is set only in networkChangeEvent, which onResume drives, so the OK button
     * acts on the state from the last resume or bus event.
     */
    private boolean networkAvailable; // 当前网络是否可用
    private AppInfo appInfo;

    public CheckVersionDialogFragment() {
        timeHandler = new TimeHandler(this);
    }

    /**
     * The key "AppInfo" must match the one read in onCreateView; AppInfo being Parcelable is what
     * lets it go into the bundle.
     */
    public static CheckVersionDialogFragment newInstance(AppInfo appInfo) {
        CheckVersionDialogFragment dialogFragment = new CheckVersionDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable("AppInfo", appInfo);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From here networkChangeEvent receives NetChangeEvent posts until the matching unregister
        // in onDetach.
        RxBus.get().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This expects a non-null arguments bundle, which newInstance provides; a null AppInfo is
        // handled later by showCheckDialog returning early.
        appInfo = getArguments().getParcelable("AppInfo");
        // A transparent window background means only the inflated layout itself is visible.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Back press and outside touches do not close the dialog, so it closes only through the
        // dismiss calls in this class.
        setCancelable(false);
        View view = inflater.inflate(R.layout.fragment_check_version, null);
        bindViews(view);
        // The prompt is filled in before the view is returned, so the update layout shows first
        // and the download layout stays hidden.
        showCheckDialog();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads the current network on every resume, so networkAvailable is set even before any
        // bus event arrives.
        checkNetwork();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        RxBus.get().unregister(this);
    }

    /**
     * 初始化控件
     */
    private void bindViews(View view) {
        updateLayout = (LinearLayout) view.findViewById(R.id.ll_check_version);
        uploadingLayout = (LinearLayout) view.findViewById(R.id.ll_uploading);
        // The buttons and texts are looked up inside their own layouts, so each id only needs to
        // be unique within that layout.
        updateOkButton = updateLayout.findViewById(R.id.update_ok);
        updateCancelButton = updateLayout.findViewById(R.id.update_cancel);
        statusText = uploadingLayout.findViewById(R.id.tv_describe_statue);
        progressBar = uploadingLayout.findViewById(R.id.processbar);
        downloadTimeText = uploadingLayout.findViewById(R.id.tv_downloadTime);
        downloadSpeedText = uploadingLayout.findViewById(R.id.tv_downloadSpeed);
        cancelDownloadButton = uploadingLayout.findViewById(R.id.btn_download_cancel);
    }

    /**
     * 展示是否下载界面
     */
    private void showCheckDialog() {
        Log.d("CheckVersionDialog", "showCheckDialog");
        // With no AppInfo, neither the texts nor the button listeners are set.
        if (null == appInfo) {
            Log.e("CheckVersionDialog", "showCheckDialog: null == mAppInfo");
            return;
        }
        updateLayout.setVisibility(View.VISIBLE);
        uploadingLayout.setVisibility(View.GONE);
        TextView versionName = updateLayout.findViewById(R.id.tv_version);
        versionName.setText(appInfo.appVersion);
        TextView bundleSize = updateLayout.findViewById(R.id.tv_apkSize);
        bundleSize.setText(appInfo.getAppSize());
        TextView updateInfo = updateLayout.findViewById(R.id.tv_updateInfo);
        updateInfo.setText(appInfo.updateResume);
        updateOkButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Without network this goes through handleNetState(true), which cancels any
                // download, dismisses this dialog and shows the timed error dialog.
                if (networkAvailable) {
                    updateLayout.setVisibility(View.GONE);
                    showLoadApkDialog();
                } else {
                    Log.d("CheckVersionDialog", "don't had net ,showLoadApkDialog");
                    handleNetState(true);
                }
            }
        });
        updateCancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * 展示下载进度
     */
    private void showLoadApkDialog() {
        Log.d("CheckVersionDialog", "showLoadApkDialog");
        // fileName is what downloadApk is given; if it is empty, only a toast and a log result.
        if (null != appInfo && !TextUtils.isEmpty(appInfo.fileName)) {
            cancelDownloadButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    CheckVersion.cancelDownload();
                    dismiss();
                }
            });
            statusText.setText(getString(R.string.downloading));
            uploadingLayout.setVisibility(View.VISIBLE);
            // The download starts at once only if WRITE_EXTERNAL_STORAGE is already granted;
            // otherwise onRequestPermissionsResult starts it once the user grants it.
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                downloadApk();
            } else {
                // 0x224 is the request code that onRequestPermissionsResult checks for.
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0x224);
            }
        } else {
            Toast.makeText(getContext(), "下载地址获取失败", Toast.LENGTH_SHORT).show();
            Log.e("CheckVersionDialog", "showLoadApkDialog: 下载地址为空");
        }
    }

    private void downloadApk() {
        // Checked again because this method is also reached from the permission result and from
        // network recovery in updateDownloadState.
        if (null != appInfo && !TextUtils.isEmpty(appInfo.fileName)) {
            CheckVersion.downloadApk(appInfo.fileName, getContext(), new UploadListener() {

                @Override
                public void onProgress(int progress, double speed, double downloadTime) {
                    progressBar.setProgress(progress);
                    // Above 60 s the time shows as minutes and seconds: 125 s gives "2min 5s", and
                    // 120 s gives "2min" because a zero remainder is left out.
                    if (downloadTime > 60d) {
                        int minutes = (int) downloadTime / 60;
                        int seconds = (int) downloadTime % 60;
                        StringBuilder sb = new StringBuilder();
                        sb.append(minutes).append("min ");
                        if (seconds != 0) {
                            sb.append(seconds).append("s");
                        }
                        downloadTimeText.setText(sb.toString());
                    } else {
                        // At 60 s or less, the rounded whole seconds are shown, e.g. 59.6 gives
                        // "60s", and exactly 60 also stays in this branch as "60s".
                        downloadTimeText.setText(String.format("%.0f", downloadTime) + "s");
                    }
                    // speed comes in KB/s, and above 1024 it is shown in MB/s: 2048 gives "2MB/S",
                    // while 512 gives "512KB/S".
                    if (speed > 1024) {
                        downloadSpeedText.setText(String.format("%.0f", speed / 1024) + "MB/S");
                    } else {
                        downloadSpeedText.setText(String.format("%.0f", speed) + "KB/S");
                    }
                }

                @Override
                public void onComplete() {
                    uploadingLayout.setVisibility(View.GONE);
                    // dismissAllowingStateLoss is used because completion can arrive after the
                    // fragment's state has been saved, where a plain dismiss would throw.
                    dismissAllowingStateLoss();
                }

                @Override
                public void onFailure(String message) {
                    Log.e("CheckVersionDialog", "onFailure: " + message);
                    // A message containing "网络" picks the network error icon and text, and any
                    // other failure gets the load error; both close after 8000 ms.
                    if (!message.contains("网络")) {
                        showNetDialog(R.mipmap.loaderror, R.string.load_error, 8000);
                    } else {
                        showNetDialog(R.mipmap.netdialog, R.string.net_error, 8000);
                    }
                }
            });
        } else {
            Log.e("CheckVersionDialog", "downLoadApk: 下载地址为空");
        }
    }

    /**
     * true shows the check-network error; false only closes an error dialog if one has already
     * been built.
     */
    private void handleNetState(boolean error) {
        if (error) {
            showNetDialog(R.mipmap.netdialog, R.string.check_net_error, 8000);
        } else if (netDialog != null) {
            netDialog.dismiss();
        }
    }

    /**
     * 展示网络提示弹窗
     */
    private void showNetDialog(int icon, int info, int time) {
        // The error dialog and its two views are built once and reused, so later calls only change
        // the icon and text.
        if (netDialog == null) {
            View dialogView = View.inflate(getContext(), R.layout.layout_net_dialog, null);
            dialogIcon = dialogView.findViewById(R.id.iv_dialog_icon);
            dialogInfo = dialogView.findViewById(R.id.tv_dialog_info);
            netDialog = new AlertDialog.Builder(getContext())
                    .setView(dialogView)
                    .create();
            netDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // The fragment is closed from here only when the error dialog goes away while
                    // neither layout is showing, and the download is cancelled first.
                    if (!(updateLayout.getVisibility() == View.VISIBLE || uploadingLayout.getVisibility() == View.VISIBLE)) {
                        CheckVersion.cancelDownload();
                        dismiss();
                    }
                }
            });
        }
        dialogInfo.setText(info);
        dialogIcon.setImageResource(icon);
        // An error shown here cancels the download and closes the update dialog before the error
        // dialog appears, which then closes itself after the given milliseconds; a network lost
        // during a download keeps both, so that recovery resumes it.
        if (networkAvailable || uploadingLayout.getVisibility() != View.VISIBLE) {
            CheckVersion.cancelDownload();
            dismiss();
        }
        netDialog.show();
        startCountDown(netDialog, time);
    }

    /**
     * Receives the delayed message 2 queued by updateDownloadState and reaches the fragment only
     * while it is still referenced elsewhere.
     */
    private static class TimeHandler extends Handler {

        private final WeakReference<CheckVersionDialogFragment> fragmentRef;

        public TimeHandler(CheckVersionDialogFragment fragment) {
            super();
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            CheckVersionDialogFragment fragment = fragmentRef.get();
            if (null != fragment) {
                switch (msg.what) {
                    // Message 2 acts only if the download layout is still showing the network
                    // error, and then puts the user back on the update prompt to start again.
                    case 2:
                        if (fragment.uploadingLayout != null
                                && fragment.uploadingLayout.getVisibility() == View.VISIBLE && fragment.netErrorShown) {
                            fragment.netErrorShown = false;
                            fragment.uploadingLayout.setVisibility(View.GONE);
                            fragment.updateLayout.setVisibility(View.VISIBLE);
                        }
                        break;
                }
            }
        }
    }

    /**
     * 通过网络状态改变判断实时网络
     */
    private void checkNetwork() {
        // Builds the same event a bus post would carry, so the resume check and bus updates both
        // go through networkChangeEvent.
        int n = NetworkUtil.getNetworkState(getActivity());
        NetChangeEvent event = new NetChangeEvent(n);
        networkChangeEvent(event);
    }

    /**
     * RxBus calls this on each NetChangeEvent post, and checkNetwork also calls it directly.
     */
    @Subscribe
    public void networkChangeEvent(NetChangeEvent event) {
        switch (event.networkState) {
            // States 17, 18 and 19 each toast a connected message and mark the network available;
            // any other value marks it unavailable.
            case 17:
                Toast.makeText(getContext(), "已经连接 " + NetworkUtil.getWifiName(getContext()), Toast.LENGTH_SHORT).show();
                networkAvailable = true;
                break;
            case 18:
                Toast.makeText(getContext(), "已经连接 " + "手机网络", Toast.LENGTH_SHORT).show();
                networkAvailable = true;
                break;
            case 19:
                Toast.makeText(getContext(), "已经连接 " + "有线网络", Toast.LENGTH_SHORT).show();
                networkAvailable = true;
                break;
            default:
                networkAvailable = false;
                break;
        }
        Log.i("CheckVersionDialog", "networkChangeEvent: ");
        boolean isNetError = !networkAvailable;
        // An unavailable network opens the error dialog and an available one closes it if it
        // exists; the download layout is then updated from the same flag.
        handleNetState(isNetError);
        updateDownloadState();
    }

    /**
     * 更新下载状态：1.网络状态，2.下载状态
     */
    private void updateDownloadState() {
        // Only the download layout reacts here; at the prompt the flag is just kept for the OK
        // button.
        if (uploadingLayout.getVisibility() == View.VISIBLE) {
            // 展示中则进行网络检测的相关操作
            if (!networkAvailable) {
                if (!netErrorShown) {
                    statusText.setText(R.string.net_error);
                    // For example, a loss at time t shows the error and queues message 2 for t+15
                    // s; if the network returns first, removeMessages(2) drops it and the download
                    // starts again.
                    timeHandler.sendEmptyMessageDelayed(2, 15000);
                    netErrorShown = true;
                }
            } else {
                // 第一次网络不可用，后检测到网络可用（也就是当前展示中是网络错误的展示下），
                // 所以这时候需要重新下载apk
                if (netErrorShown) {
                    netErrorShown = false;
                    timeHandler.removeMessages(2);
                    statusText.setText(R.string.downloading);
                    downloadApk();
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only a grant for request 0x224 starts the download; a denial or any other request code
        // does nothing further here.
        if (requestCode == 0x224 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            downloadApk();
        }
    }

    private void startCountDown(final Dialog dialog, int time) {
        // Only onFinish acts: it dismisses the given dialog once time milliseconds have passed.
        countDownTimer = new CountDownTimer(time, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                dialog.dismiss();
            }
        };
        countDownTimer.start();
    }

}
