package com.evviza.viewtron;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
