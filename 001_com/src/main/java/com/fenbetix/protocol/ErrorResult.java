package com.fenbetix.protocol;

/**
 * Contains the exception/error information occurred while sending a request.
 * <p/>
 * An ErrorResult wraps the internal exception, an additional error string and
 * an error code. To get the error code, you can call getErrorCode().
 * If it returns ErrorResult.TIMEOUT_ERROR, it means request timeout.</p>
 */
public class ErrorResult implements ProtocolMessage {

    /**
     * TimeoutResult passes null here, so callers must not assume an exception is present.
     */
    Exception exception;
    String errorString;
    /**
     * Stays -1 until setErrorCode is called or a subclass assigns it.
     */
    int errorCode = -1;
    /**
     * Set by TimeoutResult in its constructor.
     */
    public static final int TIMEOUT_ERROR = 1;

    public ErrorResult(Exception exception) {
        this(exception, null);
    }

    public ErrorResult(Exception exception, String errorString) {
        this.exception = exception;
        this.errorString = errorString;
    }

    /**
     * Returns the occurred exception.
     *
     * @return the occurred exception
     */
    public Exception getException() {
        return exception;
    }

    /**
     * Returns the error string, which will add some addition information
     * besides the exception.
     *
     * @return the error string relating to this ErrorResult
     */
    public String getErrorString() {
        return errorString;
    }

    /**
     * Sets the error string to this ErrorResult, which will set some addition
     * information to this ErrorResult
     *
     * @param string the new error string you want to set
     */
    public void setErrorString(String string) {
        errorString = string;
    }

    /**
     * Returns the error code of this ErrorResult. This will return -1 if no
     * error code has been set.
     *
     *@return the error code associated to this ErrorResult
     */
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Sets the error code of this ErrorResult. It's similar to setErrorString(String)
     * method, which allows users to add addition information associated to this
     * ErrorResult. 
     *@param code the new error code you want to set
     */
    public void setErrorCode(int code) {
        errorCode = code;
    }

    /**
     * Always ERROR_TYPE, so listeners can tell an error from a reply by its type alone.
     */
    public int getType() {
        return ProtocolMessage.ERROR_TYPE;

    }


}
