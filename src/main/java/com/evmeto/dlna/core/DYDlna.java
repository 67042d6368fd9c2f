/*
 * Builds a UPnP media renderer device with Cling: the constructor reads annotated AVTransport,
 * RenderingControl and ConnectionManager service classes into LocalService metadata, attaches a
 * manager to each, and wraps them in one LocalDevice. The AVTransport and RenderingControl
 * managers create their service objects from the shared player map and from one LastChange each,
 * so player state changes and the events those managers fire go through the same LastChange
 * objects. stopConnect drives every player to STOPPED and fires both managers' events.
 */
package com.evmeto.dlna.core;

import android.content.Context;

import com.evmeto.dlna.constants.DLNAConstants;
import com.evmeto.dlna.utils.UpnpUtil;

import java.util.Map;

import org.fourthline.cling.binding.LocalServiceBinder;
import org.fourthline.cling.binding.annotations.AnnotationLocalServiceBinder;
import org.fourthline.cling.model.DefaultServiceManager;
import org.fourthline.cling.model.ServiceManager;
import org.fourthline.cling.model.ValidationException;
import org.fourthline.cling.model.meta.DeviceDetails;
import org.fourthline.cling.model.meta.DeviceIdentity;
import org.fourthline.cling.model.meta.Icon;
import org.fourthline.cling.model.meta.LocalDevice;
import org.fourthline.cling.model.meta.LocalService;
import org.fourthline.cling.model.meta.ManufacturerDetails;
import org.fourthline.cling.model.meta.ModelDetails;
import org.fourthline.cling.model.types.DLNACaps;
import org.fourthline.cling.model.types.DLNADoc;
import org.fourthline.cling.model.types.UDADeviceType;
import org.fourthline.cling.model.types.UDN;
import org.fourthline.cling.model.types.UnsignedIntegerFourBytes;
import org.fourthline.cling.support.avtransport.lastchange.AVTransportLastChangeParser;
import org.fourthline.cling.support.lastchange.LastChange;
import org.fourthline.cling.support.lastchange.LastChangeAwareServiceManager;
import org.fourthline.cling.support.model.TransportState;
import org.fourthline.cling.support.renderingcontrol.lastchange.RenderingControlLastChangeParser;

public class DYDlna {

    final public static long LAST_CHANGE_FIRING_INTERVAL_MILLISECONDS = 500;

    /**
     * Reads the Cling annotations on each service class into the LocalService descriptions used
     * below.
     */
    protected final LocalServiceBinder binder = new AnnotationLocalServiceBinder();

    protected final ServiceManager<DYConnectionManagerService> connectionManager;
    protected final LastChangeAwareServiceManager<AVTransportService> avTransport;
    protected final LastChangeAwareServiceManager<AudioRenderingControl> renderingControl;
    /**
     * These two LastChange objects are handed both to the players map and to the services created
     * below, so both sides write into the same event state.
     */
    protected final LastChange avTransportLastChange = new LastChange(new AVTransportLastChangeParser());
    protected final LastChange renderingControlLastChange = new LastChange(new RenderingControlLastChangeParser());
    protected Context mContext;
    /**
     * Built once by DYMediaPlayers from playerCount and shared by reference with both services.
     */
    protected final Map<UnsignedIntegerFourBytes, DYMediaPlayer> mediaPlayers;

    protected final LocalDevice device;

