/*
 * Holds the records for one day as plain fields: a result string, a summary with counts, and a
 * list of content entries. Each entry carries BM, BC and JPPATH plus a nested RESULT list of
 * records. The nested RESULTBean defines equality by its ZB value alone, so collections that use
 * equals or hashCode treat two records with the same ZB as one. Gson maps its IR_CONTENT field
 * from either the IR_CONTENT or the CONTENT key.
 */
package com.calbedor.trsreadpaper.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OneDayPaper {

    private String result;
    private SummaryInfoBean summary_info;
    private List<ContentBean> content;


    /**
     * Carries only four summary values; unlike the summary in FindRecentDateResult it has no
     * CURRPAGE, PAGESIZE, maxId or hybaseField, and as a separate class it takes no change made to
     * that one.
     */
    public static class SummaryInfoBean {
        /**
         * PAGECOUNT : 1
         * ITEMCOUNT : 5
         * total : 8
         * indexName : 21
         */

        private int PAGECOUNT;
        private int ITEMCOUNT;
        private int total;
        private String indexName;


        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getITEMCOUNT() {
            return ITEMCOUNT;
        }

        public void setITEMCOUNT(int ITEMCOUNT) {
            this.ITEMCOUNT = ITEMCOUNT;
        }

        public int getPAGECOUNT() {
            return PAGECOUNT;
        }

        public void setPAGECOUNT(int PAGECOUNT) {
            this.PAGECOUNT = PAGECOUNT;
        }


        public String getIndexName() {
            return indexName;
        }

        public void setIndexName(String indexName) {
            this.indexName = indexName;
        }

    }

    /**
     * The outer BM, BC and JPPATH sit beside the same-named fields of each RESULTBean, and no code
     * here keeps them in step; in the sample the outer BC is filled while the inner one is empty.
     */
    public static class ContentBean {
        /**
         * BM : 01
         * BC : A版
         * JPPATH : /trstar/Image2/c09/4e4/c094e48974b74388b2d5c854266f9215/
         * RESULT : [{"BM":"01","ZB":"...","YT":"...","BC":"","JPPATH":"...","DOCTITLE":"...","DOCPUBTIME":"2018-06-09 00:00:00","FB":"","PDPATH":"...","ZB_GUID":"...","IR_CONTENT":"..."}]
         */

        private String BM;
        private String BC;
        private String JPPATH;
        /**
         * Null until set; getRESULT returns this same list, not a copy.
         */
        private List<RESULTBean> RESULT;


        public String getBM() {
            return BM;
        }

        public void setBM(String BM) {
            this.BM = BM;
        }

        public String getBC() {
            return BC;
        }

        public void setBC(String BC) {
            this.BC = BC;
        }

        public String getJPPATH() {
            return JPPATH;
        }

        public void setJPPATH(String JPPATH) {
            this.JPPATH = JPPATH;
        }

        public List<RESULTBean> getRESULT() {
            return RESULT;
        }

        public void setRESULT(List<RESULTBean> RESULT) {
            this.RESULT = RESULT;
        }

        public static class RESULTBean {
            /**
             * BM : 01
             * BC :
             * DOCPUBTIME : 2018-06-09 00:00:00
             * FB :
             */

            private String BM;
            private String ZB;
            private String YT;
            private String BC;
            private String JPPATH;
            private String DOCTITLE;
            private String DOCPUBTIME;
            private String FB;
            private String PDPATH;
            private String ZB_GUID;
            /**
             * Gson fills this field from a key named either IR_CONTENT or CONTENT and writes it
             * out under IR_CONTENT, so callers read both through getIR_CONTENT.
             */
            @SerializedName(value = "IR_CONTENT", alternate = "CONTENT")
            private String IR_CONTENT;


            public String getIR_CONTENT() {
                return IR_CONTENT;
            }

            public void setIR_CONTENT(String IR_CONTENT) {
                this.IR_CONTENT = IR_CONTENT;
            }

            public String getZB_GUID() {
                return ZB_GUID;
            }

            public void setZB_GUID(String ZB_GUID) {
                this.ZB_GUID = ZB_GUID;
            }

            public String getPDPATH() {
                return PDPATH;
            }

            public void setPDPATH(String PDPATH) {
                this.PDPATH = PDPATH;
            }

            public String getBC() {
                return BC;
            }

            public void setBC(String BC) {
                this.BC = BC;
            }

            public String getDOCPUBTIME() {
                return DOCPUBTIME;
            }

            public void setDOCPUBTIME(String DOCPUBTIME) {
                this.DOCPUBTIME = DOCPUBTIME;
            }

            public String getJPPATH() {
                return JPPATH;
            }

            public void setJPPATH(String JPPATH) {
                this.JPPATH = JPPATH;
            }

            public String getZB() {
                return ZB;
            }

            public void setZB(String ZB) {
                this.ZB = ZB;
            }

            public String getDOCTITLE() {
                return DOCTITLE;
            }

            public void setDOCTITLE(String DOCTITLE) {
                this.DOCTITLE = DOCTITLE;
            }

            public String getBM() {
                return BM;
            }

            public void setBM(String BM) {
                this.BM = BM;
            }

            public String getYT() {
                return YT;
            }

            public void setYT(String YT) {
                this.YT = YT;
            }


            public String getFB() {
                return FB;
            }

            public void setFB(String FB) {
                this.FB = FB;
            }

            @Override
            public boolean equals(Object obj) {
                // Any obj that is not a RESULTBean, null included, falls through to Object's
                // identity test, which gives false since it cannot be this object.
                if (obj != null && obj instanceof RESULTBean) {
                    RESULTBean resultBean = (RESULTBean) obj;
                    // Only ZB is compared: two records with the same ZB but a different DOCTITLE
                    // or ZB_GUID are equal. A HashSet therefore keeps the first one added, and
                    // List.contains or remove matches on ZB.
                    return this.getZB().equals(resultBean.getZB());
                }
                return super.equals(obj);
            }

            @Override
            public int hashCode() {
                // Uses ZB alone, matching equals. String.valueOf turns a null ZB into "null", so
                // this never throws.
                return String.valueOf(this.getZB()).hashCode();
            }
        }
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public SummaryInfoBean getSummary_info() {
        return summary_info;
    }

    public void setSummary_info(SummaryInfoBean summary_info) {
        this.summary_info = summary_info;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }
}
