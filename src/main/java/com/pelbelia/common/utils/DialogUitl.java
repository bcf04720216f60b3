/*
 * Builds plain AlertDialogs: a list whose entries come from string resource ids, a non-cancelable
 * spinner, and a one-button message dialog assembled by a builder.
 */
package com.pelbelia.common.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import java.util.Arrays;

public class DialogUitl {

    public interface SimpleCallback {
        void onConfirmClick(Dialog dialog, String content);
    }

    public interface StringArrayDialogCallback {
        void onItemClick(String text, int tag);
    }

    public static Dialog getStringArrayDialog(Context context, Integer[] array, boolean cancelable, StringArrayDialogCallback callback) {
        // Each id becomes its text through WordUtil. A click reports that text and the id itself
        // as the tag; for example, tapping row 1 of {a, b} passes (text of b, b).
        String[] texts = Arrays.stream(array).map(WordUtil::getString).toArray(String[]::new);
        return new AlertDialog.Builder(context).setCancelable(cancelable)
                .setItems(texts, (dialog, which) -> callback.onItemClick(texts[which], array[which])).create();
    }

    public static Dialog loadingDialog(Context context) {
        // It cannot be cancelled, so the caller must dismiss it when the work ends.
        return new AlertDialog.Builder(context).setView(new ProgressBar(context)).setCancelable(false).create();
    }

    public static class Builder {
        private final AlertDialog.Builder mBuilder;
        private String mContent;
        private String mConfirmString;
        private SimpleCallback mClickCallback;

        public Builder(Context context) {
            mBuilder = new AlertDialog.Builder(context);
        }

        public Builder setContent(String content) {
            mContent = content;
            return this;
        }

        public Builder setConfirmString(String confirmString) {
            mConfirmString = confirmString;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            // Goes straight to the platform builder, while the other setters wait until build.
            mBuilder.setCancelable(cancelable);
            return this;
        }

        public Builder setClickCallback(SimpleCallback clickCallback) {
            mClickCallback = clickCallback;
            return this;
        }

        public Dialog build() {
            // A click callback must be set before the button is tapped; the callback receives the
            // dialog and the message text.
            return mBuilder.setMessage(mContent).setPositiveButton(mConfirmString,
                    (dialog, which) -> mClickCallback.onConfirmClick((Dialog) dialog, mContent)).create();
        }
    }
}
