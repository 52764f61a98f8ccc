/*
 * Stand-in for the ad SDK (an ad service that is not rebuilt here): a banner slot's settings.
 */
package com.vivo.mobilead.banner;

public class BannerAdParams {
    public String posId;
    public int refreshIntervalSeconds;

    public static class Builder {
        private final BannerAdParams params = new BannerAdParams();

        public Builder(String posId) {
            params.posId = posId;
        }

        public Builder setRefreshIntervalSeconds(int refreshIntervalSeconds) {
            params.refreshIntervalSeconds = refreshIntervalSeconds;
            return this;
        }

        public BannerAdParams build() {
            return params;
        }
    }
}
