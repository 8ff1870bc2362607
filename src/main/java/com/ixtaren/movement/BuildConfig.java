package com.ixtaren.movement;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final boolean ENABLE_DEBUGGING = true;
  public static final String LIBRARY_PACKAGE_NAME = "com.ixtaren.movement";
  public static final String BUILD_TYPE = "release";
  public static final int EFFECTIVE_MIN_SDK = 16;
  public static final String SDK_VERSION = "4.0.0-rc3";
  public static final String API_VERSION = "20221128";
}
