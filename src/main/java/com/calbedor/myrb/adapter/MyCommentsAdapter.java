/*
 * Fills layout_item_my_comment rows. The comment text, time and source title come from each item,
 * while the name and avatar come from the user held by TRSUserManager. Every row therefore shows
 * the same author.
 */
package com.calbedor.myrb.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calbedor.interact.bean.MyCommentItem;
import com.calbedor.library.util.TimeUtil;
import com.calbedor.myrb.R;
import com.calbedor.myrb.util.ids.IDSUserInfo;
import com.calbedor.myrb.util.ids.TRSUserManager;
import com.calbedor.trsreadpaper.recyclerview.CommonAdapter;
import com.calbedor.trsreadpaper.recyclerview.base.ViewHolder;

public class MyCommentsAdapter extends CommonAdapter<MyCommentItem> {
    public MyCommentsAdapter(Context context) {
        super(context, R.layout.layout_item_my_comment);
    }

    @Override
    protected void convert(ViewHolder holder, MyCommentItem myCommentItem, int position) {
        holder.setText(R.id.tv_content,myCommentItem.getCommentContent());

        // Looked up on every bind. getUserInfo() must not return null; only the user bean inside
        // it is checked.
        IDSUserInfo.UserBean userBean = TRSUserManager.getUserInfo().getUser();
        if(userBean!=null){
            holder.setText(R.id.tv_name,userBean.getNickName());
            String head_img = userBean.getHeadUrl();
            // The head URL must be non-null; an empty one falls back to the default head drawable.
            if(!head_img.equals("")){
                Glide.with(holder.getConvertView().getContext()).load(head_img).into((ImageView)holder.getView(R.id.iv_avatar));
            }else {
                Glide.with(holder.getConvertView().getContext()).load(R.drawable.ic_unlogin_head).into((ImageView)holder.getView(R.id.iv_avatar));
            }
        }else {
            // With no user bean, the row shows a fixed placeholder name and the default head.
            holder.setText(R.id.tv_name,"XXX用户");
            Glide.with(holder.getConvertView().getContext()).load(R.drawable.ic_unlogin_head).into((ImageView)holder.getView(R.id.iv_avatar));
        }
        holder.setText(R.id.tv_time,TimeUtil.format(myCommentItem.getCreateDate()));
        // The document title is shown after a fixed label prefix.
        holder.setText(R.id.tv_source,"原文："+myCommentItem.getDocumentTitle());
    }
}
