/*
 * Requests personal action counts under method personalCount; the login flag stays false.
 */
package com.calbedor.interact.param;

/**
 * 个人日常行为次数参数
 */

public class GetPersonalParam extends BaseParam {
    public GetPersonalParam() {
        addParam("method", "personalCount");
    }
}
