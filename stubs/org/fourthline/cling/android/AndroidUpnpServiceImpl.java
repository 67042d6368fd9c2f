/* Stand-in for Cling (org.fourthline.cling, not served): the members the DLNA renderer calls, handing the UPnP work on to org.jupnp. */
package org.fourthline.cling.android;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.concurrent.ExecutorService;

import javax.servlet.Servlet;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.controlpoint.ControlPointImpl;
import org.jupnp.DefaultUpnpServiceConfiguration;
import org.jupnp.UpnpService;
import org.jupnp.UpnpServiceConfiguration;
import org.jupnp.UpnpServiceImpl;
import org.jupnp.protocol.ProtocolFactory;
import org.jupnp.registry.Registry;
import org.jupnp.transport.impl.NetworkAddressFactoryImpl;
import org.jupnp.transport.impl.ServletStreamServerConfigurationImpl;
import org.jupnp.transport.impl.ServletStreamServerImpl;
import org.jupnp.transport.impl.jetty.JettyStreamClientImpl;
import org.jupnp.transport.impl.jetty.StreamClientConfigurationImpl;
import org.jupnp.transport.spi.NetworkAddressFactory;
import org.jupnp.transport.spi.ServletContainerAdapter;
import org.jupnp.transport.spi.StreamClient;
import org.jupnp.transport.spi.StreamServer;

/**
 * Runs a jupnp UpnpService (Jetty 9.4 stream server and client) for as long as the service lives, and
 * hands it out through the binder. The network is jupnp's: every usable interface, or those that
 * the settings org.jupnp.network.useInterfaces / useAddresses name, where a loopback interface or
 * address counts only when named.
 */
public class AndroidUpnpServiceImpl extends Service {

    protected UpnpService upnpService;
    protected Binder binder = new UpnpBinder();

    @Override
    public void onCreate() {
        super.onCreate();
        // Builds jupnp's service on a network chosen once at start, where Cling's Android service
        // goes through an AndroidRouter that follows connectivity changes.
        upnpService = new UpnpServiceImpl(createConfiguration()) {
            @Override
            protected org.jupnp.controlpoint.ControlPoint createControlPoint(ProtocolFactory protocolFactory, Registry registry) {
                return new ControlPointImpl(getConfiguration(), protocolFactory, registry);
            }
        };
        upnpService.startup();
    }

    protected UpnpServiceConfiguration createConfiguration() {
        // false: jupnp would leave Android to a configuration of its own that it no longer ships.
        return new DefaultUpnpServiceConfiguration(false) {
            @Override
            public StreamServer createStreamServer(NetworkAddressFactory networkAddressFactory) {
                return new ServletStreamServerImpl(new ServletStreamServerConfigurationImpl(
                        new JettyServletContainer(), networkAddressFactory.getStreamListenPort()));
            }

            @Override
            public StreamClient createStreamClient() {
                return new JettyStreamClientImpl(new StreamClientConfigurationImpl(getSyncProtocolExecutorService()));
            }

            @Override
            protected NetworkAddressFactory createNetworkAddressFactory(int streamListenPort, int multicastResponsePort) {
                return new NetworkAddressFactoryImpl(streamListenPort, multicastResponsePort) {
                    @Override
                    protected boolean isUsableNetworkInterface(NetworkInterface iface) throws Exception {
                        if (iface.isLoopback()) {
                            return iface.isUp() && useInterfaces.contains(iface.getName());
                        }
                        return super.isUsableNetworkInterface(iface);
                    }

                    @Override
                    protected boolean isUsableAddress(NetworkInterface iface, InetAddress address) {
                        if (address.isLoopbackAddress()) {
                            return useAddresses.contains(address.getHostAddress());
                        }
                        return super.isUsableAddress(iface, address);
                    }
                };
            }
        };
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        upnpService.shutdown();
        super.onDestroy();
    }

    /**
     * A Jetty 9.4 server for jupnp's servlet stream server, one a UPnP service; jupnp's own
     * Jetty container leaves connectors to an OSGi host.
     */
    protected static class JettyServletContainer implements ServletContainerAdapter {
        private final Server server = new Server();

        @Override
        public void setExecutorService(ExecutorService executorService) {
            // Jetty serves requests from its own thread pool.
        }

        @Override
        public synchronized int addConnector(String host, int port) throws IOException {
            ServerConnector connector = new ServerConnector(server);
            connector.setHost(host);
            connector.setPort(port);
            connector.open();
            server.addConnector(connector);
            return connector.getLocalPort();
        }

        @Override
        public synchronized void registerServlet(String contextPath, Servlet servlet) {
            ServletContextHandler handler = new ServletContextHandler(ServletContextHandler.NO_SESSIONS);
            handler.setContextPath(contextPath.isEmpty() ? "/" : contextPath);
            ServletHolder holder = new ServletHolder(servlet);
            holder.setAsyncSupported(true);
            handler.addServlet(holder, "/*");
            server.setHandler(handler);
        }

        @Override
        public synchronized void startIfNotRunning() {
            try {
                if (!server.isStarted()) {
                    server.start();
                }
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public synchronized void stopIfRunning() {
            try {
                server.stop();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Hands out only the registry and control point, where Cling's binder also gives the
     * UpnpService itself and its configuration.
     */
    protected class UpnpBinder extends Binder implements AndroidUpnpService {
        @Override
        public Registry getRegistry() {
            return upnpService.getRegistry();
        }

        @Override
        public ControlPoint getControlPoint() {
            return (ControlPoint) upnpService.getControlPoint();
        }
    }
}
