/*
 * Runs the ConnectionManager GetProtocolInfo action on a given service through the control point,
 * and only logs the result.
 */
package com.evmeto.dlna.core;

import com.evmeto.lib.dylog.DyLog;

import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.support.connectionmanager.callback.GetProtocolInfo;
import org.fourthline.cling.support.model.ProtocolInfos;


    public class GetProtocolInfoCallback extends GetProtocolInfo {
        public GetProtocolInfoCallback(Service service, ControlPoint controlPoint) {
            super(service, controlPoint);
        }

        @Override
        public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
            // On failure only the default message is logged; there is no retry.
            DyLog.log("DLNA", "GetProtocolInfo  failure:" + defaultMsg);
        }

        @Override
        public void received(ActionInvocation invocation, ProtocolInfos sinkProtocolInfos, ProtocolInfos sourceProtocolInfos) {
            // Both protocol info lists are ignored; only the fact that the call succeeded is
            // logged.
            DyLog.log("DLNA", "GetProtocolInfo  success");
        }
    }
