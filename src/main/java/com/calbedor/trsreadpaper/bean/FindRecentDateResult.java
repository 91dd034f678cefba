/*
 * Holds one query response as plain fields: a result string, a summary block with paging counts
 * and a list of field-name pairs, and a list of content records. Nothing here computes or checks
 * values. Each getter returns the stored field as is, including the same List objects that were
 * set. Field names are spelled exactly like the keys in the sample records kept in the comments,
 * which is the only link between the two, so renaming a field breaks that match.
 */
package com.calbedor.trsreadpaper.bean;

import java.util.List;

public class FindRecentDateResult {

    private String result;
    private SummaryInfoBean summary_info;
    private List<ContentBean> content;

    /**
     * Unset int fields stay 0 and unset String and List fields stay null, so a caller cannot tell
     * a missing count from a real zero; the sample has total 0 beside ITEMCOUNT 5.
     */
    public static class SummaryInfoBean {
        /**
         * CURRPAGE : 1
         * PAGECOUNT : 1
         * PAGESIZE : 100
         * ITEMCOUNT : 5
         * total : 0
         * hybaseField : [{"FIELDENNAME":"CONTENT","FIELDCNNAME":"全文"},{"FIELDENNAME":"PDPATH","FIELDCNNAME":"纸报原文路径"},{"FIELDENNAME":"ZB","FIELDCNNAME":"标题"},{"FIELDENNAME":"JPPATH","FIELDCNNAME":"纸报节点图片路径"},{"FIELDENNAME":"DOCPUBTIME","FIELDCNNAME":"发布时间"},{"FIELDENNAME":"PUBURL","FIELDCNNAME":"发布地址"},{"FIELDENNAME":"DOCAUTHOR","FIELDCNNAME":"作者"},{"FIELDENNAME":"ZB_SOURCE_SITE","FIELDCNNAME":"发布版面"},{"FIELDENNAME":"DOCTITLE","FIELDCNNAME":"报纸标题"},{"FIELDENNAME":"TXS","FIELDCNNAME":"图像数"},{"FIELDENNAME":"ZB_GUID","FIELDCNNAME":"主键"}]
         * indexName : 2
         */

        private int CURRPAGE;
        private int PAGECOUNT;
        private int PAGESIZE;
        private int ITEMCOUNT;
        /**
         * maxId is not in the sample above; when never set it stays null.
         */
        private String maxId;
        private int total;
        /**
         * indexName is a String even though the sample value is a digit, so it is kept as text,
         * not as a number.
         */
        private String indexName;
        /**
         * Each entry pairs a FIELDENNAME with a FIELDCNNAME; in the sample, every FIELDENNAME is
         * also the name of a ContentBean field, such as CONTENT, PDPATH or ZB_GUID.
         */
        private List<HybaseFieldBean> hybaseField;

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

        public String getMaxId() {
            return maxId;
        }

        public void setMaxId(String maxId) {
            this.maxId = maxId;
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


        public int getCURRPAGE() {
            return CURRPAGE;
        }

        public void setCURRPAGE(int CURRPAGE) {
            this.CURRPAGE = CURRPAGE;
        }

        public int getPAGESIZE() {
            return PAGESIZE;
        }

        public void setPAGESIZE(int PAGESIZE) {
            this.PAGESIZE = PAGESIZE;
        }

        public List<HybaseFieldBean> getHybaseField() {
            return hybaseField;
        }

        public void setHybaseField(List<HybaseFieldBean> hybaseField) {
            this.hybaseField = hybaseField;
        }

        /**
         * One name pair from hybaseField; both sides are plain strings with no lookup or
         * validation.
         */
        public static class HybaseFieldBean {
            /**
             * FIELDENNAME : CONTENT
             * FIELDCNNAME : 全文
             */

            private String FIELDENNAME;
            private String FIELDCNNAME;

            public String getFIELDENNAME() {
                return FIELDENNAME;
            }

            public void setFIELDENNAME(String FIELDENNAME) {
                this.FIELDENNAME = FIELDENNAME;
            }

            public String getFIELDCNNAME() {
                return FIELDCNNAME;
            }

            public void setFIELDCNNAME(String FIELDCNNAME) {
                this.FIELDCNNAME = FIELDCNNAME;
            }
        }
    }

