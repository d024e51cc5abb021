/*
 * Holds whether an API call succeeded; the Error and Exception constructors always set success to
 * false, and the no-argument one leaves it false.
 */
package com.zenrano.api.model.response;

/**
 * Outcome of an API call: success, or the Error or Exception that ended it.
 */
public class ApiResponse
{
    /**
     * Protected so subclasses can set the outcome; toString prints all three fields for logs.
     */
    protected boolean success;
    private Error error;
    private Exception exception;

    public ApiResponse()
    {
    }

    public ApiResponse(boolean success)
    {
        this.success = success;
    }

    public ApiResponse(Error error)
    {
        this.error = error;
        this.success = false;
    }

    public ApiResponse(Exception exception)
    {
        this.exception = exception;
        this.success = false;
    }

    public boolean success()
    {
        return success;
    }

    @Override
    public String toString()
    {
        return "ApiResponse{success=" + success + ", error=" + error + ", exception=" + exception + "}";
    }
}
