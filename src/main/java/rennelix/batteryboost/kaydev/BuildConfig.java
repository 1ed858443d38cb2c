package rennelix.batteryboost.kaydev;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
