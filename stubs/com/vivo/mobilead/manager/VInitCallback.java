/*
 * Stand-in for the ad SDK (an ad service that is not rebuilt here): the init callback.
 */
package com.vivo.mobilead.manager;

import com.vivo.mobilead.unified.base.VivoAdError;

public interface VInitCallback {
    void suceess();

    void failed(VivoAdError error);
}
