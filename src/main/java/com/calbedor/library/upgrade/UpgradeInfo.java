/*
 * Read-only description of an available app upgrade: version, force flag, title, size, time,
 * change log and install address.
 */
package com.calbedor.library.upgrade;

/**
 * 版本升级信息
 */
public class UpgradeInfo {

    /**
     * 版本号，只含数字和点，如 "1.2.3"
     */
    private String version;
    /**
     * 1 表示强制更新
     */
    private int isForce;
    /**
     * There are no setters or constructor arguments, so an instance created with new returns null
     * strings and 0 from every getter.
     */
    private String title;
    /**
     * 安装包大小(MB)
     */
    private String fsize;
    private String ptime;
    private String changelog;
    private String installUrl;

    public String getVersion() {
        return version;
    }

    public int getIsForce() {
        return isForce;
    }

    public String getTitle() {
        return title;
    }

    public String getFsize() {
        return fsize;
    }

    public String getPtime() {
        return ptime;
    }

    public String getChangelog() {
        return changelog;
    }

    public String getInstallUrl() {
        return installUrl;
    }
}
