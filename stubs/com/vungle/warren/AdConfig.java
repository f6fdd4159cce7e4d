// Stand-in for com.vungle.warren.AdConfig (Vungle ads SDK, not served here): the play settings object and
// the banner size the app names.
package com.vungle.warren;

public class AdConfig {
    public enum AdSize {
        BANNER
    }

    public AdConfig() {
    }
}
