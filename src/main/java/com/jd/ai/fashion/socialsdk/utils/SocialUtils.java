package com.jd.ai.fashion.socialsdk.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.jd.ai.fashion.socialsdk.R;
import com.jd.ai.fashion.socialsdk.model.AppInfo;
import com.jd.ai.fashion.socialsdk.model.SocialShareScene;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class SocialUtils {



    /**
     * 获取图片的输入流（网络地址或本地文件）
     * @param url
     * @return
     */
    public static InputStream openStream(Context context, String url){
        InputStream is = null;
        try {
            // Any string starting with "http" (also https) is fetched over the network; everything
            // else is treated as a file path.
            if (url.startsWith("http")){
                URL mURL = new URL(url);
                //使用HttpURLConnection打开连接
                HttpURLConnection urlConn = (HttpURLConnection) mURL.openConnection();
                //判断请求是否成功
                if (urlConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    //获取返回的数据
                    is = urlConn.getInputStream();
                }
            }else {
                is = new FileInputStream(url);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return is;
    }

    /**
     * Appends the current millis with no separator; a null url yields only the timestamp.
     */
    public static String appendTimestamp(String url){
        String tmpUrl;
        if (url == null){
            tmpUrl = String.valueOf(System.currentTimeMillis());
        }else {
            tmpUrl = url + System.currentTimeMillis();
        }
        return tmpUrl;
    }

    public static Bitmap decodeSampledResource(Resources res, int resId,
                                             int reqWidth, int reqHeight) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size, so the sample size can be chosen before any pixels
        // are allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);

        // Calculate inSampleSize
        SocialUtils.setSampleSize(reqWidth, reqHeight, options, true);

        // Decode bitmap with inSampleSize set
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * 压缩图片
     * @param bitmap
     * @param maxSizeInKB
     * @return
     */
    public static Bitmap compressToSize(Bitmap bitmap, float maxSizeInKB){
        // Null passes straight through, so callers further along must handle a null bitmap.
        if (bitmap == null){
            return bitmap;
        }
        //对图片进行压缩
        byte[] bytes = compressToByteArray(bitmap, maxSizeInKB);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }


    public static byte[] compressToByteArray(Bitmap bitmap, float maxSizeInKB){
        byte[] bytes;
        // Size is measured at JPEG quality 100; within the limit the bitmap is encoded once at 100
        // and recycled, so the caller's bitmap is unusable afterwards.
        if (getBitmapSizeKb(bitmap) <= maxSizeInKB){
            //如果不大于最大值，则直接获取图片
            bytes = toJpegBytes(bitmap, true);
        }else {
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            // 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到outStream中
            int options = 100;
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, outStream);
            Log.i("SocialUtils","压缩前：" + outStream.toByteArray().length / 1024 + "KB");
            // Quality steps 95, 90, … down to 5; for example 300 KB at 100 with a 128 KB limit
            // keeps stepping until the output fits. If even 5 is too large, quality reaches 0 and
            // the loop breaks, keeping the quality 5 output.
            while ((outStream.toByteArray().length / 1024F) > maxSizeInKB) {
                // 每次都减少5
                options -= 5;
                if (options <= 0){
                    break;
                }
                // 重置outStream即清空outStream
                outStream.reset();
                // 这里压缩options%，把压缩后的数据存放到outStream中
                bitmap.compress(Bitmap.CompressFormat.JPEG, options, outStream);
            }
            bytes = outStream.toByteArray();
            Log.i("SocialUtils","图片压缩后：" + bytes.length / 1024 + "KB");
        }
        return bytes;
    }

    /**
     获取Bitmap以JPEG质量100压缩后的大小（KB）
     @param bitmap
     @return
     */
    public static long getBitmapSizeKb(Bitmap bitmap){
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        // Integer division rounds down, so 1023 bytes counts as 0 KB.
        return outputStream.toByteArray().length / 1024;
    }


    /**
     * 判断手机是否安装QQ客户端
     *
     * @param context
     * @return true 的话，说明安装了该客户端
     */
    public static boolean isQqInstalled(Context context) {
        return isAppInstalled(context, "com.tencent.mobileqq");
    }

    private static boolean isAppInstalled(Context context, String uri) {
        boolean installed = false;
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(uri, 0);
            // A disabled app counts as not installed.
            if (pi != null && pi.applicationInfo.enabled) {
                installed = true;
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return installed;
    }

    public static byte[] toJpegBytes(Bitmap original, boolean recycle) {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        original.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
        // Once recycled, the original bitmap must not be drawn or compressed again.
        if (recycle) {
            original.recycle();
        }
        byte[] ret = outStream.toByteArray();
        try {
            outStream.close();
        } catch (Exception ignored) {
        }
        return ret;
    }

    public static void showShareStatus(final Context context, final int type, int shareStatus) {
        switch (shareStatus) {
            // -1 is ignored, as are any values other than 0, 1 and 2.
            case -1:
                break;
            case 0: // 成功
                Log.i("SocialUtils", "shareStatus#ShareBusEvent.TYPE_SUCCESS " + type);
                Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
                break;
            case 1: // 失败
                Log.i("SocialUtils", "shareStatus#ShareBusEvent.TYPE_FAILURE " + type);
                Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();

                break;
            case 2: // 取消
                Log.i("SocialUtils", "shareStatus#ShareBusEvent.TYPE_CANCEL " + type + " ");
                Toast.makeText(context, "分享取消", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    private static List<ResolveInfo> queryShareActivities(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND, null);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType("text/plain");

        final PackageManager pm = context.getPackageManager();
        return pm.queryIntentActivities(intent, 0);
    }

    public static void shareToApps(final Context context, SocialShareScene shareScene) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> shareActivities;
        List<LabeledIntent> shareIntents;
        shareIntents = new ArrayList<LabeledIntent>();

        // 查询分享的Activity
        shareActivities = queryShareActivities(context);
        // 如果可分享的activity 数 大于0
        if (!shareActivities.isEmpty() && shareActivities.size() > 0) {
            // 遍历查询到的能进行分享的activities, 生成对应的intent.
            for (ResolveInfo resInfo : shareActivities) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                ActivityInfo info = resInfo.activityInfo;

                // 过滤掉蓝牙和人人
                if (info.packageName.equals("com.android.bluetooth")
                        || info.packageName.equals("com.renren.mobile.android")) {
                    continue;
                }

                // 构造和设置分享的内容
                intent.putExtra(Intent.EXTRA_TEXT, shareScene.getDescription());
                intent.putExtra(Intent.EXTRA_TITLE, shareScene.getTitle());
                intent.putExtra(Intent.EXTRA_SUBJECT, shareScene.getTitle());
                intent.setPackage(info.packageName);
                intent.setClassName(info.packageName, info.name);

                // 获取其label
                CharSequence label = resInfo.loadLabel(pm);
                shareIntents
                        .add(new LabeledIntent(intent, info.packageName, label,
                                resInfo.icon));

            }
            // 取出第一个作为选择器的目标，其余作为附加的初始选项
            Intent chooserIntent = shareIntents.isEmpty() ? null : Intent.createChooser(
                    shareIntents.remove(0), "选择分享");
            if (chooserIntent != null) {
                try {
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                            shareIntents.toArray(new Parcelable[0]));
                    // Needed because the context may not be an Activity.
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(chooserIntent);

                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context,
                            "Can't find share component to share",
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    public static ArrayList<AppInfo> getShareApps(Context context) {

        final PackageManager pm = context.getPackageManager();
        ArrayList<AppInfo> orgShareAppCollection;
        // 查询分享的Activity
        List<ResolveInfo> shareInfos  = queryShareActivities(context);
        if (shareInfos == null) {
            orgShareAppCollection = new ArrayList<AppInfo>();
        } else {
            int cnt = shareInfos.size();
            orgShareAppCollection = new ArrayList<AppInfo>(cnt);
            // Walks the list from last to first, so the result is in reverse query order. Weibo is
            // also excluded here.
            for (; cnt > 0; cnt--) {
                ResolveInfo resolveInfo = shareInfos.get(cnt - 1);
                if (resolveInfo.activityInfo.packageName
                        .equals("com.android.bluetooth")
                        || resolveInfo.activityInfo.packageName
                        .equals("com.renren.mobile.android") || "com.sina.weibo"
                        .equals(resolveInfo.activityInfo.packageName)) {
                    continue;
                }
                AppInfo appInfo = new AppInfo();
                try {
                    // If the package cannot be found, name stays unset but the entry is still
                    // added.
                    appInfo.name = context
                            .getPackageManager()
                            .getPackageInfo(
                                    resolveInfo.activityInfo.packageName, 0).applicationInfo
                            .loadLabel(context.getPackageManager()).toString();
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                appInfo.taskAffinity = resolveInfo.activityInfo.taskAffinity;
                appInfo.packageName = resolveInfo.activityInfo.packageName;
                appInfo.mainActivity = resolveInfo.activityInfo.name;
                appInfo.icon = resolveInfo.loadIcon(pm);
                appInfo.label = resolveInfo.loadLabel(pm).toString();
                orgShareAppCollection.add(appInfo);
            }
        }

        return orgShareAppCollection;
    }

    /**
     * 将bitmap保存到sd卡中
     * @param context
     * @param bitmap
     * @return  保存的地址path
     */
    public static String saveBitmapToFile(Context context, Bitmap bitmap) {
        if (context == null) {
            return null;
        }
        String mImagePath = null;

        if (bitmap == null) {
            Toast.makeText(context, R.string.share_save_bitmap_failed, Toast.LENGTH_SHORT).show();
        } else {
            File mkPath = null;

            // Without mounted external storage the file goes to the app's internal files folder.
            String sdState = Environment.getExternalStorageState();
            if (android.os.Environment.MEDIA_MOUNTED.equals(sdState)) {
                //获取目录存放在：/mnt/sdcard/Android/data/package_name/files/
                mkPath = context.getExternalFilesDir(null);
            } else {
                mkPath = context.getFilesDir();
            }

            String mParentPath = null;
            if (mkPath != null) {
                if (!mkPath.exists()) {
                    mkPath.mkdirs();
                }
                mParentPath = mkPath.getAbsolutePath();
            }
            String packageName = context.getPackageName();
            if (!TextUtils.isEmpty(mParentPath)) {
                if (!mParentPath.endsWith(File.separator)) {
                    mImagePath = mParentPath + File.separator + packageName
                            + "_share_pic.png";
                } else {
                    // One fixed file name per package, so each save replaces the previous image.
                    // The name ends in .png but the data is JPEG.
                    mImagePath = mParentPath + packageName + "_share_pic.png";
                }
                try {
                    File imagefile = new File(mImagePath);
                    if (imagefile.exists()) {
                        imagefile.delete();
                    }
                    imagefile.createNewFile();
                    FileOutputStream fos = new FileOutputStream(imagefile);
                    try {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.flush();
                    } finally {
                        fos.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return mImagePath;
    }

    public static Bitmap decodeSampledStream( InputStream stream,
                                              int reqWidth, int reqHeight) {
        BufferedInputStream bufferedInputStream = new BufferedInputStream(stream);
        // The mark covers the whole stream, however far the bounds pass reads, so reset always
        // returns to the start for the second decode.
        bufferedInputStream.mark(Integer.MAX_VALUE);

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeStream(bufferedInputStream, null, options);

        SocialUtils.setSampleSize(reqWidth, reqHeight, options, true);

        try {
            bufferedInputStream.reset();
        } catch (IOException e) {}

        // Decode bitmap with inSampleSize set
        return BitmapFactory.decodeStream(bufferedInputStream, null, options);
    }

    /**
     * Calculates the sample size from the required width and height and the image size stored in options. If max is
     * true, the larger of the two ratios is used, otherwise the smaller one.
     * @param reqWidth The required width of the image.
     * @param reqHeight The required height of the image.
     * @param options An instance of Options.
     * @param max Whether to use the max sample size or the min one.
     */
    public static void setSampleSize(int reqWidth, int reqHeight,
                                     BitmapFactory.Options options,
                                     boolean max) {
        SocialUtils.calculateSampleSize(reqWidth,
                                        reqHeight,
                                        options.outWidth,
                                        options.outHeight,
                                        options,
                                        max);
    }

    /**
     * Calculates the sample size as the rounded-down ratio between the current and the required image size. A
     * required dimension of 0 means only the other dimension is taken into account. If max is true, the larger of the
     * two ratios is used, otherwise the smaller one.
     * @param reqWidth The required width of the image.
     * @param reqHeight The required height of the image.
     * @param width The current width of the image.
     * @param height The current height of the image.
     * @param options An instance of Options.
     * @param max Whether to use the max sample size or the min one.
     */
    public static void calculateSampleSize(int reqWidth, int reqHeight,
                                           int width, int height,
                                           BitmapFactory.Options options,
                                           boolean max) {
        int scale = 1;
        // Only downsamples: images already within both limits keep a scale of 1. Rounds down; for
        // example 2000x1500 toward 800x800 with max gives ratios 2 and 1, so the scale is 2.
        if (height > reqHeight || width > reqWidth) {
            // Both required sizes being 0 while the image is larger divides by zero; the float
            // result is infinite and casts to Integer.MAX_VALUE.
            if (reqHeight == 0) {
                scale = (int) Math.floor((float) width / (float) reqWidth);
            } else if (reqWidth == 0) {
                scale = (int) Math.floor((float) height / (float) reqHeight);
            } else {
                final int heightRatio = (int) Math.floor((float) height / (float) reqHeight);
                final int widthRatio = (int) Math.floor((float) width / (float) reqWidth);
                if (max) {
                    scale = Math.max(heightRatio, widthRatio);
                } else {
                    scale = Math.min(heightRatio, widthRatio);
                }
            }
        }
        options.inSampleSize = scale;
        // Cleared so the next decode with these options loads real pixels.
        options.inJustDecodeBounds = false;
    }
}
