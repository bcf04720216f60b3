/*
 * Backs the image wall with a list of UploadBean, each bound to an UploadImageView; a trailing
 * empty bean acts as the add slot. Add taps go to the outer listener with the item's position.
 * Filling and deleting are handled here, keeping one trailing empty bean when needed. Positions
 * travel as view tags set on every bind, and each change rebinds all rows so the tags stay
 * current.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.upload.UploadBean;
import com.pelbelia.main.R;
import com.pelbelia.main.custom.UploadImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

// The image wall: up to 6 images, and an add slot at the end while fewer.
public class AuthImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements UploadImageView.ActionListener {

    private final LayoutInflater mInflater;
    private List<UploadBean> mList = new ArrayList<>();
    private ActionListener mActionListener;
    private boolean mHideBtnDel;

    public interface ActionListener {
        void onAddClick(int position);
    }

    public AuthImageAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    public void setHideBtnDel(boolean hideBtnDel) {
        mHideBtnDel = hideBtnDel;
    }

    public void setList(List<UploadBean> list) {
        // The list is kept by reference, so later edits land in the caller's list.
        mList = list;
        notifyDataSetChanged();
    }

    public List<UploadBean> getList() {
        return mList;
    }

    public boolean isEmpty() {
        for (UploadBean bean : mList) {
            if (!bean.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    public void updateItem(int position, File file) {
        UploadBean bean = mList.get(position);
        // Checked before the file is set, while the bean is still empty. For example, picking at
        // position 1 of [A, empty] gives [A, B, empty], but once the list has six entries no new
        // slot is added.
        if (bean.isEmpty() && mList.size() < 6) {
            mList.add(new UploadBean());
        }
        bean.setOriginFile(file);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        UploadImageView view = (UploadImageView) mInflater.inflate(R.layout.item_auth_image, parent, false);
        view.setActionListener(this);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        UploadImageView view = (UploadImageView) vh.itemView;
        view.setTag(position);
        view.showImageData(mList.get(position));
        if (mHideBtnDel) {
            // Runs after showImageData, which would otherwise make the delete label visible again.
            view.hideDelBtn();
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onAddClick(UploadImageView uploadImageView) {
        mActionListener.onAddClick((int) uploadImageView.getTag());
    }

    @Override
    public void onDelClick(UploadImageView uploadImageView) {
        // The int cast selects remove(int index) rather than remove(Object).
        mList.remove((int) uploadImageView.getTag());
        // Restores a trailing add slot; for example, deleting one of six full images leaves five
        // and appends an empty bean.
        if (mList.isEmpty() || !mList.get(mList.size() - 1).isEmpty()) {
            mList.add(new UploadBean());
        }
        notifyDataSetChanged();
    }
}
