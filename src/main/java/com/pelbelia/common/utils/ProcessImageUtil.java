package com.pelbelia.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.FileUtils;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.interfaces.ImageResultCallback;
import com.pelbelia.common.interfaces.VideoResultCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ProcessImageUtil implements AbsActivity.LifeCycleListener {

    private static final int CODE_CAMERA = 1001;
    private static final int CODE_ALUMB = 1002;
    private static final int CODE_VIDEO = 1003;
    private final AbsActivity mActivity;
    private ImageResultCallback mImageResultCallback;
    private VideoResultCallback mVideoResultCallback;
    private File mCameraFile;
    private boolean mNeedCrop;//cut the image to its centred square

    public ProcessImageUtil(AbsActivity activity) {
        mActivity = activity;
        activity.addLifeCycleListener(this);
    }

    public void setImageResultCallback(ImageResultCallback callback) {
        mImageResultCallback = callback;
    }

    public void setVideosultCallback(VideoResultCallback callback) {
        mVideoResultCallback = callback;
    }

    public void getImageByCamera(boolean needCrop) {
        mNeedCrop = needCrop;
        mImageResultCallback.beforeCamera();
        mCameraFile = newFile(".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider", mCameraFile));
        mActivity.startActivityForResult(intent, CODE_CAMERA);
    }

    public void getImageByAlumb(boolean needCrop) {
        mNeedCrop = needCrop;
        mActivity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), CODE_ALUMB);
    }

    public void getVideoRecord() {
        mActivity.startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), CODE_VIDEO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        File file = requestCode == CODE_CAMERA ? mCameraFile : newFile(requestCode == CODE_VIDEO ? ".mp4" : ".jpg");
        if (resultCode == Activity.RESULT_OK && requestCode != CODE_CAMERA && data != null) {
            // The album's or recorder's content is copied to a file of the app's own.
            try (InputStream in = mActivity.getContentResolver().openInputStream(data.getData()); OutputStream out = new FileOutputStream(file)) {
                FileUtils.copy(in, out);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        boolean ok = resultCode == Activity.RESULT_OK && file.length() > 0;
        if (requestCode == CODE_VIDEO) {
            if (ok) {
                mVideoResultCallback.onSuccess(file);
            } else {
                mVideoResultCallback.onFailure();
            }
        } else if (requestCode == CODE_CAMERA || requestCode == CODE_ALUMB) {
            if (ok && mNeedCrop) {
                ok = crop(file);
            }
            if (ok) {
                mImageResultCallback.onSuccess(file);
            } else {
                mImageResultCallback.onFailure();
            }
        }
    }

    private File newFile(String suffix) {
        File dir = new File(CommonAppConfig.IMAGE_PATH);
        dir.mkdirs();
        return new File(dir, StringUtil.generateFileName() + suffix);
    }

    private boolean crop(File file) {
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        if (bitmap == null) {
            return false;
        }
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
