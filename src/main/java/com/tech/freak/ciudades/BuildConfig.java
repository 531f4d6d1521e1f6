package com.tech.freak.ciudades;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.tech.freak.ciudades.bogota";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "bogota";
  public static final int VERSION_CODE = 22000;
  public static final String VERSION_NAME = "2.2.0";
  @Deprecated
  public static final String PACKAGE_NAME = "com.tech.freak.ciudades.bogota";
}
