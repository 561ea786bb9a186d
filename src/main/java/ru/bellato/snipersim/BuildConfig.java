package ru.bellato.snipersim;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
