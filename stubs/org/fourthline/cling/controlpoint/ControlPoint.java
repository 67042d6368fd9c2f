/* Stand-in for Cling (org.fourthline.cling, not served): the members the DLNA renderer calls, handing the UPnP work on to org.jupnp. */
package org.fourthline.cling.controlpoint;

public interface ControlPoint extends org.jupnp.controlpoint.ControlPoint {
}
