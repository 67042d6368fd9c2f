/* Stand-in for Cling (org.fourthline.cling, not served): the members the DLNA renderer calls, handing the UPnP work on to org.jupnp. */
package org.fourthline.cling.model.action;

import org.jupnp.model.meta.Service;

/** A copy of the jupnp invocation that a callback was handed. */
public class ActionInvocation<S extends Service> extends org.jupnp.model.action.ActionInvocation<S> {
    public ActionInvocation(org.jupnp.model.action.ActionInvocation<S> invocation) {
        super(invocation.getAction(), invocation.getInput(), invocation.getOutput(), invocation.getClientInfo());
        setFailure(invocation.getFailure());
    }
}
