// Stand-in for the InMobi SDK request status (com.inmobi.ads.InMobiAdRequestStatus).
package com.inmobi.ads;

public class InMobiAdRequestStatus {
    public enum StatusCode {
        NO_ERROR,
        NO_FILL,
        INTERNAL_ERROR
    }

    private final StatusCode statusCode;
    private final String message;

    InMobiAdRequestStatus(StatusCode statusCode, String message) {
        this.statusCode = statusCode;
        this.message = message;
    }

    public StatusCode getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }

    /** A placement id below zero gets no fill; any other loads, with a bid of id % 1000 / 100. */
    static InMobiAdRequestStatus forPlacement(long placementId) {
        return placementId < 0 ? new InMobiAdRequestStatus(StatusCode.NO_FILL, "No fill for " + placementId) : null;
    }

    static AdMetaInfo metaFor(long placementId) {
        // For example, placement 1234567 gives 567 / 100.0 = 5.67; real bids come from the ad
        // server.
        return new AdMetaInfo(placementId % 1000 / 100.0);
    }
}
