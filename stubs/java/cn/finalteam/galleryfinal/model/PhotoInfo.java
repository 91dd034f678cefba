// Stand-in for GalleryFinal 1.4.x (cn.finalteam.galleryfinal; no registry serves it): a picked photo.
package cn.finalteam.galleryfinal.model;

/**
 * 选中的一张图片
 */
public class PhotoInfo {

    private String photoPath;

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }
}