    /**
     * One content record, with all fields Strings except DOCAUTHOR, which is Object because the
     * sample value is null; an Object field holds whatever value is assigned, without conversion.
     */
    public static class ContentBean {
        /**
         * PDPATH : /trstar/FILES/ZB/4vy/195/f04/ads/20180609/20180609_4vy195f048047a41aaab4117c122b2936_01_006_r.PDF
         * ZB : 大金港
         * JPPATH : /trstar/Image2/9b3/3a0/9b33a098e674493cb93b5d7a00b7e221/
         * DOCTITLE : 大金港
         * DOCPUBTIME : 2018-06-09 00:00:00
         * TXS : 6
         * DOCAUTHOR : null
         * ZB_SOURCE_SITE : 11;12
         * CONTENT :
         * ZB_KEYWORDS5_CHAR :
         * SOURCE_CHINESE_NAME :
         * IR_ABSTRACT :
         * BM : 01
         * ZB_GUID : 4vy195f048047a41aaab4117c122b29364vy195f048047a41aaab4117c122b2936
         */

        private String PDPATH;
        private String ZB;
        private String JPPATH;
        /**
         * PUBURL is not in the sample record above, though it is listed among the hybaseField
         * names.
         */
        private String PUBURL;
        private String DOCTITLE;
        private String DOCPUBTIME;
        /**
         * TXS is a String although the sample value is a number, so a caller needing a count must
         * parse it, e.g. "6" to 6.
         */
        private String TXS;
        private Object DOCAUTHOR;
        /**
         * The whole value stays one string, as in the sample "11;12"; nothing here splits it at
         * the semicolon.
         */
        private String ZB_SOURCE_SITE;
        private String CONTENT;
        private String ZB_KEYWORDS5_CHAR;
        private String SOURCE_CHINESE_NAME;
        private String IR_ABSTRACT;
        /**
         * BM is a String, which keeps the leading zero of a value like "01" that an int would turn
         * into 1.
         */
        private String BM;
        private String ZB_GUID;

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

        public String getDOCPUBTIME() {
            return DOCPUBTIME;
        }

        public void setDOCPUBTIME(String DOCPUBTIME) {
            this.DOCPUBTIME = DOCPUBTIME;
        }

        public String getPUBURL() {
            return PUBURL;
        }

        public void setPUBURL(String PUBURL) {
            this.PUBURL = PUBURL;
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

        /**
         * Returns Object, so callers must check the runtime type before use; with the sample's
         * null it returns null.
         */
        public Object getDOCAUTHOR() {
            return DOCAUTHOR;
        }

        public void setDOCAUTHOR(Object DOCAUTHOR) {
            this.DOCAUTHOR = DOCAUTHOR;
        }

        public String getTXS() {
            return TXS;
        }

        public void setTXS(String TXS) {
            this.TXS = TXS;
        }

        public String getZB_SOURCE_SITE() {
            return ZB_SOURCE_SITE;
        }

        public void setZB_SOURCE_SITE(String ZB_SOURCE_SITE) {
            this.ZB_SOURCE_SITE = ZB_SOURCE_SITE;
        }

        public String getCONTENT() {
            return CONTENT;
        }

        public void setCONTENT(String CONTENT) {
            this.CONTENT = CONTENT;
        }

        public String getZB_KEYWORDS5_CHAR() {
            return ZB_KEYWORDS5_CHAR;
        }

        public void setZB_KEYWORDS5_CHAR(String ZB_KEYWORDS5_CHAR) {
            this.ZB_KEYWORDS5_CHAR = ZB_KEYWORDS5_CHAR;
        }

        public String getSOURCE_CHINESE_NAME() {
            return SOURCE_CHINESE_NAME;
        }

        public void setSOURCE_CHINESE_NAME(String SOURCE_CHINESE_NAME) {
            this.SOURCE_CHINESE_NAME = SOURCE_CHINESE_NAME;
        }

        public String getIR_ABSTRACT() {
            return IR_ABSTRACT;
        }

        public void setIR_ABSTRACT(String IR_ABSTRACT) {
            this.IR_ABSTRACT = IR_ABSTRACT;
        }

        public String getBM() {
            return BM;
        }

        public void setBM(String BM) {
            this.BM = BM;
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

    /**
     * Returns the stored list itself, so changes made through it show up on this object; it is
     * null until setContent is called.
     */
    public List<ContentBean> getContent() {
        return content;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }
}
