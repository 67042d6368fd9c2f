/*
 * Carries an integer type code and an untyped payload through the bus.
 */
package app.dlna.event;

import app.bus.BusEvent;

/**
 * 播放器事件
 */
public class PlayerEvent implements BusEvent {
    private final int type;
    private final Object payload;
    public PlayerEvent(int type,Object extras){
        this.type = type;
        this.payload = extras;
    }

    public int getType(){
        return this.type;
    }
}
