/* Stand-in for Cling (org.fourthline.cling, not served): the members the DLNA renderer calls, handing the UPnP work on to org.jupnp. */
package org.fourthline.cling.support.model;

/** jupnp's enum is final; names match it one for one. */
public enum TransportAction {
    Play, Stop, Pause, Seek, Next, Previous, Record;

    public static org.jupnp.support.model.TransportAction[] toJupnp(TransportAction[] actions) {
        if (actions == null) {
            return null;
        }
        org.jupnp.support.model.TransportAction[] result = new org.jupnp.support.model.TransportAction[actions.length];
        for (int i = 0; i < actions.length; i++) {
            result[i] = org.jupnp.support.model.TransportAction.valueOf(actions[i].name());
        }
        return result;
    }
}
