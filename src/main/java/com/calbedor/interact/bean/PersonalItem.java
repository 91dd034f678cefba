/*
 * Holds four integer counters read from JSON with Gson, whose field names must match the JSON keys
 * letter for letter, including case. Static factories either parse the whole string or parse the
 * string stored under one key of an outer JSON object. Each factory builds a fresh Gson, and any
 * key absent from the JSON leaves its counter at 0.
 */
package com.calbedor.interact.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalItem {

    private int TOTALCOLLECT;
    private int TOTALCOMMENT;
    private int TOTALMAIL;
    private int TOTALPRAISE;

    public static PersonalItem objectFromData(String str) {

        return new Gson().fromJson(str, PersonalItem.class);
    }

    /**
     * Parses str as a JSON object, reads the value under key as a string and parses that with
     * Gson. Malformed outer JSON or a missing key raises JSONException, which is printed and
     * turned into a null return; a Gson parse error is not caught and propagates.
     */
    public static PersonalItem objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), PersonalItem.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List<PersonalItem> arrayPersonalItemFromData(String str) {

        // The anonymous TypeToken subclass keeps the element type past erasure, so Gson builds
        // PersonalItem elements instead of generic maps.
        Type listType = new TypeToken<ArrayList<PersonalItem>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public static List<PersonalItem> arrayPersonalItemFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);
            Type listType = new TypeToken<ArrayList<PersonalItem>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Unlike the single-object variant, a failure here yields an empty list rather than null.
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
