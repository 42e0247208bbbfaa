package com.pelrovex.unipuzzle;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
