package com.pribevan.creditcard.butler;

/**
 * Fixed values for the release build of the product flavor; DEBUG is always false.
 */
public final class AppConfig {

  // Fields from default config.
  public static final String APPLICATION_ID = "com.pribevan.creditcard.butler";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "product";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.7";
  // Fields from build type: release
  public static final boolean DEBUG = false;

}
