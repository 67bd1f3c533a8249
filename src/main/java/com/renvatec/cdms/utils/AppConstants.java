package com.renvatec.cdms.utils;

public class AppConstants
{
    public static String VERSION_NAME;
    public static String VERSION_CODE;
    public static String BASE_URL;
    public static int DEFAULT_LIMIT;

    static
    {
        VERSION_NAME = "1.0";
        VERSION_CODE = "1";
        BASE_URL = "https://server.example/";
        DEFAULT_LIMIT = 100;
    }
}
