// Working replacement for MultiType 2.x (me.drakeet.multitype; no registry serves the 2.x API):
// a FlatTypeAdapter that only picks the class and binds the item itself.
package me.drakeet.multitype;

import android.support.annotation.NonNull;

/**
 * 只改变条目类型、不改变条目本身的映射
 */
public abstract class FlatTypeClassAdapter implements FlatTypeAdapter {

    @NonNull
    @Override
    public Object onFlattenItem(@NonNull Object item) {
        return item;
    }
}
