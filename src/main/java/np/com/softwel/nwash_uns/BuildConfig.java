package np.com.softwel.nwash_uns;

public final class BuildConfig {
    public static final String APPLICATION_ID = "np.com.softwel.nwash_uns";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 109;
    public static final String VERSION_NAME = "6.0.4";
}
