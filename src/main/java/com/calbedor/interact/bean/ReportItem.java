/*
 * Holds one report record as Gson maps it from JSON, with uppercase fields that must match the
 * JSON keys exactly, plus nested lists of attachments and replies. Besides plain accessors, four
 * derived views read those lists: the image paths, the first attachment as a video address, a text
 * block of replies, and whether the first attachment is an mp4. Each view handles a null or empty
 * list by returning an empty value or IMAGE instead of throwing, and none changes the stored data.
 */
package com.calbedor.interact.bean;

import java.util.ArrayList;
import java.util.List;

public class ReportItem {

    /**
     * The only lowercase field; Gson sets it only if the JSON carries an open key, so it starts
     * false and otherwise changes only through setOpen.
     */
    private boolean open;

    private String FINISHTIME;
    private String PROVINCE;
    private String CITY;
    private String REGION;
    private String LOCATION;
    private String TOASSIGNTIME;
    /**
     * Declared as Object, so Gson fills it with generic types: a JSON object becomes a map, an
     * array becomes a list and a number becomes a Double. SCORE and RECOMMENDTAG below work the
     * same way.
     */
    private Object THUMBNAILSLIST;
    private String CRTIME;
    private String OPERTIME;
    private Object SCORE;
    private String PUBLICTIME;
    private String SUBMITTIME;
    private String DEALDEPTNAME;
    private String EMAIL;
    /**
     * An int flag taken as sent in the JSON; nothing here checks its range, and a missing key
     * reads as 0.
     */
    private int ISREPLY;
    private String HTMLCONTENT;
    private int STATUS;
    private String AREA;
    private String STREET;
    private int INITIALSITEID;
    private int APPID;
    private int INITIALAPPID;
    private Object RECOMMENDTAG;
    private String CONTENT;
    /**
     * Kept as a long, while the reply entries and the other time fields here use String; a JSON
     * value that is not numeric makes Gson fail for the whole record.
     */
    private long REPLYTIME;
    private String GOVMSGBOXTYPE1;
    private int SITEID;
    private String TITLE;
    private String QUERYNUMBER;
    private String DISTRICTCODE;
    private String TOREPLYTIME;
    /**
     * Null when the JSON has no ATTACHLIST key; the derived views below test for that before
     * reading it.
     */
    private List<ATTACHLISTBean> ATTACHLIST;
    /**
     * Reply entries; also null when absent, which getReplayInfo treats like an empty list.
     */
    private List<REPLYSBean> REPLYS;
    private int METADATAID;
    private String GOVMSGBOXDESC;
    private String TOEXAMINETIME;
    private String GOVMSGBOXTYPE;


    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public String getLOCATION() {
        return LOCATION;
    }

    public void setLOCATION(String LOCATION) {
        this.LOCATION = LOCATION;
    }

    public String getTOASSIGNTIME() {
        return TOASSIGNTIME;
    }

    public void setTOASSIGNTIME(String TOASSIGNTIME) {
        this.TOASSIGNTIME = TOASSIGNTIME;
    }

    public Object getTHUMBNAILSLIST() {
        return THUMBNAILSLIST;
    }

    public void setTHUMBNAILSLIST(Object THUMBNAILSLIST) {
        this.THUMBNAILSLIST = THUMBNAILSLIST;
    }

    public String getCRTIME() {
        return CRTIME;
    }

    public void setCRTIME(String CRTIME) {
        this.CRTIME = CRTIME;
    }

    public String getOPERTIME() {
        return OPERTIME;
    }

    public void setOPERTIME(String OPERTIME) {
        this.OPERTIME = OPERTIME;
    }

    public Object getSCORE() {
        return SCORE;
    }

    public void setSCORE(Object SCORE) {
        this.SCORE = SCORE;
    }

    public String getPUBLICTIME() {
        return PUBLICTIME;
    }

    public void setPUBLICTIME(String PUBLICTIME) {
        this.PUBLICTIME = PUBLICTIME;
    }

    public String getSUBMITTIME() {
        return SUBMITTIME;
    }

    public void setSUBMITTIME(String SUBMITTIME) {
        this.SUBMITTIME = SUBMITTIME;
    }

    public String getDEALDEPTNAME() {
        return DEALDEPTNAME;
    }

    public void setDEALDEPTNAME(String DEALDEPTNAME) {
        this.DEALDEPTNAME = DEALDEPTNAME;
    }

    public String getEMAIL() {
        return EMAIL;
    }

    public void setEMAIL(String EMAIL) {
        this.EMAIL = EMAIL;
    }

    public int getISREPLY() {
        return ISREPLY;
    }

    public void setISREPLY(int ISREPLY) {
        this.ISREPLY = ISREPLY;
    }

    public String getHTMLCONTENT() {
        return HTMLCONTENT;
    }

