// Working replacement for MultiType 2.x (me.drakeet.multitype; no registry serves the 2.x API):
// maps an item to the registered class whose provider shows it, and to the object it binds.
package me.drakeet.multitype;

import android.support.annotation.NonNull;

/**
 * 条目到注册类型的映射
 */
public interface FlatTypeAdapter {

    /**
     * 条目使用哪个注册类的提供者
     */
    @NonNull
    Class onFlattenClass(@NonNull Object item);

    /**
     * 交给提供者绑定的对象
     */
    @NonNull
    Object onFlattenItem(@NonNull Object item);
}
