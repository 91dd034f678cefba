/*
 * Carries one news channel block: channel data, a position and a typed ListInfo holding a count
 * and the entries.
 */
package com.calbedor.myrb.bean;

import com.calbedor.myrb.bean.news.ChannelBean;

import java.util.ArrayList;
import java.util.List;

public class NewsHotBean<T> {

    public int channel_type;
    public String more;

    public ChannelBean channel_info;
    public int position;

    private String channel_name;
    private String channel_logo;

    public ListInfo<T> list_info;


    /**
     * Returns a new list holding the one logo, or an empty list when the logo is null.
     */
    public List<String> getChannel_logos(){
        return channel_logo != null ?new ArrayList<String>(){{
            add(channel_logo);
        }}:new ArrayList<>();
    }

    public static class ListInfo<T> {
        public int count;
        public List<T> list_datas;
    }

}
