// Stand-in for GalleryFinal 1.4.x (cn.finalteam.galleryfinal; no registry serves it): the picker
// options. The stand-in keeps them but shows no picker and does no cropping.
package cn.finalteam.galleryfinal;

/**
 * 选图功能配置
 */
public class FunctionConfig {

    private final boolean mEnableCrop;
    private final boolean mCropSquare;

    private FunctionConfig(Builder builder) {
        mEnableCrop = builder.mEnableCrop;
        mCropSquare = builder.mCropSquare;
    }

    public static class Builder {
        private boolean mEnableCrop;
        private boolean mCropSquare;

        public Builder setEnableCrop(boolean enableCrop) {
            mEnableCrop = enableCrop;
            return this;
        }

        public Builder setCropSquare(boolean cropSquare) {
            mCropSquare = cropSquare;
            return this;
        }

        public FunctionConfig build() {
            return new FunctionConfig(this);
        }
    }
}
