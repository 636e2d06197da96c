package com.wu.newringdroid;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