    public DYDlna(int playerCount, Context context) {
        this.mContext = context;
        mediaPlayers = new DYMediaPlayers(playerCount, mContext, avTransportLastChange, renderingControlLastChange);
        // The connection manager service data object
        LocalService<DYConnectionManagerService> connectionManagerService = binder.read(DYConnectionManagerService.class);
        // One instance created up front; whenever the manager below asks for an instance it gets
        // this same object rather than a new one.
        DYConnectionManagerService connectionManagerInstance = new DYConnectionManagerService();
        connectionManager = new DefaultServiceManager<DYConnectionManagerService>(connectionManagerService) {
            @Override
            protected DYConnectionManagerService createServiceInstance() {
                return connectionManagerInstance;
            }
        };
        // Without setManager the LocalService has no implementation for Cling to invoke actions
        // on.
        connectionManagerService.setManager(connectionManager);

        // The AVTransport service data object
        LocalService<AVTransportService> avTransportService = binder.read(AVTransportService.class);
        // Passing a parser lets the manager read and fire this service's LastChange state
        // variable; the instance it creates gets the shared avTransportLastChange and players map.
        avTransport = new LastChangeAwareServiceManager<AVTransportService>(avTransportService, new AVTransportLastChangeParser()) {
            @Override
            protected AVTransportService createServiceInstance() {
                return new AVTransportService(avTransportLastChange, mediaPlayers);
            }
        };
        avTransportService.setManager(avTransport);
        // The RenderingControl service data object
        LocalService<AudioRenderingControl> renderingControlService = binder.read(AudioRenderingControl.class);
        // Same pattern as AVTransport, with the rendering control LastChange.
        renderingControl = new LastChangeAwareServiceManager<AudioRenderingControl>(renderingControlService, new RenderingControlLastChangeParser()) {
            @Override
            protected AudioRenderingControl createServiceInstance() {
                return new AudioRenderingControl(renderingControlLastChange, mediaPlayers);
            }
        };
        renderingControlService.setManager(renderingControl);
        try {
            // The device identity comes from UpnpUtil with a fixed argument.
            UDN udn = UpnpUtil.uniqueSystemIdentifier("msidmr");
            // DEVICE_NAME is read here, so a name set after construction does not rename this
            // device.
            device = new LocalDevice(
                    new DeviceIdentity(udn),
                    new UDADeviceType("MediaRenderer", 1),
                    new DeviceDetails(
                            DLNAConstants.DEVICE_NAME,
                            new ManufacturerDetails(DLNAConstants.MANUFACTURER),
                            new ModelDetails(
                                    "MSI MediaRenderer",
                                    "MSI MediaRenderer",
                                    "1",
                                    "http://4thline.org/projects/cling/mediarenderer/"
                            ),
                            new DLNADoc[]{
                                    new DLNADoc("DMR", DLNADoc.Version.V1_5)
                            },
                            new DLNACaps(
                                    new String[]{
                                            "av-upload", "image-upload", "audio-upload"
                                    }
                            )
                    ),
                    new Icon[0],
                    new LocalService[]{
                            avTransportService,
                            renderingControlService,
                            connectionManagerService
                    }
            );
        } catch (ValidationException ex) {
            // Wrapped as unchecked, so invalid device metadata makes the constructor throw and no
            // DYDlna is returned.
            throw new RuntimeException(ex);
        }
    }

    public ServiceManager<AVTransportService> getAvTransport() {
        return avTransport;
    }

    public ServiceManager<DYConnectionManagerService> getConnectionManager() {
        return connectionManager;
    }

    public LocalDevice getDevice() {
        return device;
    }

    /**
     * Synchronized only on this object and returns the live map, not a copy, so callers see later
     * changes.
     */
    public synchronized Map<UnsignedIntegerFourBytes, DYMediaPlayer> getMediaPlayers() {
        return mediaPlayers;
    }

    public ServiceManager<AudioRenderingControl> getRenderingControl() {
        return renderingControl;
    }

    public void stopConnect() {
        // The local copy and null check guard iteration; with an empty map nothing is stopped or
        // fired.
        final Map<UnsignedIntegerFourBytes, DYMediaPlayer> mediaPlayers = this.mediaPlayers;
        if (mediaPlayers == null) {
            return;
        }
        for (DYMediaPlayer mediaPlayer : mediaPlayers.values()) {
            mediaPlayer.transportStateChanged(TransportState.STOPPED);

            // Both managers fire once per player inside the loop: with the single player
            // DLNAApplication creates, that is one STOPPED change, one AVTransport and one
            // RenderingControl event; with three players each fires three times.
            avTransport.fireLastChange();

            renderingControl.fireLastChange();
        }
    }
}
