/*
 * Stand-in for the ad SDK (an ad service that is not rebuilt here): the banner's ad error.
 */
package com.vivo.mobilead.model;

public class VivoAdError extends com.vivo.mobilead.unified.base.VivoAdError {
    public VivoAdError(int code, String msg) {
        super(code, msg);
    }
}
