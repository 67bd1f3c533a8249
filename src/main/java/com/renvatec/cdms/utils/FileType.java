/*
 * Names the two kinds of case files: images and documents.
 */
package com.renvatec.cdms.utils;

public enum FileType
{
    IMAGES,
    DOCUMENTS
}
