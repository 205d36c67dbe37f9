/*
 * One shared instance keeps a list of the service classes started through it. stopServices sends a
 * stop intent for each listed class and then empties the list, so a second call stops nothing.
 */
package com.bridetra.platform.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the platform's services and remembers them, so stopServices can stop them all.
 */
public class PlatformServiceManager {
    private static final PlatformServiceManager instance = new PlatformServiceManager();

    /**
     * Duplicates are kept: a class started twice is listed twice and gets two stop intents.
     */
    private final List<Class<? extends Service>> services = new ArrayList<>();

    public static PlatformServiceManager getInstance() {
        return instance;
    }

    public void startService(Context context, Class<? extends Service> service) {
        context.startService(new Intent(context, service));
        services.add(service);
    }

    public void stopServices(Context context) {
        for (Class<? extends Service> service : services) {
            context.stopService(new Intent(context, service));
        }
        services.clear();
    }
}
