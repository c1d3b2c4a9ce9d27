/*
 * Gives banner sizes as width and height in dp; the only size defined is 320 by 50.
 */
package ad.mediation.sdk.banner;

/**
 * A banner's size in dp.
 */
public enum AdSize {
    BANNER(320, 50);

    private final int width;
    private final int height;

    AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
