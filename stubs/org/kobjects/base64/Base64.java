/*
 * Stand-in for kobjects' Base64 encoder (part of ksoap2), which no registry reachable here serves.
 * It hands on to java.util.Base64: standard alphabet, no line breaks, since the result goes into
 * a single-quoted JavaScript string.
 */
package org.kobjects.base64;

public class Base64 {
    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }
}
