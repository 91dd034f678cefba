/*
 * Five reading sizes, each pairing a display label, an X5 WebSettings.TextSize and an index
 * running 0–4 from smallest to largest. The chosen size is saved by constant name through SpUtil
 * and read back with valueOf, defaulting to the middle size when nothing is stored. FONT_SIZE_LIST
 * holds the labels in declaration order for pickers.
 */
package com.calbedor.myrb.view.font;

import android.content.Context;

import com.tencent.smtt.sdk.WebSettings;
import com.calbedor.library.util.SpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 字体大小
 */
public enum FontSize {
    FONT_SIZE_SMALLEST("极小", WebSettings.TextSize.SMALLEST,0),
    FONT_SIZE_SMALL("小号", WebSettings.TextSize.SMALLER,1),
    FONT_SIZE_MIDDLE("中号", WebSettings.TextSize.NORMAL,2),
    FONT_SIZE_LARGE("大号", WebSettings.TextSize.LARGER,3),
    FONT_SIZE_LARGEST("极大", WebSettings.TextSize.LARGEST,4);

    private String name;
    private WebSettings.TextSize value;
    private int index;//从小到大均为0-4 便于排序

    private static final String KEY_FONT_SIZE = "key_font_size";

    FontSize(String name, WebSettings.TextSize value, int index) {
        this.name = name;
        this.value = value;
        this.index = index;
    }

    /**
     * Filled once by the static block, smallest first; later calls to setName do not update it.
     */
    public static List<String> FONT_SIZE_LIST = new ArrayList<>();

    static {
        for (int index = 0; index < values().length; index++) {
            FONT_SIZE_LIST.add(values()[index].getName());
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public WebSettings.TextSize getValue() {
        return value;
    }

    public int getIndex() {
        return index;
    }

    public void setValue(WebSettings.TextSize value) {
        this.value = value;
    }

    public static void saveToSP(Context context, FontSize fontSize) {
        // The constant identifier from name() is stored, not the display label, so valueOf can map
        // it back; renaming a constant makes valueOf throw IllegalArgumentException for values
        // saved under the old name.
        SpUtil.putString(context, KEY_FONT_SIZE, fontSize.name());
    }

    public static FontSize getFontSizeFromSP(Context context){
        String fontSizeName = SpUtil.getString(context, KEY_FONT_SIZE, FONT_SIZE_MIDDLE.name());
        return FontSize.valueOf(fontSizeName);
    }
}
