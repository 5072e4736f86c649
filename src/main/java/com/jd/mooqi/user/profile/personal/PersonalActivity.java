/*
 * Profile screen that shows the avatar and phone number and replaces the avatar. Tapping the
 * avatar row opens a sheet for the camera (index 0) or the gallery (index 1). The picture returns
 * in onActivityResult under request code 1 or 2, is turned upright from its EXIF orientation,
 * compressed to JPEG and passed to PersonalPresenter.uploadAvatar. onAvatarUpdated then stores the
 * returned address in the session and reloads the image.
 */
package com.jd.mooqi.user.profile.personal;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.jd.common.util.GetImagePath;
import com.jd.common.util.LogUtil;
import com.jd.common.util.PermissionUtil;
import com.jd.common.widget.BottomSheetLayout;
import com.jd.etonkids.R;
import com.jd.mooqi.base.BaseActivity;
import com.jd.mooqi.event.LoginExceptionEvent;
import com.jd.mooqi.user.UserSession;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public class PersonalActivity extends BaseActivity implements PersonalView {
    @BindView(R.id.ll_avatar_layout)
    LinearLayout mAvatarLayout;
    @BindView(R.id.ll_phone_layout)
    LinearLayout mPhoneLayout;

    @BindView(R.id.iv_avatar)
    ImageView mAvatar;
    @BindView(R.id.tv_phone)
    TextView mPhone;

    /**
     * Target file of the last camera launch; launchCamera sets it and request code 1 reads it. It
     * is null before any launch.
     */
    File tempFile = null;
    /**
     * Content URI of tempFile handed to the camera app; null until launchCamera runs.
     */
    private Uri imageUri;
    @Override
    protected PersonalPresenter createPresenter() {
        return new PersonalPresenter(this);
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        LogUtil.d("logo","url->"+UserSession.getLogoUrl());
        // dontAnimate skips the fade, so the loaded logo replaces the placeholder directly.
        Glide.with(this)
                .load(Uri.parse(UserSession.getLogoUrl()))
                .dontAnimate()
                .placeholder(R.mipmap.img_default_avator)
                .into(mAvatar);
        mAvatarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAvatarPicker();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume so a number changed in the session while this screen was
        // hidden shows on return.
        mPhone.setText(UserSession.getPhoneNumber());
    }

    public void showAvatarPicker() {
        BottomSheetLayout layout = new BottomSheetLayout(this);
        layout.setItems(new String[]{"拍摄", "从相册选取"});
        layout.show();
        layout.setOnItemClickListener(new BottomSheetLayout.OnItemClickListener() {
            @Override
            public void onItemClick(int index, String item) {
                if (index == 0) {
                    // Both permissions are needed before launching; otherwise they are requested
                    // with code 3, and onRequestPermissionsResult opens the camera once both are
                    // granted.
                    if (PermissionUtil.hasCameraPermission(PersonalActivity.this) && PermissionUtil.hasStoragePermission(PersonalActivity.this)) {
                        launchCamera();
                    } else {
                        PermissionUtil.requestPermissions(PersonalActivity.this, new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE},3);
                    }
                } else if (index == 1) {
                    pickFromGallery();
                }
            }
        });

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 3 with exactly two results, both granted, opens the camera; any other
        // outcome, including other request codes, shows the failure toast.
        if (requestCode == 3 && grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            launchCamera();
        } else {
            Toast.makeText(PersonalActivity.this, "授权失败", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Maps the EXIF orientation of the file at path to clockwise degrees: ROTATE_90 gives 90,
     * ROTATE_180 gives 180, ROTATE_270 gives 270. Normal, mirrored or missing tags and read errors
     * all give 0.
     */
    public static int readImageRotation(String path) {
        int rotation = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return rotation;
    }

    /**
     * Returns source unchanged for rotation 0 or null input; otherwise draws it through a rotation
     * matrix into a new bitmap, so at 90 degrees a 400x300 photo becomes 300x400.
     */
    public static Bitmap rotateBitmap(Bitmap source, int rotation){
        if (rotation == 0 || source == null) {
            return source;
        }
        Matrix matrix = new Matrix();
        matrix.setRotate(rotation, (float) source.getWidth(), (float) source.getHeight());
        try{
            Bitmap tempBitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
            // createBitmap can return the same instance, so source is recycled only when a new
            // bitmap replaced it; on OutOfMemoryError the unrotated source is returned.
            if(source != tempBitmap){
                source.recycle();
                source = tempBitmap;
            }
        }catch(OutOfMemoryError e){
        }
        return source;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Camera result from launchCamera. Rotation is read through the file path, because this
        // ExifInterface constructor takes a path, while the pixels are decoded through imageUri.
        if (requestCode == 1) {
            if (imageUri != null && tempFile != null) {
                try {

                    int degree = readImageRotation(tempFile.getAbsolutePath());

                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(),imageUri);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bitmap = rotateBitmap(bitmap,degree);
                    // JPEG at quality 80 gives the bytes that are uploaded; any exception while
                    // decoding or compressing is printed and nothing is uploaded.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);

                    byte[] photoBytes = baos.toByteArray();
                    ((PersonalPresenter) presenter).uploadAvatar(photoBytes);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }  else if (requestCode == 2) {
            // Gallery result; a null intent carries no URI to read, so nothing is uploaded.
            if (null == data) {
                return;
            }

            try {
                Uri uri = data.getData();

                String path = GetImagePath.getPath(this,uri);
                // GetImagePath may not resolve every URI to a file; a null path skips EXIF and
                // treats the image as upright.
                int degree = path == null ? 0 : readImageRotation(path);
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
                bitmap = rotateBitmap(bitmap,degree);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();

                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                byte[] photoBytes = baos.toByteArray();
                ((PersonalPresenter) presenter).uploadAvatar(photoBytes);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
    private void launchCamera() {
        // Named by the current time in milliseconds so each launch gets a fresh file; missing
        // parent folders are created first.
        tempFile = new File(Environment.getExternalStorageDirectory(),
                "/temp/" + System.currentTimeMillis() + ".jpg");
        if (!tempFile.getParentFile().exists()) {
            tempFile.getParentFile().mkdirs();
        }
        // The authority must match a FileProvider declared for the app, or getUriForFile fails.
        imageUri = FileProvider.getUriForFile(this,"com.jd.etonkids.provider",tempFile);
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera app save the full-size photo at imageUri; request code 1
        // routes the result back to onActivityResult.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, 1);
    }

    private void pickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent,2);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal;
    }

    @Override
    public void onAvatarUpdated(AvatarModel model) {
        Toast.makeText(this,"修改成功",Toast.LENGTH_SHORT).show();
        // The success toast shows for every reply that reaches here, but the session and image
        // change only when a non-empty head came back.
        if(model != null && !TextUtils.isEmpty(model.head)){
            UserSession.setLogoUrl(model.head);
            Glide.with(this)
                    .load(Uri.parse(model.head))
                    .dontAnimate()
                    .placeholder(R.mipmap.img_default_avator)
                    .into(mAvatar);
        }
    }
    @Subscribe
    public void finishPage(LoginExceptionEvent event) { finish();}
}
