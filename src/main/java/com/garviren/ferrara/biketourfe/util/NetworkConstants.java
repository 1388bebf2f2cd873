/*
 * Shared public static int settings; none is final, so any class can reassign them.
 */
package com.garviren.ferrara.biketourfe.util;

public class NetworkConstants {
    public static int timeoutLong = 120000;

    public static int timeoutShort = 30000;

    public static int limit = 100;

    public static int requestCode = 102;
}
