/* Stand-in for Cling (org.fourthline.cling, not served): the members the DLNA renderer calls, handing the UPnP work on to org.jupnp. */
package org.fourthline.cling.support.renderingcontrol.lastchange;

public class RenderingControlLastChangeParser extends org.jupnp.support.renderingcontrol.lastchange.RenderingControlLastChangeParser {
}
