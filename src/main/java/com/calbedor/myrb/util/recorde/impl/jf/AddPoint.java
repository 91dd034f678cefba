package com.calbedor.myrb.util.recorde.impl.jf;

/**
 * 加积分
 */

@SuppressWarnings("ALL")
public class AddPoint {

}
