package com.elrorio.httpapplet;

import java.net.URL;

public class UrlInfo {

   private int port;

   private String protocol;

   private String host;

   private String path;

   private String query;

   private static final String[] lookupStrings;

   // Decodes the lookup strings
   static {
      String[] strings = new String[2];
      char[]   chars   = "\u003f\u0078\u004c\u000e".toCharArray();
      int      length  = chars.length;

      for (int i = 0; i < length; i++) {
         chars[i] = (char) (chars[i]
               ^ (char) (new int[] { 87, 12, 56, 126, 104 })[i % 5]);
      }

      strings[0] = new String(chars).intern();

      chars  = "\u003f\u0078\u004c\u000e\u001b".toCharArray();
      length = chars.length;

      for (int i = 0; i < length; i++) {
         chars[i] = (char) (chars[i]
               ^ (char) (new int[] { 87, 12, 56, 126, 104 })[i % 5]);
      }

      strings[1] = new String(chars).intern();
      lookupStrings = strings;
   }

   /**
    * @param url
    */
   public UrlInfo(URL url) {
      super();

      boolean trace = DebugLog.verbose;

      host     = url.getHost();
      path     = url.getPath();
      protocol = url.getProtocol();

      if (trace || url.getPort()>0) {
         port = url.getPort();
      }
      else {
         boolean isHttp = url.getProtocol().equals(lookupStrings[0]);

         port = isHttp
                  ? 80
                  : 443;
      }

      query = url.getQuery();
   }

   /**
    * @return Returns the host.
    */
   public String getHost() {
      return host;
   }

   /**
    * @param host The host to set.
    */
   public void setHost(String host) {
      this.host = host;
   }

   /**
    * @return Returns the path.
    */
   public String getPath() {
      return path;
   }

   /**
    * @param path The path to set.
    */
   public void setPath(String path) {
      this.path = path;
   }

   /**
    * @return Returns the port.
    */
   public int getPort() {
      return port;
   }

   /**
    * @param port The port to set.
    */
   public void setPort(int port) {
      this.port = port;
   }

   /**
    * @return Returns the protocol.
    */
   public String getProtocol() {
      return protocol;
   }

   /**
    * @param protocol The protocol to set.
    */
   public void setProtocol(String protocol) {
      this.protocol = protocol;
   }

   /**
    * @return Returns the query.
    */
   public String getQuery() {
      return query;
   }

   /**
    * @param query The query to set.
    */
   public void setQuery(String query) {
      this.query = query;
   }

   public boolean isSecure() {
      return protocol.equals(lookupStrings[1]);
   }
}
