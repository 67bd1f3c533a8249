/*
 * Holds app-wide values set once in a static initializer; the fields are public and non-final, so
 * other code can reassign them.
 */
package com.renvatec.cdms.utils;

public class AppConstants
{
    public static String VERSION_NAME;
    public static String VERSION_CODE;
    public static String BASE_URL;
    public static int NOTIFICATION_ID;

    static
    {
        VERSION_NAME = "1.0";
        VERSION_CODE = "1";
        BASE_URL = "https://server.example/";
        NOTIFICATION_ID = 100;
    }
}
