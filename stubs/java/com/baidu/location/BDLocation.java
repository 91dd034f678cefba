/* Stand-in for the Baidu location SDK: one location result. */
package com.baidu.location;

/**
 * 定位结果
 */
public class BDLocation {
    /** 网络定位成功 */
    static final int TypeNetWorkLocation = 161;
    /** 定位失败 */
    static final int TypeCriteriaException = 62;

    private final int mLocType;
    private final Address mAddress;

    BDLocation(int locType, Address address) {
        mLocType = locType;
        mAddress = address;
    }

    /** 结果码：161 成功，62 失败 */
    public int getLocType() {
        return mLocType;
    }

    public String getCity() {
        return mAddress.city;
    }

    public Address getAddress() {
        return mAddress;
    }
}
