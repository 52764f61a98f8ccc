/*
 * Stand-in for the ad SDK (an ad service that is not rebuilt here): the init settings.
 */
package com.vivo.mobilead.model;

public class VAdConfig {
    public String mediaId;
    boolean debug;
    public VCustomController controller;

    public static class Builder {
        private final VAdConfig params = new VAdConfig();

        public Builder setMediaId(String mediaId) {
            params.mediaId = mediaId;
            return this;
        }

        public Builder setDebug(boolean debug) {
            params.debug = debug;
            return this;
        }

        public Builder setCustomController(VCustomController controller) {
            params.controller = controller;
            return this;
        }

        public VAdConfig build() {
            return params;
        }
    }
}
