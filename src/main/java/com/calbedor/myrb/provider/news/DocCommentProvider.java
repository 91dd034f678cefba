/*
 * Binds one comment row: its content, a circle-cropped avatar loaded with Glide, the user name, a
 * formatted creation time and any replies. Replies go into a nested RecyclerView whose adapter
 * registers a new DocCommentProvider built with isChildList true. Each reply is therefore bound by
 * this same class, but it gets the reply background and no tap listener. Top-level rows pass taps
 * to the ReplayCommentListener, which is read only while a row is being bound.
 */
package com.calbedor.myrb.provider.news;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.calbedor.interact.bean.DocCommentItem;
import com.calbedor.library.util.AppUtil;
import com.calbedor.myrb.R;
import com.calbedor.myrb.provider.base.BaseViewHolder;
import com.calbedor.myrb.view.decoration.DividerItemDecoration;

import java.text.SimpleDateFormat;

import me.drakeet.multitype.ItemViewProvider;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 评论列表item
 */

public class DocCommentProvider extends ItemViewProvider<DocCommentItem, BaseViewHolder> {

    /**
     * True only for instances made for a nested reply list; it turns on the reply background and
     * turns off the tap-to-reply listener.
     */
    private boolean isChildList; //是否是子列表中数据 与主数据区分放开
    private ReplayCommentListener replayCommentListener;


    /**
     * One formatter is shared by every instance; it uses the device's default time zone and
     * locale.
     */
    @SuppressLint("SimpleDateFormat")
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * Pass true only for providers registered on a nested reply adapter.
     */
    public DocCommentProvider(boolean isChildList) {
        this.isChildList = isChildList;
    }

    /**
     * Used for the top-level list, where rows can take the reply listener.
     */
    public DocCommentProvider() {
        this(false);
    }

    /**
     * Set this before the list binds, because rows that are already bound keep the listener state
     * they had at bind time.
     */
    public void setReplayCommentListener(ReplayCommentListener replayCommentListener) {
        this.replayCommentListener = replayCommentListener;
    }

    @NonNull
    @Override
    protected BaseViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new BaseViewHolder(inflater.inflate(R.layout.provider_doc_comment, parent, false));
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onBindViewHolder(@NonNull BaseViewHolder holder, @NonNull DocCommentItem item) {
        Context context = holder.itemView.getContext();
        // Only the child branch sets a colour; a top-level row keeps the background its layout
        // gives it.
        if (isChildList) {
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.replay_color));
        }
        holder.setText(R.id.tv_content, item.getCommentContent());
        //用户头像
        RequestOptions requestOptions = new RequestOptions();
        // The logged-out head shows while the avatar loads and also when loading fails.
        requestOptions.circleCrop()
                .placeholder(R.drawable.ic_unlogin_head)
                .error(R.drawable.ic_unlogin_head);
        Glide.with(context).load(item.getHeadUrl()).apply(requestOptions).into(holder.getImageView(R.id.iv_user_head));
        //用户名
        holder.setText(R.id.tv_user_name, item.getCommentUser());
        //时间
        holder.setText(R.id.tv_time, DATE_FORMAT.format(Long.valueOf(item.getCreateDate())));
        //二级评论
        RecyclerView recyclerView = (RecyclerView) holder.$(R.id.recyclerView);
        // A null or empty reply list hides the nested list, so a recycled row does not keep
        // showing the previous comment's replies.
        if (item.getChildCommentList() == null || item.getChildCommentList().size() == 0) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            // A new adapter is built on every bind, so the nested list always shows this item's
            // replies.
            MultiTypeAdapter adapter = new MultiTypeAdapter(item.getChildCommentList());
            adapter.register(DocCommentItem.class, new DocCommentProvider(true));
            DividerItemDecoration decoration = new DividerItemDecoration(context, LinearLayoutManager.VERTICAL);
            // Insets the divider by 10 dip, converted to pixels for this screen.
            decoration.setPadding(AppUtil.dip2px(context, 10));
            decoration.setDrawable(context.getResources().getDrawable(R.drawable.bg_reply_diver));
            // No divider is drawn after the last reply.
            decoration.setDrawLast(false);
            // The tag marks that a divider was already added. Rows are recycled, so adding one on
            // every bind would stack dividers; when the tag is set, the decoration built above is
            // simply dropped.
            if (recyclerView.getTag(R.id.recyclerView) == null) {
                recyclerView.addItemDecoration(decoration);
                recyclerView.setTag(R.id.recyclerView, decoration);
            }
            recyclerView.setAdapter(adapter);
        }
        // Only top-level rows get the listener, and only if one was set before this bind.
        if (!isChildList && replayCommentListener != null) {
            holder.itemView.setOnClickListener(v -> {
                replayCommentListener.onReplay(item);
            });
        }


    }

    /**
     * Callback for a tap on a top-level comment; it receives the tapped item.
     */
    public interface ReplayCommentListener {
        void onReplay(DocCommentItem bean);
    }
}
