// Stands in for the vendor's fisheye dewarp library: where the round fisheye image lies in the
// picture.
package com.vatics.dewarp;

public class DewarpParams {
    public int centerX;
    public int centerY;
    public int imageWidth;
    public int imageHeight;
    public int radius;

    public DewarpParams(int centerX, int centerY, int imageWidth, int imageHeight, int radius) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.radius = radius;
    }
}
