package com.mitavo.mitavo;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean("false");
}
