/*
 * Base binder for news list rows; each subclass picks a layout, and every field is filled only if
 * that layout contains the matching view. It sets the title, a combined "source time" line, up to
 * three images, the view count and a like button whose visibility follows the item's ShowControl.
 * The like button sends an action through InteractManager and, on success, flips the praise state
 * and count on the item's InteractInfo and updates the button. Row taps go to NewsClickHelper, and
 * afterOnBindViewHolder lets subclasses add their own fields last.
 */
package com.calbedor.myrb.provider.news;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.interact.InteractManager;
import com.calbedor.interact.bean.InteractInfo;
import com.calbedor.interact.callback.InteractCallback;
import com.calbedor.interact.param.ActionParam;
import com.calbedor.interact.param.builder.ActionParamBuilder;
import com.calbedor.interact.param.type.ActionType;
import com.calbedor.library.imageloader.TRSImageLoaderUtil;
import com.calbedor.library.imageloader.type.TRSImg;
import com.calbedor.library.util.TimeFormatUtil;
import com.calbedor.library.util.ToastUtil;
import com.calbedor.myrb.R;
import com.calbedor.myrb.bean.news.NewsBean;
import com.calbedor.myrb.provider.base.BaseViewHolder;
import com.calbedor.myrb.util.news.NewsClickHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import me.drakeet.multitype.ItemViewProvider;

/**
 * 资讯列表Item布局的父类
 *
 */

public class BaseNewsViewProvider<T extends NewsBean> extends ItemViewProvider<T, BaseNewsViewProvider.ViewHolder> {
    /**
     * The three image slots a layout may contain, indexed in the same order as the item's image
     * URLs.
     */
    private static int[] imageIDs = {R.id.img_news_image_1, R.id.img_news_image_2, R.id.img_news_image_3};

