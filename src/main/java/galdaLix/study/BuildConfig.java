package galdaLix.study;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
