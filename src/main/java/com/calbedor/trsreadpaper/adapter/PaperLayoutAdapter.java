/*
 * Binds each page section to a list row: every bind first shows a shimmer placeholder and hides
 * the AreaView. It then either loads the page image with Glide or reuses a bitmap already kept on
 * the section. Once a bitmap is at hand, setImage fills the AreaView and the placeholder gives way
 * to it. The kept bitmap lives on the section object, so it outlives the row and serves every
 * later bind of that section.
 */
package com.calbedor.trsreadpaper.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.calbedor.trsreadpaper.R;
import com.calbedor.trsreadpaper.bean.NXPaper;
import com.calbedor.trsreadpaper.recyclerview.CommonAdapter;
import com.calbedor.trsreadpaper.recyclerview.base.ViewHolder;
import com.calbedor.trsreadpaper.util.PaperReadUtil;
import com.calbedor.trsreadpaper.view.AreaView;

public class PaperLayoutAdapter extends CommonAdapter<NXPaper.SectionsBean> {
    public PaperLayoutAdapter(Context context) {
        super(context, R.layout.page_layout_item);
    }

    @Override
    protected void convert(ViewHolder holder, NXPaper.SectionsBean sectionsBean, int position) {
        AreaView iv = holder.getView(R.id.area_view);
        ShimmerFrameLayout container =
                holder.getView(R.id.shimmer_view_container);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        container.setVisibility(View.VISIBLE);
        container.startShimmerAnimation();
        iv.setVisibility(View.INVISIBLE);
        // Only the first bind of a section goes to the network; the bitmap set in onResourceReady
        // sends every later bind to the else branch.
        if (sectionsBean.getBitmap() == null) {
            Glide.with(holder.itemView.getContext())
                    .asBitmap()
                    .load(sectionsBean.getUrl())
                    // at the page image's own size, not the view's: the areas are in its pixels
                    .apply(RequestOptions.overrideOf(Target.SIZE_ORIGINAL))
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            // Returning false leaves failure handling to Glide; nothing here hides
                            // the shimmer, so the placeholder stays up and the AreaView stays
                            // invisible.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            // A copy is kept because the loaded bitmap belongs to Glide, which may
                            // reuse it once the request is cleared; copy needs a non-null config,
                            // so ARGB_8888 is used when getConfig gives none.
                            sectionsBean.setBitmap(resource.copy(resource.getConfig() != null
                                    ? resource.getConfig() : Bitmap.Config.ARGB_8888, false));
                            setImage(iv, sectionsBean.getBitmap(), sectionsBean);
                            container.setVisibility(View.GONE);
                            iv.setVisibility(View.VISIBLE);
                            // Returning true tells Glide the resource is handled, so Glide does
                            // not put it into iv; the AreaView gets the image only through
                            // setImage.
                            return true;
                        }
                    })
                    .into(iv);
        } else {
            // Cancels any load still running on this recycled view, whose listener would otherwise
            // later draw another section's bitmap into it.
            Glide.with(holder.itemView.getContext()).clear(iv);
            setImage(iv, sectionsBean.getBitmap(), sectionsBean);
            container.setVisibility(View.GONE);
            iv.setVisibility(View.VISIBLE);
        }
    }

    private void setImage(AreaView iv, Bitmap bitmap, NXPaper.SectionsBean sectionsBean) {
        iv.reset();
        for (NXPaper.SectionsBean.NewsBean newsBean :
                sectionsBean.getNews()) {
            // Each callback captures its own newsBean, so a tap on a polygon opens the news item
            // that polygon was built from.
            iv.addPoly(newsBean.getFloatPoints(), shape -> PaperReadUtil.readPaperDetial(iv.getContext(), newsBean));
        }
        iv.TransFormImage(bitmap);
    }
}
