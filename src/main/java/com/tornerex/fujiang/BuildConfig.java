package com.tornerex.fujiang;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.belretro.mynews";
  public static final String BUILD_TYPE = "release";
  public static final String TENANT_ID = "YzA3MDA=";
  public static final int VERSION_CODE = 601;
  public static final String VERSION_NAME = "7.0.1";
}
