/*
 * Sends a JSON body by POST and reads the reply as UTF-8 text, after optionally rewriting the host
 * from an environment setting. makeServiceCall always runs resolve first, so every caller gets the
 * redirect. A failure reaches the caller only as a null result, never as an exception.
 */
package com.brinoria.learnwords;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Talks to the maker's web server. The environment variable LEARNWORDS_SERVER (for example
 * http://127.0.0.1:18765), when set, sends every acme.example address to that server instead.
 */
public class HttpHandler {
    public static final String SERVER_SETTING = "LEARNWORDS_SERVER";

    /** The address to use for url: unchanged unless LEARNWORDS_SERVER is set and url is on acme.example. */
    public static String resolve(String url) {
        String server = System.getenv(SERVER_SETTING);
        if (server == null || server.isEmpty()) {
            return url;
        }
        // The pattern is anchored at the start and allows an optional chain of subdomains, so both
        // the bare host and any subdomain are replaced while the path and query stay. A trailing
        // slash is removed from the setting first, so joining it to the path never gives a double
        // slash.
        return url.replaceFirst("^https?://([a-z0-9.-]*\\.)?acme\\.example", server.replaceAll("/$", ""));
    }

    /** Posts json to url and returns the answer's body, or null when the server can't be reached. */
    public String makeServiceCall(String url, JSONObject json) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(resolve(url)).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(json.toString().getBytes("UTF-8"));
            out.close();
            // A status of 400 or more reads the error stream instead, which may be null; the loop
            // checks for null before reading.
            InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while (in != null && (n = in.read(buffer)) != -1) {
                body.write(buffer, 0, n);
            }
            conn.disconnect();
            // An error status still returns null, even though its body was read.
            return conn.getResponseCode() < 400 ? body.toString("UTF-8") : null;
        } catch (IOException e) {
            System.out.println("HttpHandler: " + e);
            return null;
        }
    }
}
