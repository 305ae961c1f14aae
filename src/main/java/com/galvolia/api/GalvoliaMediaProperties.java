/*
 * Holds options for processing images and video: crop coordinates, output quality and format,
 * limits on size and dimensions, and a crop rectangle with a gravity.
 */
package com.galvolia.api;

public class GalvoliaMediaProperties {

    /**
     * Values for cropGravity; its default of 0 is CROP_GRAVITY_CENTER.
     */
    public static final int CROP_GRAVITY_CENTER = 0;
    public static final int CROP_GRAVITY_START = 1;
    public static final int CROP_GRAVITY_END = 2;

    /**
     * These fields have package access, so only code in com.galvolia.api can set them.
     */
    public static final class CroppingRect {
        int left = 0;
        int top = 0;
        int right = 0;
        int bottom = 0;
    }

    public int cx = 0; //x-coordinate
    public int cy = 0; //y-coordinate
    public int cw = 0; //crop width
    public int ch = 0; //crop height
    public int quality = 70;
    public int imageFormat = 0;
    public int effect = 0;
    public boolean resize = true;

    protected boolean cropEnabled = false;
    protected boolean cropAllowed = false;

    public int flags = 0;
    public CroppingRect cropping = new CroppingRect();
    public int cropGravity = 0;
    public int width = 0;
    public int height  = 0;
    /**
     * maxDimension defaults to 1280 and quality to 70, while maxPixels, maxImageSize and
     * maxVideoSize start at 0.
     */
    public int maxDimension = 1280;
    public int maxPixels  = 0;
    public int maxImageSize  = 0;
    public int maxVideoSize  = 0;

}
