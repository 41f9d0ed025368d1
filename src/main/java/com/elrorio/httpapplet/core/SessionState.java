/*
 * Holds the applet's settings. Defaults come from the field initialisers and are overridden by
 * initialize from the applet's parameters, which needs the Localizer2 registry to already hold the
 * applet. Setters let other code change the destination, redirect, request parameters, maximum
 * size and proxy later. The two FileSelector factories build filters on the current maximum size
 * and on a fixed list of preview extensions, and getSource asks the applet's upload list for its
 * files.
 */
package com.elrorio.httpapplet.core;

import com.elrorio.httpapplet.FileUtils;
import com.elrorio.httpapplet.HttpApplet;
import com.elrorio.httpapplet.UrlInfo;
import com.elrorio.httpapplet.filter.FileSelector;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

/**
 * The applet's settings: its parameters, changed later by the page and the options dialog.
 */
public class SessionState {

    public static final Color LABEL_BACKGROUND = Color.white;
    public static final int IMAGE_TYPE = BufferedImage.TYPE_INT_RGB;
    private static final String[] PREVIEW_TYPES = {"jpg", "jpeg", "gif", "png", "bmp"};

    private Localizer2 services;
    private UrlInfo destination;
    private String redirectUrl;
    private String requestParams;
    /**
     * "10MB" parses to 10485760 bytes.
     */
    private long maxFileSize = FileUtils.parseSize("10MB");
    private String startDirectory = "";
    private Color backgroundColor;
    private boolean debug;
    private boolean warning;
    private boolean simpleLayout;
    private String dateFormat = "yyyy-MM-dd HH:mm";
    private boolean proxyEnabled;
    private String proxyHost = "";
    private int proxyPort = 8080;

    public SessionState(Localizer2 services) {
        this.services = services;
    }

    public void initialize() {
        HttpApplet applet = services.getApplet();
        // A malformed url parameter is only printed, which leaves the destination as it was, null
        // on the first call.
        String value = applet.getParameter("url");
        if (value != null) {
            try {
                destination = new UrlInfo(new URL(value));
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
        redirectUrl = applet.getParameter("redirectUrl");
        requestParams = applet.getParameter("requestParams");
        // A missing or unparsable size gives -1 and a zero size gives 0, so the 10MB default
        // stays; "512K", for example, sets 524288.
        long size = FileUtils.parseSize(applet.getParameter("maxFileSize"));
        if (size > 0) {
            maxFileSize = size;
        }
        if ((value = applet.getParameter("startDirectory")) != null) {
            startDirectory = value;
        }
        if ((value = applet.getParameter("backgroundColor")) != null) {
            // Color.decode reads forms such as "#FFCC00" or "0xFFCC00"; a malformed value throws
            // NumberFormatException out of initialize before the settings that follow are read.
            backgroundColor = Color.decode(value);
        }
        if ((value = applet.getParameter("dateFormat")) != null) {
            dateFormat = value;
        }
        // Only the exact lower-case "true" turns these flags on, and only "simple" selects the
        // simple layout; any other or missing value leaves them false.
        debug = "true".equals(applet.getParameter("debug"));
        warning = "true".equals(applet.getParameter("warning"));
        simpleLayout = "simple".equals(applet.getParameter("layout"));
    }

    public Color getBackgroundColor() {
        return backgroundColor;
    }

    public boolean getDebugSetting() {
        return debug;
    }

    public boolean isWarningEnabled() {
        return warning;
    }

    public boolean isSimpleLayout() {
        return simpleLayout;
    }

    public String getStartDirectory() {
        return startDirectory;
    }

    public String getDateFormat() {
        return dateFormat;
    }

    public void setMaxFileSize(long maxFileSize) {
        this.maxFileSize = maxFileSize;
    }

    /**
     * Returns a new boxed Long on each call.
     */
    public Long getMaxFileSize() {
        return new Long(maxFileSize);
    }

    /**
     * The filter reads maxFileSize each time a file is tested, so a later setMaxFileSize also
     * changes filters already handed out. Folders fail because isFile is false for them.
     */
    public FileSelector getFileSelector() {
        return new FileSelector() {
            public boolean accept(File f) {
                return f.isFile() && f.length() <= maxFileSize;
            }
        };
    }

    /**
     * Compares the lower-cased extension with the list, so "Photo.JPG" passes while a name with no
     * dot gives an empty extension and fails.
     */
    public FileSelector getPreviewTypes() {
        return new FileSelector() {
            public boolean accept(File f) {
                return Arrays.asList(PREVIEW_TYPES).contains(FileUtils.getExtension(f.getName()));
            }
        };
    }

    public void setUrl(UrlInfo url) {
        this.destination = url;
    }

    public UrlInfo getDestination() {
        return destination;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRequestParams(String requestParams) {
        this.requestParams = requestParams;
    }

    public String getRequestParams() {
        return requestParams;
    }

    /**
     * Returns a new list built from the upload list's current rows on each call.
     */
    public List getSource() {
        return services.getApplet().getUploadList().getSelectedFiles();
    }

    public boolean isProxyEnabled() {
        return proxyEnabled;
    }

    public String getProxyHost() {
        return proxyHost;
    }

    public int getProxyPort() {
        return proxyPort;
    }

    /**
     * setEnabled, setHost and setPort change only the proxy settings that the upload worker reads.
     */
    public void setEnabled(boolean enabled) {
        this.proxyEnabled = enabled;
    }

    public void setHost(String host) {
        this.proxyHost = host;
    }

    public void setPort(int port) {
        this.proxyPort = port;
    }
}
