/*
 * A RecyclerView view holder that finds child views of its item view by id. The generic lookup
 * casts to whatever type the caller assigns it to. setText returns the holder so calls can be
 * chained, and the holder can also keep a reference to a RecyclerView.
 */
package com.calbedor.myrb.provider.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class BaseViewHolder extends RecyclerView.ViewHolder{
    RecyclerView mRecyclerView;
    public BaseViewHolder(View itemView) {
        super(itemView);
    }



    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void setRecyclerView(RecyclerView mRecyclerView) {
        this.mRecyclerView = mRecyclerView;
    }

    public ImageView getImageView(int viewId){
        ImageView imageView = $(viewId);
        return imageView;
    }
    /**
     * The return type is taken from the assignment target, so pairing an id with the wrong view
     * type fails with ClassCastException at the caller.
     */
    public <T extends View> T $(int viewId){
        return itemView.findViewById(viewId);
    }

    public BaseViewHolder setText(int viewId,String text){
        TextView tv = $(viewId);
        tv.setText(text);
        return this;
    }

    public boolean haveView(int viewId){
        return $(viewId) != null;
    }
}
