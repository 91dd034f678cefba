/*
 * Read-only result of a file upload: a status code, a message and the list of uploaded files.
 */
package com.calbedor.interact.bean;

import java.util.List;

/**
 * 文件上传结果，与InteractResult同样的包装
 */
public class UploadResult {

    private int statusCode;
    private String message;
    private List<DatasBean> datas;

    /**
     * statusCode 为 200 时成功
     */
    public boolean isSuccess() {
        // Any code other than exactly 200 counts as failure, including the default 0 when the
        // field was never set.
        return statusCode == 200;
    }

    public String getMessage() {
        return message;
    }

    public List<DatasBean> getDatas() {
        // Null if the list was never set.
        return datas;
    }

    /**
     * 一个已上传的文件：srcfile 为附件名(回传时用)，filePath 为访问地址
     */
    public static class DatasBean {
        private String srcfile;
        private String filePath;

        public String getSrcfile() {
            return srcfile;
        }

        public String getFilePath() {
            return filePath;
        }
    }
}