    /**
     * The document time is expected in this pattern; any other string fails to parse and shows no
     * time.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                            @NonNull ViewGroup parent) {
        // Layouts differ by subclass, so the ID comes from getLayoutID.
        View root = inflater.inflate(getLayoutID(), parent, false);
        return new ViewHolder(root);
    }

    /**
     * 返回布局ID，供onCreateViewHolder填充布局
     *
     * @return 布局ID
     */
    protected int getLayoutID() {
        // The base value is 0; overriding this method chooses the layout that onCreateViewHolder
        // inflates.
        return 0;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull T item) {
        Context context = holder.itemView.getContext();

        // haveView guards every field, because each subclass layout holds only some of these
        // views.
        if (holder.haveView(R.id.tv_news_title)) {
            holder.setText(R.id.tv_news_title, item.getDocTitle());
            TextView tv_title = holder.$(R.id.tv_news_title);
            int color = context.getResources().getColor(R.color.title_color);
            tv_title.setTextColor(color);
        }


        if (holder.haveView(R.id.tv_news_source)) {
            String pTime = "";
            String source = item.getDocSource();
            try {
                // The parsed timestamp is turned into a relative time; on ParseException pTime
                // stays empty.
                pTime = TimeFormatUtil.getFriendlyTimeSpanByNow(dateFormat.parse(item.getDocTime()).getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            String showInfo = null;

            // With source "A" and time "1h", the text is "A 1h"; with only one present, that one
            // is shown; with both empty, the text is empty and the view is hidden.
            if (!TextUtils.isEmpty(pTime) && !TextUtils.isEmpty(source)) {
                showInfo = source + " " + pTime;
            } else if (TextUtils.isEmpty(source)) {
                showInfo = pTime;
            } else {
                showInfo = source;
            }

            if (TextUtils.isEmpty(showInfo)) {
                (holder.$(R.id.tv_news_source)).setVisibility(View.GONE);
            } else {
                (holder.$(R.id.tv_news_source)).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_news_source, showInfo);
            }
        }


        if (holder.haveView(R.id.tv_news_tag)) {
            // The tag view is always hidden here; afterOnBindViewHolder can show it again.
            holder.$(R.id.tv_news_tag).setVisibility(View.GONE);
        }


        // Slot i shows image i; getImageURlSafely is called for each slot the layout has.
        for (int i = 0; i < 3; i++) {
            if (holder.haveView(imageIDs[i])) {
                ImageView news_img = holder.$(imageIDs[i]);
                TRSImg trsImg = new TRSImg.Builder()
                        .url(item.getImageURlSafely(i))
                        .placeHolder(R.drawable.ic_defualt_image_2)
                        .imgView(news_img)
                        .strategy(1)
                        .build();
                TRSImageLoaderUtil.getInstance().loadImage(context, trsImg);
            }
        }


        boolean showCount = false;
        boolean showParice = false;

        // Without a ShowControl, both the view count and the like button are hidden.
        if (item.getShowControl() != null) {
            showCount = item.getShowControl().isShowCount();
            showParice = item.getShowControl().isShowPraise();
        }

        // 根据item中的ShowControl决定是否显示阅读数和点赞
        if (!showCount && holder.haveView(R.id.tv_view_count)) {
            (holder.$(R.id.tv_view_count)).setVisibility(View.GONE);
        }
        if (!showParice && holder.haveView(R.id.tv_like)) {
            (holder.$(R.id.tv_like)).setVisibility(View.GONE);
        }


        if (showCount && holder.haveView(R.id.tv_view_count)) {
            TextView tv_view_count = holder.$(R.id.tv_view_count);
            // A null or empty count string becomes "", which hides the view.
            String viewCount = TextUtils.isEmpty(item.getViewCountStr()) ? "" : item.getViewCountStr();
            if (TextUtils.isEmpty(viewCount)) {
                tv_view_count.setVisibility(View.GONE);
            } else {
                tv_view_count.setVisibility(View.VISIBLE);
                tv_view_count.setText(viewCount);
            }
        }

        if (showParice && holder.haveView(R.id.tv_like)) {
            InteractInfo info = item.getInteractInfo();
            TextView tv_like = holder.$(R.id.tv_like);
            tv_like.setVisibility(View.VISIBLE);
            if (info == null) {
                // A fresh InteractInfo is stored on the item, so the button and later binds share
                // one object.
                info = new InteractInfo();
                item.setInteractInfo(info);
            }
            InteractInfo finalInfo = info;
            tv_like.setOnClickListener(v -> {
                // The title is chosen on each tap from the current praise state, then reused in
                // the result toasts.
                String actionTitle = finalInfo.isPraise() ? "取消点赞" : "点赞";
                ActionParam param = new ActionParamBuilder()
                        .setDocUrl(item.getDocUrl())
                        .setDocTitle(item.getDocTitle())
                        .setActionType(ActionType.LIKE)
                        .setAdd(!finalInfo.isPraise()).setWcmId(item.getDocId() + "")
                        .createActionParam();
                InteractManager.doAction(tv_like.getContext(), param, new InteractCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        ToastUtil.getInstance().ok().showToast(actionTitle + "成功");
                        //更新UI与数据
                        int count = finalInfo.getPraiseCount() + (finalInfo.isPraise() ? -1 : 1);
                        finalInfo.setIsPraise(finalInfo.isPraise() ? 0 : 1);
                        finalInfo.setPraiseCount(count);
                        item.setInteractInfo(finalInfo);
                        tv_like.setSelected(finalInfo.isPraise());
                        tv_like.setText(finalInfo.getPraiseCount() == 0 ? "" : "" + finalInfo.getPraiseCount());
                    }

                    @Override
                    public void onRemoteError(int state, String message) {
                        ToastUtil.getInstance().ok().showToast(actionTitle + "失败[" + message + "]");
                    }

                    @Override
                    public void onInsideError(Throwable throwable) {
                        ToastUtil.getInstance().ok().showToast(actionTitle + "失败[" + throwable.getMessage() + "]");
                    }
                });
            });
            // A count of zero shows as empty text rather than "0".
            tv_like.setText(info.getPraiseCount() == 0 ? "" : "" + info.getPraiseCount());
            tv_like.setSelected(info.isPraise());
        }


        holder.itemView.setOnClickListener(v -> NewsClickHelper.onNewsClick(context,item));

        // Runs after all shared fields, so subclasses can override anything set above.
        afterOnBindViewHolder(holder, item);
    }

    /**
     * 在{@link BaseNewsViewProvider#onBindViewHolder(BaseNewsViewProvider.ViewHolder, NewsBean)}填充完共有的值之后的回调
     *
     */
    protected void afterOnBindViewHolder(ViewHolder holder, NewsBean item) {

    }

    private int getLetterStatusColor(Context context, String colorStr) {
        int color = context.getResources().getColor(R.color.content_color);


        try {
            if (!TextUtils.isEmpty(colorStr)) {
                color = Color.parseColor(colorStr);
            }
        } catch (Exception e) {
            Log.e("zzz", "获取LetterStatusColor失败 colorStr=" + colorStr);
            e.printStackTrace();
        }

        return color;


    }

    /**
     * Adds no members; it only gives this binder its own holder type.
     */
    static class ViewHolder extends BaseViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

}
