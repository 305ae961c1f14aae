package com.galvolia.calls.api;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.galvolia.calls.api";
  public static final String BUILD_TYPE = "release";
  public static final String BUILD_VERSION = "2.0.35";
  public static final String BUILD_TIMESTAMP = "20230217172956";
  public final static Boolean DEBUG_MODE = false;
}
