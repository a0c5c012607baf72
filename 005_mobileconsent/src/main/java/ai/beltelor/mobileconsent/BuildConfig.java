package ai.beltelor.mobileconsent;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "ai.beltelor.mobileconsent";
  public static final String BUILD_TYPE = "release";
  public static final String BASE_URL = "https://api-prod.consent-vendor.example/api/";
  public static final String BRANDING_LINK = "https://consent-vendor.example";
  public static final String BUILD_VERSION = "0.4.4";
  public static final String ENV = "PROD";
}
