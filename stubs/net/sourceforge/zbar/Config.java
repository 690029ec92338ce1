/*
 * Stand-in for ZBar's Config (a native Android library that no registry serves as a jar and that
 * can't run on this JVM). ImageScanner accepts these settings; the decoding is com.google.zxing's.
 */
package net.sourceforge.zbar;

public class Config {
    public static final int X_DENSITY = 0x100;
    public static final int Y_DENSITY = 0x101;
}
