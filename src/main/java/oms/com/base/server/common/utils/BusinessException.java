package oms.com.base.server.common.utils;

/**
 * Unchecked business error; its message is meant for the caller.
 */
public class BusinessException extends RuntimeException {

    public BusinessException(String message) {
        super(message);
    }
}
