// Stand-in for the InMobi ads SDK, an ad service that no registry serves with this API: answers locally, fetches no ads.
package com.inmobi.ads;

import com.inmobi.sdk.InMobiSdk;

public class InMobiAdRequestStatus {
    private final String message;

    InMobiAdRequestStatus(String message) {
        this.message = message;
    }

    /** Why a load of this placement fails, or null when it succeeds. */
    static InMobiAdRequestStatus forLoad(long placementId) {
        if (!InMobiSdk.isInitialised()) return new InMobiAdRequestStatus("InMobi SDK is not initialised with an account ID");
        if (placementId <= 0) return new InMobiAdRequestStatus("Invalid placement ID " + placementId);
        return null;
    }

    public String getMessage() {
        return message;
    }
}
