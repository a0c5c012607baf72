package ai.beltelor.mobileconsent;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "ai.beltelor.mobileconsent";
  public static final String BUILD_TYPE = "release";
  public static final String BASE_URL = "https://api-prod.consent.example/api/";
  public static final String BRANDING_LINK = "https://consent.example";
  public static final String BUILD_VERSION = "0.4.12";
  public static final String ENV = "PROD";
}
