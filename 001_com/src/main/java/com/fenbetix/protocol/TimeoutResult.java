package com.fenbetix.protocol;

/**
 * The error that is returned when the session doesn't get a response from the target within the timeout
 * interval.
 */
public class TimeoutResult extends ErrorResult {
    private int requestId;
    /**
     * Creates an TimeoutResult instance.
     * @param requestId the request id of the timeout request
     */
    public TimeoutResult(int requestId) {
        // A timeout has no underlying exception, so getException() returns null for this result.
        super(null);
        // Assigned directly because the field is package-visible; this has the same effect as
        // setErrorCode(TIMEOUT_ERROR).
        errorCode = ErrorResult.TIMEOUT_ERROR;
        this.requestId = requestId;
    }

    /**
     * Returns the request id of this TimeoutResult
     * @return the request id
     */
    public int getRequestID() {
        return requestId;
    }

}
