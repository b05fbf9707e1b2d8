package com.belsaren.balloonfiesta;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
