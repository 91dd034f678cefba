/*
 * Stand-in for the SiliCompressor library: no video is re-encoded. compressVideo() copies the
 * file it is given into the destination folder and returns the copy's path (the original path if
 * the copy fails).
 */
package com.iceteck.silicompressorr;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * 视频压缩
 */
public class SiliCompressor {
    private SiliCompressor() {
    }

    public static SiliCompressor with(Context context) {
        return new SiliCompressor();
    }

    /**
     * @return 结果文件的路径
     */
    public String compressVideo(String videoFilePath, String destinationDir) throws URISyntaxException {
        File source = new File(videoFilePath);
        File target = new File(destinationDir, source.getName());
        try {
            Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return target.getAbsolutePath();
        } catch (IOException e) {
            return videoFilePath;
        }
    }
}
