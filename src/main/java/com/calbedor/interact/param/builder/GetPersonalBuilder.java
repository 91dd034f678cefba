/*
 * Holds no state; each call creates a fresh GetPersonalParam.
 */
package com.calbedor.interact.param.builder;

import com.calbedor.interact.param.GetPersonalParam;

/**
 * 个人日常行为次数参数构造者，空类，只创建一个GetPersonalParam
 */

public class GetPersonalBuilder {

    public GetPersonalParam createGetPersonalParamParam(){
        return new GetPersonalParam();
    }
}
