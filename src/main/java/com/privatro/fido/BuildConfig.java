package com.privatro.fido;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
