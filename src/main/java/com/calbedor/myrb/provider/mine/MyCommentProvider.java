/*
 * Binds one row of the user's own comment list. Every row shows the currently logged-in user's
 * name and avatar rather than per-comment author data. Beside these it shows the article title,
 * the comment text and the comment's date. Tapping the row builds a minimal NewsBean and opens the
 * article through NewsClickHelper.
 */
package com.calbedor.myrb.provider.mine;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.calbedor.interact.bean.MyCommentItem;
import com.calbedor.myrb.R;
import com.calbedor.myrb.bean.news.NewsBean;
import com.calbedor.myrb.provider.base.BaseViewHolder;
import com.calbedor.myrb.util.ids.IDSUserInfo;
import com.calbedor.myrb.util.ids.TRSUserManager;
import com.calbedor.myrb.util.news.NewsClickHelper;

import java.text.SimpleDateFormat;

import me.drakeet.multitype.ItemViewProvider;

import org.litepal.LitePalApplication;

public class MyCommentProvider extends ItemViewProvider<MyCommentItem, BaseViewHolder> {

    /**
     * One static formatter is shared by all rows. SimpleDateFormat is not thread-safe, so it suits
     * binding on the main thread only.
     */
    @SuppressLint("SimpleDateFormat")
     static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");

    @NonNull
    @Override
    protected BaseViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.layout_item_my_comment,parent,false);
        return new BaseViewHolder(itemView);
    }

    @Override
    protected void onBindViewHolder(@NonNull BaseViewHolder holder, @NonNull MyCommentItem myCommentItem) {
        holder.itemView.getContext();
        IDSUserInfo.UserBean user = TRSUserManager.getUserInfo().getUser();
        // A fixed default name when no user is logged in. The avatar URL then stays empty, and
        // since placeholder and error are the same drawable, the default head image is shown.
        String nickName = "xxx用户";
        String headUrl = "";
        if (user != null){
            // A null or empty nickname falls back to the user name.
            if (user.getNickName() == null || user.getNickName().equals("")){
                nickName = user.getUserName();
            } else {
                nickName = user.getNickName();
            }
            headUrl = user.getHeadUrl();
        }
        ImageView iv_avatar = holder.$(R.id.iv_avatar);
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.circleCrop()
                .placeholder(R.drawable.ic_unlogin_head)
                .error(R.drawable.ic_unlogin_head);


        // Uses the application context, so the image load is not tied to the hosting screen's
        // lifecycle.
        Glide.with(LitePalApplication.getContext())
                .load(headUrl)
                .apply(requestOptions)
                .into(iv_avatar);
        holder.setText(R.id.tv_source,myCommentItem.getDocumentTitle());
        holder.setText(R.id.tv_content,myCommentItem.getCommentContent());
        holder.setText(R.id.tv_name,nickName);
        // createDate is read as epoch milliseconds. If it is not a parseable number, Long.valueOf
        // throws and the catch hides the time view instead of showing a wrong date.
        try {
            holder.$(R.id.tv_time).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_time, DATE_FORMAT.format(Long.valueOf(myCommentItem.getCreateDate())));
        } catch (Exception e){
            holder.$(R.id.tv_time).setVisibility(View.GONE);
            e.printStackTrace();
        }
        NewsBean newsBean =new NewsBean();
        // The record id must be numeric, because Integer.parseInt throws during binding otherwise.
        newsBean.setClickType(0);
        newsBean.setDocUrl(myCommentItem.getDocumentUrl());
        newsBean.setDocTitle(myCommentItem.getDocumentTitle());
        newsBean.setDocId(Integer.parseInt(myCommentItem.getRecId()));
        // A new NewsBean is built on every bind and captured by the listener, so each rebind
        // replaces the click target.
        holder.itemView.setOnClickListener(v -> NewsClickHelper.onNewsClick(holder.itemView.getContext(),newsBean));

    }
}
