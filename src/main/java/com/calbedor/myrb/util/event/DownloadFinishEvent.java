/*
 * Carries a finished download's save location, file name and success flag.
 */
package com.calbedor.myrb.util.event;

public class DownloadFinishEvent {

    public String savePath;
    public String fileName;
    public boolean isSuccess;
}
