/*
 * Holds one flag, which defaults to false; its setter returns the same object so calls can be
 * chained.
 */
package com.drateno.mas.helper.model;

/**
 * Build-time ad options a game sets before init.
 */
public class Yodo1MasAdBuildConfig {
    private boolean enableAdaptiveBanner;

    public Yodo1MasAdBuildConfig enableAdaptiveBanner(boolean enable) {
        this.enableAdaptiveBanner = enable;
        return this;
    }

    public boolean isEnableAdaptiveBanner() {
        return enableAdaptiveBanner;
    }
}
