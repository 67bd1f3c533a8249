package com.renvatec.cdms.models;

/**
 * The survey location that CaseDetailActivity keeps and that fetchLocation returns; the
 * coordinates themselves reach it through onLocationChanged.
 */
public class LatitudeLongitude {
}
