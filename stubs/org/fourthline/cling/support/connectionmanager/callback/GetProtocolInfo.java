/* Stand-in for Cling (org.fourthline.cling, not served): the members the DLNA renderer calls, handing the UPnP work on to org.jupnp. */
package org.fourthline.cling.support.connectionmanager.callback;

import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.support.model.ProtocolInfos;

/** jupnp's GetProtocolInfo callback, answering in Cling's types. */
public abstract class GetProtocolInfo extends org.jupnp.support.connectionmanager.callback.GetProtocolInfo {

    protected GetProtocolInfo(Service service, ControlPoint controlPoint) {
        super((org.jupnp.model.meta.Service<?, ?>) service, controlPoint);
    }

    @Override
    public void received(org.jupnp.model.action.ActionInvocation invocation,
                         org.jupnp.support.model.ProtocolInfos sinkProtocolInfos,
                         org.jupnp.support.model.ProtocolInfos sourceProtocolInfos) {
        // Absent sink or source lists arrive as empty ProtocolInfos here, where Cling passes null,
        // and the invocation handed on is a fresh copy, so failures set on it never reach the
        // running call.
        received(new ActionInvocation(invocation), new ProtocolInfos(sinkProtocolInfos), new ProtocolInfos(sourceProtocolInfos));
    }

    @Override
    public void failure(org.jupnp.model.action.ActionInvocation invocation, org.jupnp.model.message.UpnpResponse operation,
                        String defaultMsg) {
        failure(new ActionInvocation(invocation), operation == null ? null : new UpnpResponse(operation), defaultMsg);
    }

    public abstract void received(ActionInvocation invocation, ProtocolInfos sinkProtocolInfos, ProtocolInfos sourceProtocolInfos);

    public abstract void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg);
}
