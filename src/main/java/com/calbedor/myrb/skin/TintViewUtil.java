/*
 * Tints the image an ImageView is currently showing with a color taken from a color resource. A
 * view with no image is left unchanged.
 */
package com.calbedor.myrb.skin;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.widget.ImageView;

/**
 * 图标着色工具（红色主题下把图标染成白色等）
 */
public class TintViewUtil {
    /**
     * 给 ImageView 当前的图片着色，没有图片时不做处理
     *
     * @param imageView  图片控件
     * @param colorResId 颜色资源 id
     */
    public static void setImageViewColor(ImageView imageView, int colorResId) {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            return;
        }
        // mutate() gives this drawable its own state, so the tint does not spread to other
        // drawables loaded from the same resource. wrap() lets DrawableCompat apply the tint on
        // older platform versions.
        Drawable tinted = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(tinted, ContextCompat.getColor(imageView.getContext(), colorResId));
        imageView.setImageDrawable(tinted);
    }
}
