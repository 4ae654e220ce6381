/*
 * Global settings read on every request; a null bearerToken means no Authorization header is sent.
 */
package com.veltaren.android.client.helper;

public class UdemyAPIConstants {
    public static String bearerToken;
    /** The server's address: the api.url setting, by default the stand-in on this machine. */
    public static String apiUrl = System.getProperty("api.url", "http://127.0.0.1:8080");
}
