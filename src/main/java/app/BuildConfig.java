package app;

public final class BuildConfig {

    public static final String APPLICATION_ID = "stations.Mexico.onlinestations";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "radioMexicoUi6";
    public static final int VERSION_CODE = 81;
    public static final String VERSION_NAME = "4.3.1";
    public static final String TAG = "RUY_A988F91F_81";
    public static final boolean IS_WORLD_RADIO = false;
    public static final boolean FOR_TAKING_SCREENSHOTS = false;
    public static final boolean DEBUG = false;

    public static final String FLAVOR_FIRST = "radioMexico";

    public static final String FLAVOR_LAST = "ui6";
}
