/*
 * Launches the camera, gallery or video recorder for a result and turns the answer into a file
 * under IMAGE_PATH. start creates the target file and records whether to crop. The owning activity
 * forwards the result through the lifecycle listener registered in the constructor, which copies
 * the returned content into that file, optionally crops it, and reports to the image or video
 * callback. Only one request can be pending, because a second start replaces the target file.
 */
package com.pelbelia.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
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
    private static final int CODE_ALBUM = 1002;
    private static final int CODE_VIDEO = 1003;
    private final AbsActivity mActivity;
    private ImageResultCallback mImageResultCallback;
    private VideoResultCallback mVideoResultCallback;
    private File mFile;
    private boolean mNeedCrop;//cut the image to its centred square

    public ProcessImageUtil(AbsActivity activity) {
        mActivity = activity;
        activity.addLifeCycleListener(this);
    }

    public void setImageResultCallback(ImageResultCallback callback) {
        mImageResultCallback = callback;
    }

    public void setVideoResultCallback(VideoResultCallback callback) {
        mVideoResultCallback = callback;
    }

    public void getImageByCamera(boolean needCrop) {
        // An image callback must be set first, because beforeCamera is called on it directly.
        mImageResultCallback.beforeCamera();
        start(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CODE_CAMERA, needCrop, ".jpg");
    }

    public void getImageByAlbum(boolean needCrop) {
        start(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), CODE_ALBUM, needCrop, ".jpg");
    }

    public void getVideoRecord() {
        start(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), CODE_VIDEO, false, ".mp4");
    }

    private void start(Intent intent, int requestCode, boolean needCrop, String suffix) {
        File dir = new File(CommonAppConfig.IMAGE_PATH);
        dir.mkdirs();
        mFile = new File(dir, StringUtil.generateFileName() + suffix);
        mNeedCrop = needCrop;
        if (requestCode == CODE_CAMERA) {
            // The camera writes straight into mFile through a content URI from the app's file
            // provider, which is why camera results skip the copy step.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider", mFile));
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        mActivity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The gallery and the recorder return a content URI in data, and its bytes are copied over
        // the target file. A copy error only leaves the file empty.
        if (resultCode == Activity.RESULT_OK && requestCode != CODE_CAMERA && data != null) {
            try (InputStream in = mActivity.getContentResolver().openInputStream(data.getData()); OutputStream out = new FileOutputStream(mFile)) {
                FileUtils.copy(in, out);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // An empty file, from a cancel or a failed copy, counts as failure.
        boolean ok = resultCode == Activity.RESULT_OK && mFile.length() > 0;
        if (requestCode == CODE_VIDEO) {
            if (ok) {
                mVideoResultCallback.onSuccess(mFile);
            } else {
                mVideoResultCallback.onFailure();
            }
        } else if (requestCode == CODE_CAMERA || requestCode == CODE_ALBUM) {
            if (ok && mNeedCrop) {
                ok = crop();
            }
            if (ok) {
                mImageResultCallback.onSuccess(mFile);
            } else {
                mImageResultCallback.onFailure();
            }
        }
    }

    private boolean crop() {
        // The bitmap is read before the output stream opens, because opening the stream truncates
        // the same file. If decoding fails, the null bitmap throws inside the try and crop returns
        // false.
        Bitmap bitmap = BitmapFactory.decodeFile(mFile.getPath());
        try (OutputStream out = new FileOutputStream(mFile)) {
            int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
            // Keeps the centred square whose side is the shorter edge, so a 40x20 image becomes
            // 20x20.
            return ThumbnailUtils.extractThumbnail(bitmap, size, size).compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
