package com.evmeto.tv.tvframe.event;

/**
 * An event the older Java app's screens post on the EventBus: a code (4097 login, 4099 player,
 * 4100 logout, 4101 follow, 4105 home) and its data.
 */
public class BaseEvent {

    private final int code;
    private final Object data;

    public BaseEvent(int code) {
        this(code, null);
    }

    public BaseEvent(int code, Object data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    /** The code again, under the name some screens read it by. */
    public int getType() {
        return code;
    }

    public Object getData() {
        return data;
    }
}
