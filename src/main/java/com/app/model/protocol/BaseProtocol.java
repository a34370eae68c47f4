package com.app.model.protocol;

/**
 * Every answer of the server: error 0 is success, error_reason the message to show.
 */
public class BaseProtocol {
    public int error;
    public String error_reason;

    public boolean isSuccess() {
        return error == 0;
    }

    public String getError_reason() {
        return error_reason;
    }
}
