// Stand-in for the TopOn Hyperbid init listener (com.velvatra.core.api.MCInitListener).
package com.velvatra.core.api;

public interface MCInitListener {
    void onMediationInitFinished(MCInitResult result);
}
