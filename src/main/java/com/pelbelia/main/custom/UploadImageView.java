/*
 * A tile that shows a bean's local file, otherwise its remote URL loaded asynchronously, otherwise
 * an add icon. A delete label sits in the top end corner while the tile has an image. A tap on the
 * label goes to the delete hook, a tap elsewhere goes to the image hook when there is an image and
 * to the add hook when there is not. Subclasses change the behaviour by overriding these protected
 * hooks.
 */
package com.pelbelia.main.custom;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbelia.common.http.HttpClient;
import com.pelbelia.common.upload.UploadBean;
import com.pelbelia.main.R;

public class UploadImageView extends FrameLayout implements View.OnClickListener {

    public interface ActionListener {
        void onAddClick(UploadImageView uploadImageView);

        void onDelClick(UploadImageView uploadImageView);
    }

    private final ImageView mImg;
    private final TextView mBtnDel;
    private ActionListener mActionListener;
    /**
     * Protected so subclasses can tell whether the tile shows an image.
     */
    protected boolean mHasImage;
    /**
     * The URL this view last started loading; a late response for an older URL is dropped.
     */
    private String mUrl;

    public UploadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mImg = new ImageView(context);
        mImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mImg.setImageResource(R.drawable.icon_add);
        addView(mImg);
        mBtnDel = new TextView(context);
        mBtnDel.setText(R.string.delete);
        mBtnDel.setTextColor(Color.WHITE);
        mBtnDel.setBackgroundColor(0xffd32f2f);
        mBtnDel.setVisibility(GONE);
        mBtnDel.setOnClickListener(this);
        addView(mBtnDel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END));
        setOnClickListener(this);
    }

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    public void showImageData(UploadBean bean) {
        // A local file takes precedence, so mUrl becomes null and any load still in flight is
        // discarded.
        String url = mUrl = bean.hasFile() ? null : bean.getRemoteAccessUrl();
        mHasImage = bean.hasFile() || !TextUtils.isEmpty(url);
        mBtnDel.setVisibility(mHasImage ? VISIBLE : GONE);
        if (bean.hasFile()) {
            mImg.setImageBitmap(BitmapFactory.decodeFile(bean.getOriginFile().getPath()));
        } else if (mHasImage) {
            // Clears the old picture so a recycled view does not show the previous bean while the
            // new one loads.
            mImg.setImageDrawable(null);
            HttpClient.load(url, null, bytes -> {
                if (bytes != null && url.equals(mUrl)) {
                    mImg.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
                }
            });
        } else {
            mImg.setImageResource(R.drawable.icon_add);
        }
    }

    public void hideDelBtn() {
        mBtnDel.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        if (v == mBtnDel) {
            onDelClick();
        } else if (mHasImage) {
            onImageClick();
        } else {
            onAddClick();
        }
    }

    protected void onAddClick() {
        mActionListener.onAddClick(this);
    }

    protected void onDelClick() {
        mActionListener.onDelClick(this);
    }

    /**
     * A tap on a shown image does nothing here; subclasses override this hook.
     */
    protected void onImageClick() {
    }
}
