/* Stand-in for Cling (org.fourthline.cling, not served): the members the DLNA renderer calls, handing the UPnP work on to org.jupnp. */
package org.fourthline.cling.model.meta;

import java.util.Map;
import java.util.Set;

import org.jupnp.model.ValidationException;
import org.jupnp.model.action.ActionExecutor;
import org.jupnp.model.state.StateVariableAccessor;
import org.jupnp.model.types.ServiceId;
import org.jupnp.model.types.ServiceType;

public class LocalService<T> extends org.jupnp.model.meta.LocalService<T> implements Service {
    public LocalService(ServiceType serviceType, ServiceId serviceId,
                        Map<org.jupnp.model.meta.Action, ActionExecutor> actionExecutors,
                        Map<org.jupnp.model.meta.StateVariable, StateVariableAccessor> stateVariableAccessors,
                        Set<Class> stringConvertibleTypes, boolean supportsQueryStateVariables) throws ValidationException {
        super(serviceType, serviceId, actionExecutors, stateVariableAccessors, stringConvertibleTypes, supportsQueryStateVariables);
    }
}
