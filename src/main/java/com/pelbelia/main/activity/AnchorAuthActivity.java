/*
 * Lets a user put together an anchor verification request and send it. The request holds one main
 * photo, one recorded video with a cover frame taken from it, and a grid of extra images. main()
 * wires the pickers and then calls getAuthStatus(), which fills the same lazily created UploadBean
 * holders with remote names and URLs from the server. The status value it gets back also decides
 * whether delete buttons and the submit button are usable. submit() checks the inputs and uploads
 * only the beans that hold local files, copies the returned remote names back into those holders,
 * and then doSubmit() posts every holder's remote name.
 */
package com.pelbelia.main.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.custom.ItemDecoration;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.CommonCallback;
import com.pelbelia.common.interfaces.ImageResultCallback;
import com.pelbelia.common.interfaces.VideoResultCallback;
import com.pelbelia.common.upload.FileUploadManager;
import com.pelbelia.common.upload.UploadBean;
import com.pelbelia.common.upload.UploadCallback;
import com.pelbelia.common.upload.UploadStrategy;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.ProcessImageUtil;
import com.pelbelia.common.utils.StringUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.AuthImageAdapter;
import com.pelbelia.main.custom.UploadImageView;
import com.pelbelia.main.custom.UploadImageView1;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.one.http.OneHttpUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AnchorAuthActivity extends AbsActivity implements View.OnClickListener {
    private UploadImageView mBtnPhoto;
    private UploadImageView1 mBtnVideo;
    private View mPlayIcon;
    private TextView mBtnSubmit;
    private AuthImageAdapter mAdapter;
    private ProcessImageUtil mImageUtil;
    private int mTargetPosition;//-1表示点击顶部的照片，其他是点击列表的照片
    /**
     * Holds either a file picked locally or the remote name and URL loaded by getAuthStatus();
     * submit() and doSubmit() read it through getPhotoUploadBean() so they never see null.
     */
    private UploadBean mPhotoUploadBean;
    private UploadBean mVideoUploadBean;//视频
    private UploadBean mVideoCoverUploadBean;//视频封面图
    private Dialog mDialog;

    /**
     * The three getters create their bean on first use and return the same instance afterwards;
     * the delete handlers clear that instance with setEmpty() rather than replacing it.
     */
    private UploadBean getPhotoUploadBean() {
        if (mPhotoUploadBean == null) {
            mPhotoUploadBean = new UploadBean();
        }
        return mPhotoUploadBean;
    }

    private UploadBean getVideoUploadBean() {
        if (mVideoUploadBean == null) {
            mVideoUploadBean = new UploadBean();
        }
        return mVideoUploadBean;
    }

    private UploadBean getVideoCoverUploadBean() {
        if (mVideoCoverUploadBean == null) {
            mVideoCoverUploadBean = new UploadBean();
        }
        return mVideoCoverUploadBean;
    }

    /**
     * Starts the screen with no extras; everything it shows comes from the status request made in
     * main().
     */
    public static void forward(Context context) {
        context.startActivity(new Intent(context, AnchorAuthActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_anchor_auth;
    }

    @Override
    protected void main() {
        setTitle(WordUtil.getString(R.string.title_002));
        mBtnPhoto = findViewById(R.id.btn_photo);
        mBtnVideo = findViewById(R.id.btn_video);
        mPlayIcon = findViewById(R.id.icon_play);
        mBtnSubmit = findViewById(R.id.btn_submit);
        mBtnSubmit.setOnClickListener(this);
        mImageUtil = new ProcessImageUtil(this);
        // The same callback serves both the top photo and the grid, so mTargetPosition decides
        // which one receives the file.
        mImageUtil.setImageResultCallback(new ImageResultCallback() {
            @Override
            public void beforeCamera() {

            }

            @Override
            public void onSuccess(File file) {
                if (file == null) {
                    return;
                }
                // -1 is only ever passed by the top photo's add button, so any other value is a
                // grid position that was handed to chooseImage() by the adapter.
                if (mTargetPosition == -1) {
                    UploadBean uploadBean = getPhotoUploadBean();
                    uploadBean.setOriginFile(file);
                    if (mBtnPhoto != null) {
                        mBtnPhoto.showImageData(uploadBean);
                    }
                } else {
                    if (mAdapter != null) {
                        mAdapter.updateItem(mTargetPosition, file);
                    }
                }
            }

            @Override
            public void onFailure() {

            }
        });
        mImageUtil.setVideoResultCallback(new VideoResultCallback() {
            @Override
            public void onSuccess(File file) {
                // The video file is recorded even if no cover can be extracted; in that case the
                // button keeps its previous cover, but the play icon is still made visible.
                getVideoUploadBean().setOriginFile(file);
                // The frame extraction and JPEG write run synchronously inside this callback.
                File coverFile = getVideoFileCoverImage(file);
                if (coverFile != null && coverFile.length() > 0) {
                    UploadBean coverUploadBean = getVideoCoverUploadBean();
                    coverUploadBean.setOriginFile(coverFile);
                    if (mBtnVideo != null) {
                        mBtnVideo.showImageData(coverUploadBean);
                    }
                }
                if (mPlayIcon != null && mPlayIcon.getVisibility() != View.VISIBLE) {
                    mPlayIcon.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure() {

            }
        });
        mBtnPhoto.setActionListener(new UploadImageView.ActionListener() {
            @Override
            public void onAddClick(UploadImageView uploadImageView) {
                // -1 marks the top photo as the target for the shared image callback.
                chooseImage(-1);
            }

            @Override
            public void onDelClick(UploadImageView uploadImageView) {
                if (mBtnPhoto != null) {
                    UploadBean uploadBean = getPhotoUploadBean();
                    // Clears the same bean that submit() checks, so after a delete submit() stops
                    // at the missing-photo toast until a new photo is chosen.
                    uploadBean.setEmpty();
                    mBtnPhoto.showImageData(uploadBean);
                }
            }
        });
        mBtnVideo.setActionListener(new UploadImageView1.ActionListener() {
            @Override
            public void onClick(UploadImageView1 uploadImageView1) {

            }

            @Override
            public void onAddClick(UploadImageView1 uploadImageView1) {
                // The dialog has a single entry, and the click handler ignores the tag, so
                // choosing any item starts video recording.
                DialogUitl.getStringArrayDialog(mContext, new Integer[]{R.string.title_014}, true, new DialogUitl.StringArrayDialogCallback() {
                    @Override
                    public void onItemClick(String text, int tag) {
                        mImageUtil.getVideoRecord();
                    }
                }).show();
            }

            @Override
            public void onDelClick(UploadImageView1 uploadImageView1) {
                // The check uses the field rather than the getter: if no video bean exists yet,
                // nothing is cleared, but the play icon is still hidden below.
                if (mVideoUploadBean != null && mBtnVideo != null) {
                    mVideoUploadBean.setEmpty();
                    UploadBean coverUploadBean = getVideoCoverUploadBean();
                    coverUploadBean.setEmpty();
                    mBtnVideo.showImageData(coverUploadBean);
                }
                if (mPlayIcon != null && mPlayIcon.getVisibility() != View.INVISIBLE) {
                    mPlayIcon.setVisibility(View.INVISIBLE);
                }
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        // Three columns; the decoration adds transparent spacing of 10 on each item and draws
        // nothing.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3, RecyclerView.VERTICAL, false));
        ItemDecoration decoration = new ItemDecoration(mContext, Color.TRANSPARENT, 10, 0);
        decoration.setOnlySetItemOffsetsButNoDraw(true);
        recyclerView.addItemDecoration(decoration);
        mAdapter = new AuthImageAdapter(this);
        mAdapter.setActionListener(new AuthImageAdapter.ActionListener() {
            @Override
            public void onAddClick(int position) {
                chooseImage(position);
            }
        });
        recyclerView.setAdapter(mAdapter);
        // Called last so that mAdapter, mBtnPhoto and mBtnVideo already exist when the status
        // callback fills them.
        getAuthStatus();
    }

    /**
     * Stores the target before the dialog is shown, because the result arrives later through the
     * shared ImageResultCallback. The flag passed to the picker is true only for the top photo
     * (target -1).
     */
    public void chooseImage(int targetPosition) {
        mTargetPosition = targetPosition;
        DialogUitl.getStringArrayDialog(mContext, new Integer[]{R.string.camera, R.string.alumb}, true, new DialogUitl.StringArrayDialogCallback() {
            @Override
            public void onItemClick(String text, int tag) {
                if (tag == R.string.camera) {
                    mImageUtil.getImageByCamera(mTargetPosition < 0);
                } else {
                    mImageUtil.getImageByAlbum(mTargetPosition < 0);
                }
            }
        }).show();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_submit) {
            submit();
        }
    }

    /**
     * Checks the photo, then the grid, then the video, and returns at the first one missing with
     * its own toast, before the loading dialog appears. The video cover is not required.
     */
    private void submit() {
        final UploadBean photoUploadBean = getPhotoUploadBean();
        if (photoUploadBean.isEmpty()) {
            ToastUtil.show(R.string.auth_tip_32);
            return;
        }
        if (mAdapter == null || mAdapter.isEmpty()) {
            ToastUtil.show(R.string.auth_tip_33);
            return;
        }
        final UploadBean videoUploadBean = getVideoUploadBean();
        if (videoUploadBean.isEmpty()) {
            ToastUtil.show(R.string.auth_tip_36);
            return;
        }
        // The loading dialog stays up until doSubmit()'s request finishes or an upload fails.
        showLoading();
        // Each entry is a fresh wrapper whose tag points back to its source bean, so names
        // returned by the upload can be copied back. Type 1 is used for images and type 2 for the
        // video. The order is photo, video, cover, then the grid items in order. For example, a
        // new photo, a recorded video with a cover and two newly picked grid images give five
        // entries.
        final List<UploadBean> needUploadList = new ArrayList<>();
        // Beans with no local file, such as those filled only by getAuthStatus(), are not uploaded
        // again; doSubmit() sends the remote name they already hold.
        if (photoUploadBean.hasFile()) {
            UploadBean photoBean = new UploadBean();
            photoBean.setTag(photoUploadBean);
            photoBean.setType(1);
            photoBean.setOriginFile(photoUploadBean.getOriginFile());
            needUploadList.add(photoBean);
        }
        if (videoUploadBean.hasFile()) {
            UploadBean videoBean = new UploadBean();
            videoBean.setTag(videoUploadBean);
            videoBean.setType(2);
            videoBean.setOriginFile(videoUploadBean.getOriginFile());
            needUploadList.add(videoBean);
        }
        UploadBean videoCoverUploadBean = getVideoCoverUploadBean();
        if (videoCoverUploadBean.hasFile()) {
            UploadBean coverBean = new UploadBean();
            coverBean.setTag(videoCoverUploadBean);
            coverBean.setType(1);
            coverBean.setOriginFile(videoCoverUploadBean.getOriginFile());
            needUploadList.add(coverBean);
        }
        if (mAdapter != null) {
            List<UploadBean> list = mAdapter.getList();
            if (list != null && list.size() > 0) {
                for (UploadBean uploadBean : list) {
                    if (uploadBean.hasFile()) {
                        UploadBean backwallBean = new UploadBean();
                        backwallBean.setTag(uploadBean);
                        backwallBean.setType(1);
                        backwallBean.setOriginFile(uploadBean.getOriginFile());
                        needUploadList.add(backwallBean);
                    }
                }
            }
        }
        // With nothing new to upload, for instance when resubmitting unchanged server data, the
        // request is sent directly.
        if (needUploadList.size() > 0) {
            FileUploadManager.getInstance().createUploadImpl(mContext, new CommonCallback<UploadStrategy>() {
                @Override
                public void callback(UploadStrategy strategy) {
                    // No upload strategy is available, so the dialog is closed here because
                    // doSubmit() will not run.
                    if (strategy == null) {
                        hideLoading();
                        ToastUtil.show(WordUtil.getString(R.string.upload_type_error));
                        return;
                    }
                    strategy.upload(needUploadList, false, new UploadCallback() {
                        @Override
                        public void onFinish(List<UploadBean> list, boolean success) {
                            if (!success) {
                                hideLoading();
                                ToastUtil.show(R.string.upload_type_error);
                                return;
                            }
                            // Writes each uploaded name into the bean the wrapper was made from;
                            // doSubmit() reads only those source beans, never the wrappers.
                            for (UploadBean uploadBean : list) {
                                UploadBean sourceBean = (UploadBean) uploadBean.getTag();
                                if (sourceBean != null) {
                                    sourceBean.setRemoteFileName(uploadBean.getRemoteFileName());
                                }
                            }
                            // The loading dialog stays open; doSubmit()'s onFinish closes it.
                            doSubmit();
                        }
                    });
                }
            });
        } else {
            doSubmit();
        }
    }

    /**
     * Sends the photo, video and cover names as single values and the grid names as one
     * comma-joined string.
     */
    private void doSubmit() {
        String photoFileName = getPhotoUploadBean().getRemoteFileName();
        String videoFileName = getVideoUploadBean().getRemoteFileName();
        String videoCoverFileName = getVideoCoverUploadBean().getRemoteFileName();
        StringBuilder sb = new StringBuilder();
        if (mAdapter != null) {
            List<UploadBean> list = mAdapter.getList();
            if (list != null && list.size() > 0) {
                for (UploadBean bean : list) {
                    String fileName = bean.getRemoteFileName();
                    // Skips beans without a remote name, such as the empty add-slot bean that
                    // getAuthStatus() appends. For example, names "a.jpg", "" and "b.jpg" build
                    // "a.jpg,b.jpg,".
                    if (!TextUtils.isEmpty(fileName)) {
                        sb.append(fileName).append(",");
                    }
                }
            }
        }
        String photoFileNames = sb.toString();
        // Removes the single trailing separator left by the loop; with no names the string stays
        // empty.
        if (photoFileNames.endsWith(",")) {
            photoFileNames = photoFileNames.substring(0, photoFileNames.length() - 1);
        }
        OneHttpUtil.setAuthorAuth(photoFileName, photoFileNames, videoFileName, videoCoverFileName, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Only code 0 closes the screen; the server message is shown in every case.
                if (code == 0) {
                    finish();
                }
                ToastUtil.show(msg);
            }

            @Override
            public void onFinish() {
                hideLoading();
            }
        });
    }

    /**
     * Reuses an existing dialog if one is present; hideLoading() sets the field to null, so the
     * next call after a hide builds a new dialog.
     */
    private void showLoading() {
        if (mDialog == null) {
            mDialog = DialogUitl.loadingDialog(mContext);
        }
        mDialog.show();
    }

    /**
     * Calling it again after the dialog is gone does nothing, so both the upload failure paths and
     * onFinish can call it.
     */
    private void hideLoading() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    /**
     * Restores a previous submission into the UI. Only the first auth_info entry whose auth_type
     * is "author_auth" is used, and the loop stops there.
     */
    private void getAuthStatus() {
        MainHttpUtil.getAuthStatus(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // The response's first info string is parsed as JSON, and its "auth_info" array is
                // what the loop walks.
                if (code == 0 && info.length > 0) {
                    JSONArray array = JSON.parseObject(info[0]).getJSONArray("auth_info");
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        if ("author_auth".equals(obj.getString("auth_type"))) {
                            //主播认证
                            int status = obj.getIntValue("status");
                            boolean hideBtnDel = false;
                            // Status 0 or 1 hides the delete buttons on the photo, the video and
                            // the grid items.
                            if (status == 0 || status == 1) {
                                hideBtnDel = true;
                            }
                            UploadBean photoBean = getPhotoUploadBean();
                            photoBean.setRemoteAccessUrl(obj.getString("thumb_format"));
                            photoBean.setRemoteFileName(obj.getString("thumb"));
                            if (mBtnPhoto != null) {
                                mBtnPhoto.showImageData(photoBean);
                                if (hideBtnDel) {
                                    mBtnPhoto.hideDelBtn();
                                }
                            }
                            UploadBean videoUploadBean = getVideoUploadBean();
                            videoUploadBean.setRemoteAccessUrl(obj.getString("video_format"));
                            videoUploadBean.setRemoteFileName(obj.getString("video"));

                            UploadBean videoCoverUploadBean = getVideoCoverUploadBean();
                            videoCoverUploadBean.setRemoteAccessUrl(obj.getString("video_thumb_format"));
                            videoCoverUploadBean.setRemoteFileName(obj.getString("video_thumb"));
                            if (mBtnVideo != null) {
                                mBtnVideo.showImageData(videoCoverUploadBean);
                                if (hideBtnDel) {
                                    mBtnVideo.hideDelBtn();
                                }
                                // The play icon appears only when the video button reports that it
                                // actually shows an image.
                                if (mBtnVideo.isHasImage() && mPlayIcon != null && mPlayIcon.getVisibility() != View.VISIBLE) {
                                    mPlayIcon.setVisibility(View.VISIBLE);
                                }
                            }
                            JSONArray fileNameArr = obj.getJSONArray("backwall_list");
                            JSONArray fileUrlArr = obj.getJSONArray("backwall_list_format");
                            List<UploadBean> list = new ArrayList<>();
                            // Names and URLs are paired by index, and any extra entries in the
                            // longer array are dropped; for example, 3 names and 2 URLs give 2
                            // beans.
                            int size = Math.min(fileNameArr.size(), fileUrlArr.size());
                            for (int j = 0; j < size; j++) {
                                UploadBean uploadBean = new UploadBean();
                                uploadBean.setRemoteFileName(fileNameArr.getString(j));
                                uploadBean.setRemoteAccessUrl(fileUrlArr.getString(j));
                                list.add(uploadBean);
                            }

                            if (mAdapter != null) {
                                mAdapter.setHideBtnDel(hideBtnDel);
                                // For status -1 or 2 with fewer than 6 images, an empty bean is
                                // appended as the add slot. For example, status 2 with 4 images
                                // gives a list of 5 whose last item is empty; with 6 images no
                                // slot is added.
                                if ((status == -1 || status == 2) && list.size() < 6) {
                                    list.add(new UploadBean());
                                }
                                mAdapter.setList(list);
                            }
                            //设置提交按钮
                            if (mBtnSubmit != null) {
                                // Status 0 disables the button and status 1 removes it. Status 2
                                // and any other value only change the text, so the button stays
                                // clickable.
                                if (status == 0) {
                                    mBtnSubmit.setText(R.string.video_status_verify);
                                    mBtnSubmit.setEnabled(false);
                                } else if (status == 2) {
                                    mBtnSubmit.setText(R.string.check_fail);
                                } else if (status == 1) {
                                    mBtnSubmit.setVisibility(View.GONE);
                                } else {
                                    mBtnSubmit.setText(R.string.title_010);
                                }
                            }


                            break;
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns a JPEG of the video's frame at time 0, written at quality 100 under
     * CommonAppConfig.IMAGE_PATH with a generated name. It returns null if no frame could be read
     * or if the write fails.
     */
    private File getVideoFileCoverImage(File videoFile) {
        Bitmap bitmap = null;
        MediaMetadataRetriever mmr = null;
        try {
            mmr = new MediaMetadataRetriever();
            mmr.setDataSource(videoFile.getAbsolutePath());
            bitmap = mmr.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The retriever is released on both the success and the exception paths before the
            // bitmap is written.
            if (mmr != null) {
                try {
                    mmr.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (bitmap == null) {
            return null;
        }
        File file = null;
        FileOutputStream fileOutputStream = null;
        try {
            File dir = new File(CommonAppConfig.IMAGE_PATH);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            file = new File(dir, StringUtil.generateFileName() + ".jpg");
            fileOutputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
        } catch (Exception e) {
            // A null result tells the video callback not to show a cover.
            file = null;
            e.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The bitmap is recycled here because it is not needed after the JPEG has been
            // written.
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
        return file;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a loading dialog that is still showing when the activity is destroyed, for
        // example while an upload is in progress.
        hideLoading();

    }
}