    public void setHTMLCONTENT(String HTMLCONTENT) {
        this.HTMLCONTENT = HTMLCONTENT;
    }

    public int getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(int STATUS) {
        this.STATUS = STATUS;
    }

    public String getAREA() {
        return AREA;
    }

    public void setAREA(String AREA) {
        this.AREA = AREA;
    }

    public Object getRECOMMENDTAG() {
        return RECOMMENDTAG;
    }

    public void setRECOMMENDTAG(Object RECOMMENDTAG) {
        this.RECOMMENDTAG = RECOMMENDTAG;
    }

    public String getCONTENT() {
        return CONTENT;
    }

    public void setCONTENT(String CONTENT) {
        this.CONTENT = CONTENT;
    }

    public long getREPLYTIME() {
        return REPLYTIME;
    }

    public void setREPLYTIME(long REPLYTIME) {
        this.REPLYTIME = REPLYTIME;
    }

    public String getGOVMSGBOXTYPE1() {
        return GOVMSGBOXTYPE1;
    }

    public void setGOVMSGBOXTYPE1(String GOVMSGBOXTYPE1) {
        this.GOVMSGBOXTYPE1 = GOVMSGBOXTYPE1;
    }

    public int getINITIALSITEID() {
        return INITIALSITEID;
    }

    public void setINITIALSITEID(int INITIALSITEID) {
        this.INITIALSITEID = INITIALSITEID;
    }

    public int getAPPID() {
        return APPID;
    }

    public void setAPPID(int APPID) {
        this.APPID = APPID;
    }

    public int getINITIALAPPID() {
        return INITIALAPPID;
    }

    public void setINITIALAPPID(int INITIALAPPID) {
        this.INITIALAPPID = INITIALAPPID;
    }

    public String getSTREET() {
        return STREET;
    }

    public void setSTREET(String STREET) {
        this.STREET = STREET;
    }

    public int getSITEID() {
        return SITEID;
    }

    public void setSITEID(int SITEID) {
        this.SITEID = SITEID;
    }

    public int getMETADATAID() {
        return METADATAID;
    }

    public void setMETADATAID(int METADATAID) {
        this.METADATAID = METADATAID;
    }

    public String getREGION() {
        return REGION;
    }

    public void setREGION(String REGION) {
        this.REGION = REGION;
    }

    public String getGOVMSGBOXDESC() {
        return GOVMSGBOXDESC;
    }

    public void setGOVMSGBOXDESC(String GOVMSGBOXDESC) {
        this.GOVMSGBOXDESC = GOVMSGBOXDESC;
    }

    public String getTOEXAMINETIME() {
        return TOEXAMINETIME;
    }

    public void setTOEXAMINETIME(String TOEXAMINETIME) {
        this.TOEXAMINETIME = TOEXAMINETIME;
    }

    public String getGOVMSGBOXTYPE() {
        return GOVMSGBOXTYPE;
    }

    public void setGOVMSGBOXTYPE(String GOVMSGBOXTYPE) {
        this.GOVMSGBOXTYPE = GOVMSGBOXTYPE;
    }

    public String getCITY() {
        return CITY;
    }

    public void setCITY(String CITY) {
        this.CITY = CITY;
    }

    public String getQUERYNUMBER() {
        return QUERYNUMBER;
    }

    public void setQUERYNUMBER(String QUERYNUMBER) {
        this.QUERYNUMBER = QUERYNUMBER;
    }

    public String getPROVINCE() {
        return PROVINCE;
    }

    public void setPROVINCE(String PROVINCE) {
        this.PROVINCE = PROVINCE;
    }

    public String getTITLE() {
        return TITLE;
    }

    public void setTITLE(String TITLE) {
        this.TITLE = TITLE;
    }

    public String getFINISHTIME() {
        return FINISHTIME;
    }

    public void setFINISHTIME(String FINISHTIME) {
        this.FINISHTIME = FINISHTIME;
    }

    public String getDISTRICTCODE() {
        return DISTRICTCODE;
    }

    public void setDISTRICTCODE(String DISTRICTCODE) {
        this.DISTRICTCODE = DISTRICTCODE;
    }

    public String getTOREPLYTIME() {
        return TOREPLYTIME;
    }

    public void setTOREPLYTIME(String TOREPLYTIME) {
        this.TOREPLYTIME = TOREPLYTIME;
    }

    public List<ATTACHLISTBean> getATTACHLIST() {
        return ATTACHLIST;
    }

    public void setATTACHLIST(List<ATTACHLISTBean> ATTACHLIST) {
        this.ATTACHLIST = ATTACHLIST;
    }

    public List<REPLYSBean> getREPLYS() {
        return REPLYS;
    }

    public void setREPLYS(List<REPLYSBean> REPLYS) {
        this.REPLYS = REPLYS;
    }

