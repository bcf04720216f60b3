/*
 * Pairs a local file with the server-side name and URL it maps to, plus a type and a free-form
 * tag. A bean with neither a file nor a remote name counts as empty, which AuthImageAdapter uses
 * as its add slot.
 */
package com.pelbelia.common.upload;

import android.text.TextUtils;

import java.io.File;

public class UploadBean {

    private File mOriginFile;
    private String mRemoteFileName;
    private String mRemoteAccessUrl;
    private Object mTag;
    private int mType;

    public File getOriginFile() {
        return mOriginFile;
    }

    public void setOriginFile(File originFile) {
        mOriginFile = originFile;
    }

    public String getRemoteFileName() {
        return mRemoteFileName;
    }

    public void setRemoteFileName(String remoteFileName) {
        mRemoteFileName = remoteFileName;
    }

    public String getRemoteAccessUrl() {
        return mRemoteAccessUrl;
    }

    public void setRemoteAccessUrl(String remoteAccessUrl) {
        mRemoteAccessUrl = remoteAccessUrl;
    }

    public Object getTag() {
        return mTag;
    }

    public void setTag(Object tag) {
        mTag = tag;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public void setEmpty() {
        // Tag and type are kept, so the bean keeps its role after clearing.
        mOriginFile = null;
        mRemoteFileName = null;
        mRemoteAccessUrl = null;
    }

    public boolean isEmpty() {
        // The access URL is not checked, so a bean holding only a URL still counts as empty.
        return mOriginFile == null && TextUtils.isEmpty(mRemoteFileName);
    }

    public boolean hasFile() {
        return mOriginFile != null;
    }
}
