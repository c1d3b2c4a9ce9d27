package ad.mediation.sdk.banner;

/**
 * A banner's size in dp; SMART takes the screen's width.
 */
public enum AdSize {
    BANNER(320, 50),
    LEADERBOARD(728, 90),
    SMART(-1, 50);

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
