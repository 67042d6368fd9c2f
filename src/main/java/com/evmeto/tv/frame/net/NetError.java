package com.evmeto.tv.frame.net;

/**
 * A failed request: the server's error code and message, or, for a failure on this side, one of
 * the codes below with the cause's message.
 */
public class NetError extends Exception {
    /** The body could not be parsed. */
    public static final int PARSE_ERROR = -1001;
    /** No connection, or the host could not be reached. */
    public static final int NO_CONNECT_ERROR = -1002;
    /** The server answered with an HTTP status other than 2xx. */
    public static final int HTTP_ERROR = -1003;
    /** The answer said success but carried no data. */
    public static final int NO_DATA_ERROR = -1004;
    /** Anything else. */
    public static final int OTHER_ERROR = -9999;

    public final int error;

    public NetError(String msg, int error) {
        super(msg);
        this.error = error;
    }

    public NetError(Throwable cause, int error) {
        super(cause.getMessage(), cause);
        this.error = error;
    }

    /**
     * The message, or the given text when there is none.
     */
    public String getMessage(String defaultMessage) {
        String message = getMessage();
        return message == null || message.isEmpty() ? defaultMessage : message;
    }
}
