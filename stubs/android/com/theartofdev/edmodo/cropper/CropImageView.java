package com.theartofdev.edmodo.cropper;

/**
 * Stand-in for the image cropper library's view (not served): only the guideline mode that
 * callers name.
 */
public class CropImageView {

    public enum Guidelines {
        ON
    }
}
