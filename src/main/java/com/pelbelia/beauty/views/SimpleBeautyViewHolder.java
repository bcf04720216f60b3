/*
 * The same panel as BeautyViewHolder, backed by SimpleDataManager, so it shows three bars and
 * saves under separate keys.
 */
package com.pelbelia.beauty.views;

import android.content.Context;
import android.view.ViewGroup;

import com.pelbelia.beauty.utils.SimpleDataManager;

public class SimpleBeautyViewHolder extends BeautyViewHolder {

    public SimpleBeautyViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView, SimpleDataManager.getInstance());
    }
}
