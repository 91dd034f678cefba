/*
 * Models an ad response for Gson. An ADPage holds a code, a message and a ResponseBean; the
 * ResponseBean holds ADRatio groups, each with a size and a list of ADItem files. Each class has
 * static helpers that parse a whole JSON string or the value under one key of a JSON object, plus
 * list versions of both. ADItem can also be sent through a Parcel or serialized, and it treats two
 * items as the same file when their file names match.
 */
package com.calbedor.myrb.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gson fills these fields by reflection, so the field names must match the JSON keys.
 */
public class ADPage {

    private int code;
    private String message;
    private ResponseBean response;

    /**
     * Malformed JSON throws Gson's JsonSyntaxException; only the keyed variant catches parse
     * errors.
     */
    public static ADPage objectFromData(String str) {

        return new Gson().fromJson(str, ADPage.class);
    }

    /**
     * Parses the outer object and deserializes the text under key. For {"data":{"code":0}} with
     * key "data", it returns an ADPage whose code is 0. Invalid outer JSON or a missing key is
     * logged and yields null.
     */
    public static ADPage objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

        return new Gson().fromJson(jsonObject.getString(key), ADPage.class);
        } catch ( JSONException e) {
           e.printStackTrace();
        }
        return null;
    }

    public static List<ADPage> arrayADPageFromData(String str) {

        // The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson
        // builds ADPage elements instead of maps.
        Type listType = new TypeToken<ArrayList<ADPage>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    /**
     * Starts from an empty list, so a JSONException yields an empty list rather than null, unlike
     * the single-object variant.
     */
    public static List<ADPage> arrayADPageFromData(String str, String key) {
        List<ADPage> adPages = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(str);

            Type listType = new TypeToken<ArrayList<ADPage>>() {
            }.getType();
            adPages =  new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return adPages;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ResponseBean getResponse() {
        return response;
    }

    public void setResponse(ResponseBean response) {
        this.response = response;
    }

    /**
     * Wraps the list of ADRatio groups found under the response key.
     */
    public static class ResponseBean {
        private List<ADRatio> datas;

        public static ResponseBean objectFromData(String str) {

            return new Gson().fromJson(str, ResponseBean.class);
        }

        public static ResponseBean objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), ResponseBean.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        public static List<ResponseBean> arrayResponseBeanFromData(String str) {

            Type listType = new TypeToken<ArrayList<ResponseBean>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public static List<ResponseBean> arrayResponseBeanFromData(String str, String key) {
            List<ResponseBean> adPages = new ArrayList<>();
            try {
                JSONObject jsonObject = new JSONObject(str);

                Type listType = new TypeToken<ArrayList<ResponseBean>>() {
                }.getType();
                adPages =  new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return adPages;
        }


        public List<ADRatio> getDatas() {
            return datas;
        }

        public void setDatas(List<ADRatio> datas) {
            this.datas = datas;
        }

        /**
         * One group of ad items, tagged with a float size read from JSON.
         */
        public static class ADRatio {

            private float size;
            private List<ADItem> list;

            public float getSize() {
                return size;
            }

            public void setSize(float size) {
                this.size = size;
            }

            public List<ADItem> getList() {
                return list;
            }

            public void setList(List<ADItem> list) {
                this.list = list;
            }
        }

        /**
         * One ad file, identified by its file name.
         */
        public static class ADItem implements Serializable,Parcelable {
            @Override
            public String toString() {
                // Prints only the file name, the same field that equality uses.
                return "ADItem{" +
                        "fileName='" + fileName + '\'' +
                        '}';
            }

            public String getPath() {
                return path;
            }

            public void setPath(String path) {
                this.path = path;
            }

            /**
             * Gson sets these fields directly without calling setters, so after parsing, fileName
             * holds only what the JSON gave, not a value derived from url.
             */
            private String url;
            private String isVideo;
            private String ad_url;
            private String fileName;
            private String path;
            private int fileSize;

            public String getFileName() {
                return fileName;
            }

            public void setFileName(String fileName) {
                this.fileName = fileName;
            }

            public int getFileSize() {
                return fileSize;
            }

            public void setFileSize(int fileSize) {
                this.fileSize = fileSize;
            }

            public static ADItem objectFromData(String str) {

                return new Gson().fromJson(str, ADItem.class);
            }

            public static ADItem objectFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    return new Gson().fromJson(jsonObject.getString(key), ADItem.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            public static List<ADItem> arrayDatasBeanFromData(String str) {

                Type listType = new TypeToken<ArrayList<ADItem>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            public static List<ADItem> arrayDatasBeanFromData(String str, String key) {
                List<ADItem> datasBeanList = new ArrayList<>();
                try {
                    JSONObject jsonObject = new JSONObject(str);

                    Type listType = new TypeToken<ArrayList<ADItem>>() {
                    }.getType();
                     datasBeanList = new Gson().fromJson(jsonObject.getString(key), listType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return datasBeanList;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
                // Keeps the text after the last slash, so "a/b/c.jpg" gives "c.jpg". A url without
                // a slash is kept whole because lastIndexOf returns -1. url must be non-null.
                fileName = url.substring(url.lastIndexOf("/") + 1);
            }

            public String getIsVideo() {
                return isVideo;
            }

            public void setIsVideo(String isVideo) {
                this.isVideo = isVideo;
            }

            public String getAd_url() {
                return ad_url;
            }

            public void setAd_url(String ad_url) {
                this.ad_url = ad_url;
            }
            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The write order must match the Parcel constructor's reads field by field; a new
                // field goes in the same position in both.
                dest.writeString(this.url);
                dest.writeString(this.isVideo);
                dest.writeString(this.ad_url);
                dest.writeString(this.fileName);
                dest.writeString(this.path);
                dest.writeInt(this.fileSize);
            }

            public ADItem() {
            }

            /**
             * Reads in exactly the order writeToParcel writes.
             */
            protected ADItem(Parcel in) {
                this.url = in.readString();
                this.isVideo = in.readString();
                this.ad_url = in.readString();
                this.fileName = in.readString();
                this.path = in.readString();
                this.fileSize = in.readInt();
            }

            /**
             * Android finds this static field by name to rebuild items from a Parcel.
             */
            public static final Parcelable.Creator<ADItem> CREATOR = new Parcelable.Creator<ADItem>() {
                @Override
                public ADItem createFromParcel(Parcel source) {
                    return new ADItem(source);
                }

                @Override
                public ADItem[] newArray(int size) {
                    return new ADItem[size];
                }
            };

            @Override
            public boolean equals(Object obj) {
                // Equality is by file name alone, so items whose urls end in the same segment
                // count as equal. The other item's file name must be non-null; a null name on this
                // item only yields false.
                return obj != null && (obj == this || (obj instanceof ADItem && ((ADItem) obj).getFileName().equals(getFileName())));
            }

            @Override
            public int hashCode() {
                // Matches equals: equal file names hash alike, and a null name hashes to 0.
                return fileName == null ? 0 : fileName.hashCode();
            }
        }
    }
}
