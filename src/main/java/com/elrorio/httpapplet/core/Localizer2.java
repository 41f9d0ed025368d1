/*
 * A registry of service objects shared across the applet. get looks them up by class or interface
 * with isInstance, so the first registered object assignable to the type wins, and null means none
 * matched.
 */
package com.elrorio.httpapplet.core;

import com.elrorio.httpapplet.HttpApplet;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The applet's service registry: one instance of each service, looked up by class.
 */
public class Localizer2 {

    private HttpApplet applet;
    private ArrayList services = new ArrayList();
    private ArrayList listeners = new ArrayList();

    public Localizer2(HttpApplet applet) {
        this.applet = applet;
    }

    public void register(Object service) {
        services.add(service);
    }

    public Object get(Class type) {
        Iterator itr = services.iterator();
        while (itr.hasNext()) {
            Object service = itr.next();
            if (type.isInstance(service)) {
                return service;
            }
        }
        return null;
    }

    public void replace(Object service) {
        // Removes the first entry that is an instance of the new service's class, if there is one,
        // then appends the new service at the end of the list.
        services.remove(get(service.getClass()));
        register(service);
    }

    /**
     * Empties both lists, after which get returns null for every type until services are
     * registered again.
     */
    public void disposeAll() {
        services.clear();
        listeners.clear();
    }

    public HttpApplet getApplet() {
        return applet;
    }

    public void addListener(Localizable listener) {
        listeners.add(listener);
    }
}
