package com.vc.TCAAudio;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  @Deprecated
  public static final String APPLICATION_ID = "com.vc.TCAAudio";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "arm64_v8aAllApi";
  public static final int VERSION_CODE = 926;
  public static final String VERSION_NAME = "1.3.3.926";
  public static final String LIBRARY_PACKAGE_NAME = "com.vc.TCAAudio";
  public static final String FLAVOR_abi = "arm64_v8a";
  public static final String FLAVOR_minApi = "allApi";
}
