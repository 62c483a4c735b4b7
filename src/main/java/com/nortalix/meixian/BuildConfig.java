package com.nortalix.meixian;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
