/* Stand-in for Cling (org.fourthline.cling, not served): the members the DLNA renderer calls, handing the UPnP work on to org.jupnp. */
package org.fourthline.cling.binding.annotations;

import java.util.Map;
import java.util.Set;

import org.fourthline.cling.binding.LocalServiceBinder;
import org.fourthline.cling.model.meta.LocalService;
import org.jupnp.binding.LocalServiceBindingException;
import org.jupnp.model.ValidationException;
import org.jupnp.model.action.ActionExecutor;
import org.jupnp.model.action.QueryStateVariableExecutor;
import org.jupnp.model.meta.Action;
import org.jupnp.model.meta.QueryStateVariableAction;
import org.jupnp.model.meta.StateVariable;
import org.jupnp.model.state.StateVariableAccessor;
import org.jupnp.model.types.ServiceId;
import org.jupnp.model.types.ServiceType;

/** jupnp's annotation binder, building Cling LocalServices. */
public class AnnotationLocalServiceBinder extends org.jupnp.binding.annotations.AnnotationLocalServiceBinder
        implements LocalServiceBinder {

    @Override
    public LocalService read(Class<?> clazz) {
        return (LocalService) super.read(clazz);
    }

    @Override
    public LocalService read(Class<?> clazz, ServiceId id, ServiceType type, boolean supportsQueryStateVariables,
                             Set<Class> stringConvertibleTypes) {
        Map<StateVariable, StateVariableAccessor> stateVariables = readStateVariables(clazz, stringConvertibleTypes);
        Map<Action, ActionExecutor> actions = readActions(clazz, stateVariables, stringConvertibleTypes);
        if (supportsQueryStateVariables) {
            actions.put(new QueryStateVariableAction(), new QueryStateVariableExecutor());
        }
        try {
            return new LocalService(type, id, actions, stateVariables, stringConvertibleTypes, supportsQueryStateVariables);
        } catch (ValidationException ex) {
            // Throws jupnp's LocalServiceBindingException, unlike Cling, whose binder throws its
            // own org.fourthline.cling type, so a catch written for Cling's exception misses this
            // one.
            throw new LocalServiceBindingException("Could not validate service model: " + ex.getErrors());
        }
    }
}