    /**
     * Builds a new list of every attachment's FILEPATH in list order, including mp4 entries and
     * null paths, so callers may change it freely; a missing attachment list gives an empty list.
     */
    public List<String> getImages() {
        List<String> list = new ArrayList<>();
        if (ATTACHLIST != null) {
            for (ATTACHLISTBean attachlistBean : ATTACHLIST) {
                list.add(attachlistBean.getFILEPATH());
            }
        }
        return list;
    }

    /**
     * Reads FILEPATH of only the first attachment straight from the field, which the outer class
     * may access although it is private. Returns an empty string when there are no attachments,
     * but null if that entry has no path. It does not check the extension; getContentType does.
     */
    public String getVideoUrl() {
        return ATTACHLIST != null && ATTACHLIST.size() > 0 ? ATTACHLIST.get(0).FILEPATH : "";
    }

    public String getReplayInfo() {
        String reslut = "";
        // Each reply appends at least a colon and a line break, so the buffer is never empty when
        // its last character is removed. For replies A with content ok and B with content done,
        // the result is A:ok, then a line break, then B:done. A null department or content appears
        // as the text null.
        if (REPLYS != null && REPLYS.size() > 0) {
            StringBuffer buffer = new StringBuffer();
            for (REPLYSBean replysBean : REPLYS) {
                buffer.append(replysBean.getREPLYDEPT() + ":" + replysBean.getREPLYCONTENT()).append("\n");
            }
            // drop the trailing line break
            buffer.deleteCharAt(buffer.length() - 1);
            reslut = buffer.toString();
        }
        return reslut;
    }


    /**
     * Kinds of content that getContentType can report.
     */
    public enum fileType {
        IMAGE, VIDEO
    }

    /**
     * Decides by the first attachment alone: its FILEEXT must equal mp4 exactly, case included, to
     * give VIDEO. MP4, other extensions, a null extension and no attachments all give IMAGE.
     * Calling equals on the literal keeps a null extension from throwing.
     */
    public fileType getContentType() {
        if (ATTACHLIST != null && ATTACHLIST.size() > 0) {
            String ext = ATTACHLIST.get(0).FILEEXT;
            if ("mp4".equals(ext)) {
                return fileType.VIDEO;
            }
        }
        return fileType.IMAGE;
    }

    /**
     * One reply entry; REPLYTIME is a String here, unlike the long REPLYTIME of the report itself,
     * and getReplayInfo uses only REPLYDEPT and REPLYCONTENT.
     */
    public static class REPLYSBean {

        private String REPLYCONTENT;
        private String REPLYDEPT;
        private String REPLYTIME;
        private int REPLYID;

        public String getREPLYCONTENT() {
            return REPLYCONTENT;
        }

        public void setREPLYCONTENT(String REPLYCONTENT) {
            this.REPLYCONTENT = REPLYCONTENT;
        }

        public String getREPLYDEPT() {
            return REPLYDEPT;
        }

        public void setREPLYDEPT(String REPLYDEPT) {
            this.REPLYDEPT = REPLYDEPT;
        }

        public String getREPLYTIME() {
            return REPLYTIME;
        }

        public void setREPLYTIME(String REPLYTIME) {
            this.REPLYTIME = REPLYTIME;
        }

        public int getREPLYID() {
            return REPLYID;
        }

        public void setREPLYID(int REPLYID) {
            this.REPLYID = REPLYID;
        }
    }

    /**
     * One attachment entry; FILEPATH feeds getImages and getVideoUrl, and FILEEXT decides
     * getContentType.
     */
    public static class ATTACHLISTBean {

        /**
         * Compared against lowercase mp4 with no dot, so the JSON must send the extension in that
         * form for a video to be recognized.
         */
        private String FILEEXT;
        private int FILESIZE;
        private String SRCFILE;
        private String FILEPATH;
        private int APPENDIXID;
        private String FILENAME;

        public String getFILEEXT() {
            return FILEEXT;
        }

        public void setFILEEXT(String FILEEXT) {
            this.FILEEXT = FILEEXT;
        }

        public int getFILESIZE() {
            return FILESIZE;
        }

        public void setFILESIZE(int FILESIZE) {
            this.FILESIZE = FILESIZE;
        }

        public String getSRCFILE() {
            return SRCFILE;
        }

        public void setSRCFILE(String SRCFILE) {
            this.SRCFILE = SRCFILE;
        }

        public String getFILEPATH() {
            return FILEPATH;
        }

        public void setFILEPATH(String FILEPATH) {
            this.FILEPATH = FILEPATH;
        }

        public int getAPPENDIXID() {
            return APPENDIXID;
        }

        public void setAPPENDIXID(int APPENDIXID) {
            this.APPENDIXID = APPENDIXID;
        }

        public String getFILENAME() {
            return FILENAME;
        }

        public void setFILENAME(String FILENAME) {
            this.FILENAME = FILENAME;
        }
    }
}
