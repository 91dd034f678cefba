/*
 * Models a response envelope of status code, message and a nested DatasBean that carries the same
 * four counters as PersonalItem, all filled by Gson from JSON whose keys match the field names
 * exactly. The envelope and DatasBean offer the same four static factories: parse a whole string,
 * or first pick the string under a key of an outer JSON object, each as a single object or as a
 * list. The nested object is built in the same Gson pass as the envelope, so datas is null only
 * when the JSON lacks that key or sets it to null.
 */
package com.calbedor.interact.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalResult {

    /**
     * Left at 0 when the JSON has no statusCode key, so a real 0 cannot be told apart from
     * absence.
     */
    private int statusCode;
    private String message;
    private DatasBean datas;

    public static PersonalResult objectFromData(String str) {

        return new Gson().fromJson(str, PersonalResult.class);
    }

    /**
     * A JSONException from bad outer JSON or a missing key is printed and null is returned; Gson
     * errors are not caught and propagate.
     */
    public static PersonalResult objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), PersonalResult.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List<PersonalResult> arrayPersonalResultFromData(String str) {

        Type listType = new TypeToken<ArrayList<PersonalResult>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public static List<PersonalResult> arrayPersonalResultFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);
            // The TypeToken subclass keeps ArrayList<PersonalResult> past erasure, so the elements
            // are real PersonalResult objects.
            Type listType = new TypeToken<ArrayList<PersonalResult>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A failure here gives an empty list, not null as in the single-object variant.
        return new ArrayList<>();
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DatasBean getDatas() {
        return datas;
    }

    public void setDatas(DatasBean datas) {
        this.datas = datas;
    }

    /**
     * Static, so Gson can create it without an enclosing PersonalResult; its own factories let the
     * counters be parsed without the envelope.
     */
    public static class DatasBean {

        private int TOTALMAIL;
        private int TOTALCOLLECT;
        private int TOTALPRAISE;
        private int TOTALCOMMENT;

        public static DatasBean objectFromData(String str) {

            return new Gson().fromJson(str, DatasBean.class);
        }

        public static DatasBean objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), DatasBean.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        public static List<DatasBean> arrayDatasBeanFromData(String str) {

            Type listType = new TypeToken<ArrayList<DatasBean>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        /**
         * Uses the same key lookup as the outer class: a JSONException gives an empty list.
         */
        public static List<DatasBean> arrayDatasBeanFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);
                Type listType = new TypeToken<ArrayList<DatasBean>>() {
                }.getType();

                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new ArrayList<>();
        }

        public int getTOTALMAIL() {
            return TOTALMAIL;
        }

        public void setTOTALMAIL(int TOTALMAIL) {
            this.TOTALMAIL = TOTALMAIL;
        }

        public int getTOTALCOLLECT() {
            return TOTALCOLLECT;
        }

        public void setTOTALCOLLECT(int TOTALCOLLECT) {
            this.TOTALCOLLECT = TOTALCOLLECT;
        }

        public int getTOTALPRAISE() {
            return TOTALPRAISE;
        }

        public void setTOTALPRAISE(int TOTALPRAISE) {
            this.TOTALPRAISE = TOTALPRAISE;
        }

        public int getTOTALCOMMENT() {
            return TOTALCOMMENT;
        }

        public void setTOTALCOMMENT(int TOTALCOMMENT) {
            this.TOTALCOMMENT = TOTALCOMMENT;
        }
    }
}
