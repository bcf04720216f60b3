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

public class AuthImageAdapter extends RecyclerView.Adapter<AuthImageAdapter.Vh> {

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
        if (bean.isEmpty() && mList.size() < 6) {
            mList.add(new UploadBean());
        }
        bean.setOriginFile(file);
        notifyDataSetChanged();
    }

    @Override
    public Vh onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh((UploadImageView) mInflater.inflate(R.layout.item_auth_image, parent, false));
    }

    @Override
    public void onBindViewHolder(Vh vh, int position) {
        vh.mView.showImageData(mList.get(position));
        if (mHideBtnDel) {
            vh.mView.hideDelBtn();
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class Vh extends RecyclerView.ViewHolder implements UploadImageView.ActionListener {

        final UploadImageView mView;

        Vh(UploadImageView view) {
            super(view);
            mView = view;
            view.setActionListener(this);
        }

        @Override
        public void onAddClick(UploadImageView uploadImageView) {
            mActionListener.onAddClick(getBindingAdapterPosition());
        }

        @Override
        public void onDelClick(UploadImageView uploadImageView) {
            mList.remove(getBindingAdapterPosition());
            if (mList.isEmpty() || !mList.get(mList.size() - 1).isEmpty()) {
                mList.add(new UploadBean());
            }
            notifyDataSetChanged();
        }
    }
}
