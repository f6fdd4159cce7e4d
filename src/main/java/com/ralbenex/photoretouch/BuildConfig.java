package com.ralbenex.photoretouch;

/**
 * Build values of this build: the global (non-China) flavor, as the flavor literals elsewhere in
 * the code ("global", "china") expect.
 */
public final class BuildConfig {
    public static final String FLAVOR = "global";
}
