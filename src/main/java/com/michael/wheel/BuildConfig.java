package com.michael.wheel;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
