/*
 * Builds the paper service's endpoint addresses by appending fixed relative paths to the base URL
 * passed to the constructor; no separator is inserted, so the base must end with a slash.
 */
package com.calbedor.trsreadpaper.config;

public class DefaultPaperNetAddress implements PaperNetAddress {
    String PAPER_BASE_URL = "";

    public DefaultPaperNetAddress(String paperBaseUrl) {
        PAPER_BASE_URL = paperBaseUrl;
    }

    @Override
    public String ONE_DAY_PAPER_URL() {
        return PAPER_BASE_URL + "szb/netpaper/jtcpg/findBm";
    }

    @Override
    public String FIND_RECENT_DATA_URL() {
        return PAPER_BASE_URL + "szb/netpaper/jtcpg/findRecentData";
    }

    @Override
    public String FIND_TIME_HAS_DATA_URL() {
        return PAPER_BASE_URL + "szb/netpaper/jtcpg/findTimeHasData";
    }

    @Override
    public String PAPER_LIST_URL() {
        return PAPER_BASE_URL + "szb/netpaper/navigation/base";
    }

    @Override
    public String URL_PAPER_DETAIL() {
        // A format template with two %s slots, guid then indexName, for String.format to fill.
        return  PAPER_BASE_URL + "web/szb/xl.html?guid=%s&indexName=%s&isDetail=true";
    }
}
