package com.rallevex.Parkgasm;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
