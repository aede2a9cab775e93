// Stand-in for the StartApp ad SDK (not served here): the splash settings, which no ad uses.
package com.startapp.android.publish.splash;

public class SplashConfig {

    public enum Theme {
        SKY
    }

    public SplashConfig setTheme(Theme theme) {
        return this;
    }

    public SplashConfig setLogo(int logoResource) {
        return this;
    }

    public SplashConfig setAppName(String appName) {
        return this;
    }
}
