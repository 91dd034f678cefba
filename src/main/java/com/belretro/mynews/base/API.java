package com.belretro.mynews.base;

/**
 * 描述：各接口常量的公共父接口
 */
public interface API {
}
