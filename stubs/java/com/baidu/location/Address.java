/* Stand-in for the Baidu location SDK: the address part of a location. */
package com.baidu.location;

/**
 * 地址
 */
public class Address {
    /** 城市，如"绵阳市" */
    public final String city;
    /** 区县 */
    public final String district;

    Address(String city, String district) {
        this.city = city;
        this.district = district;
    }
}
