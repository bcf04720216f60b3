/*
 * Spaces RecyclerView items by adding a fixed gap to the right of and below each item.
 */
package com.pelbelia.common.custom;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemDecoration extends RecyclerView.ItemDecoration {

    private final int mDividerWidth;
    private final int mDividerHeight;

    public ItemDecoration(Context context, int color, float dividerWidth, float dividerHeight) {
        // Sizes are truncated to whole pixels, so 7.9 becomes 7.
        mDividerWidth = (int) dividerWidth;
        mDividerHeight = (int) dividerHeight;
    }

    public void setOnlySetItemOffsetsButNoDraw(boolean onlySetItemOffsetsButNoDraw) {
        // It never draws, only sets offsets.
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Left and top stay 0, so the first row and first column sit against the parent's edges.
        outRect.set(0, 0, mDividerWidth, mDividerHeight);
    }
}
