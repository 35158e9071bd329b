package com.welrolor.busphotoeditor;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
