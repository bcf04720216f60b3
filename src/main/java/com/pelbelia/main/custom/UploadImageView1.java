/*
 * Variant of UploadImageView with its own three-method listener. Overriding the hooks sends add,
 * delete and image taps to that listener, so the inherited listener is never called. The listener
 * must be set before any tap.
 */
package com.pelbelia.main.custom;

import android.content.Context;
import android.util.AttributeSet;

public class UploadImageView1 extends UploadImageView {

    public interface ActionListener {
        void onClick(UploadImageView1 uploadImageView1);

        void onAddClick(UploadImageView1 uploadImageView1);

        void onDelClick(UploadImageView1 uploadImageView1);
    }

    private ActionListener mActionListener;

    public UploadImageView1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    public boolean isHasImage() {
        // Exposes whether the last bound bean had a file or a URL.
        return mHasImage;
    }

    @Override
    protected void onAddClick() {
        mActionListener.onAddClick(this);
    }

    @Override
    protected void onDelClick() {
        mActionListener.onDelClick(this);
    }

    @Override
    protected void onImageClick() {
        mActionListener.onClick(this);
    }
}
