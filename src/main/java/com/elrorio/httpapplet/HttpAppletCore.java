/*
 * Adds synchronized public setters to the applet. Each one fetches the shared SessionState from
 * the service registry, changes one setting, and passes the state back through replace so the
 * registry holds the changed state.
 */
package com.elrorio.httpapplet;

import com.elrorio.httpapplet.core.SessionState;

import java.net.MalformedURLException;
import java.net.URL;

public final class HttpAppletCore extends HttpApplet {
    @SuppressWarnings({"UnusedDeclaration", "WeakerAccess"})
    public synchronized void setRedirUrl(String redirUrl) {
        SessionState state = (SessionState) services.get(SessionState.class);
        state.setRedirectUrl(redirUrl);
        services.replace(state);
    }

    @SuppressWarnings("UnusedDeclaration")
    public synchronized void setUrl(String actionUrl) {
        SessionState state = (SessionState) services.get(SessionState.class);
        try {
            state.setUrl(new UrlInfo(new URL(actionUrl)));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        services.replace(state);
    }

    @SuppressWarnings("UnusedDeclaration")
    public synchronized void setMaxFilesize(String size) {
        SessionState state = (SessionState) services.get(SessionState.class);
        long lSize = FileUtils.parseSize(size);
        // Only a positive parsed size is stored; zero or a negative result leaves the current
        // limit.
        if (lSize > 0) {
            state.setMaxFileSize(lSize);
        }
        services.replace(state);
    }

    public synchronized void setRequestParams(String requestParams) {
        SessionState state = (SessionState) services.get(SessionState.class);
        state.setRequestParams(requestParams);
        services.replace(state);
    }
}
