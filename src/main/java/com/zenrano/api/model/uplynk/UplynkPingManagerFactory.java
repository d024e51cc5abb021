/*
 * Holds one process-wide ping manager, chosen when the class is first initialised. It is a
 * UplynkPingManager built from the application's ping configuration when pings are enabled,
 * otherwise a NoOpPingManager that ignores all events. getPingManager always returns that same
 * instance.
 */
package com.zenrano.api.model.uplynk;

import com.zenrano.application.ZenranoApplication;
import com.zenrano.model.PingConfiguration;

public class UplynkPingManagerFactory {

    private static final UplynkPingManagerFactory instance = new UplynkPingManagerFactory();

    private final IUplynkPingManager manager;


    private final IUplynkPingManager noOpPingManager = new NoOpPingManager();

    private UplynkPingManagerFactory() {
        PingConfiguration pingConfiguration = ZenranoApplication.getInstance()
                .getAdConfiguration()
                .getPingConfiguration();

        this.manager = (pingConfiguration.isEnabled())
                ? new UplynkPingManager(pingConfiguration)
                : noOpPingManager;
    }

    public static IUplynkPingManager getPingManager() {
        return instance.manager;
    }

}
