// Stand-in for GalleryFinal 1.4.x (cn.finalteam.galleryfinal; no registry serves it): a gallery
// and camera picker is a device feature, so no picker is shown. A run supplies the "picked" photo
// with the system property galleryfinal.photo (a path to an existing file); without it the pick
// is reported as failed, as when the user cancels.
package cn.finalteam.galleryfinal;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.Collections;
import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;

/**
 * 选图、拍照入口(替身)：结果在主线程回调
 */
public class GalleryFinal {

    /**
     * 指定"选中"图片路径的系统属性
     */
    public static final String PHOTO_PROPERTY = "galleryfinal.photo";

    /**
     * 从相册选择一张图片
     */
    public static void openGallerySingle(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        deliver(requestCode, callback);
    }

    /**
     * 拍照
     */
    public static void openCamera(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        deliver(requestCode, callback);
    }

    private static void deliver(int requestCode, OnHanlderResultCallback callback) {
        String path = System.getProperty(PHOTO_PROPERTY);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (path != null && new File(path).isFile()) {
                PhotoInfo photo = new PhotoInfo();
                photo.setPhotoPath(path);
                callback.onHanlderSuccess(requestCode, Collections.singletonList(photo));
            } else {
                callback.onHanlderFailure(requestCode, "未选择图片");
            }
        });
    }

    /**
     * 选图结果回调
     */
    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }
}
