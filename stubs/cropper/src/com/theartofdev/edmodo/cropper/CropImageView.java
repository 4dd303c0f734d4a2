/* Stand-in for the image cropper library (not served here): the crop view's guideline setting. */
package com.theartofdev.edmodo.cropper;

public class CropImageView {
    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }
}
