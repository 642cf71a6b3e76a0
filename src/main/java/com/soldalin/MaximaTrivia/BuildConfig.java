package com.soldalin.MaximaTrivia;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
