package app.bus;

/**
 * @description 事件
 */
public interface BusEvent {
}
