/*
 * Contract for a beauty panel that is shown or hidden and reports each visibility change to a
 * single listener.
 */
package com.pelbelia.beauty.interfaces;

public interface IBeautyViewHolder {

    void setVisibleListener(VisibleListener visibleListener);

    void show();

    void hide();

    boolean isShowed();

    interface VisibleListener {
        void onVisibleChanged(boolean visible);
    }
}
