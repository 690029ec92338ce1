/*
 * Stand-in for ZBar's Image: a grey ("Y800") image whose first width*height data bytes are its
 * luminance, as at the start of an NV21 camera frame.
 */
package net.sourceforge.zbar;

public class Image {
    final int width;
    final int height;
    byte[] data;

    public Image(int width, int height, String format) {
        this.width = width;
        this.height = height;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
