/*
 * Finds four corner points of a dark region in a bit grid. It starts from a small box around a
 * point, the grid centre by default, and pushes each side outward until a full pass over all four
 * borders meets no set bit. It then sweeps diagonal lines inward from each corner of that box to
 * find the first set bit, and nudges each hit by one unit. If a side reaches the grid edge, no
 * black is ever met, or a diagonal sweep finds nothing, the result is PatternNotFoundException.
 */
package unnamed;

public final class QrCodeDetector {

    private final BitGrid image;
    private final int height;
    private final int width;
    /**
     * These are the inclusive bounds of the starting box. detectCorners copies them into locals
     * and never changes these fields.
     */
    private final int left;
    private final int right;
    private final int top;
    private final int bottom;

    public QrCodeDetector(BitGrid image, int initSize, int x, int y) throws PatternNotFoundException {
        this.image = image;
        height = image.getHeight();
        width = image.getWidth();
        // The division is integer division. For example, initSize 10 gives halfSize 5, so a centre
        // of (50, 40) yields left 45, right 55, top 35 and bottom 45, an 11-pixel box.
        final int halfSize = initSize / 2;
        left = x - halfSize;
        right = x + halfSize;
        top = y - halfSize;
        bottom = y + halfSize;
        // The starting box must lie wholly inside the grid. bottom and right are compared with >=
        // because they are inclusive pixel indices.
        if (top < 0 || left < 0 || bottom >= height || right >= width) {
            throw PatternNotFoundException.create();
        }
    }

    public QrCodeDetector(BitGrid image) throws PatternNotFoundException {
        // The default start is a size-10 box centred on the grid. A grid under 11 pixels wide or
        // tall fails the bounds check; for example, width 10 gives right 10, which is not below
        // 10.
        this(image, 10, image.getWidth() / 2, image.getHeight() / 2);
    }

    /**
     * Returns true at the first set bit in the inclusive range start to end. It scans the row y =
     * fixed when horizontal is true and the column x = fixed otherwise. When start is greater than
     * end, the range is empty and the result is false.
     */
    private boolean hasBlackInRange(int start, int end, int fixed, boolean horizontal) {
        final BitGrid image = this.image;
        if (horizontal) {
            for (int x = start; x <= end; x++) {
                if (image.get(x, fixed)) {
                    return true;
                }
            }
        } else {
            for (int y = start; y <= end; y++) {
                if (image.get(fixed, y)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Samples points from (x1, y1) toward (x2, y2), with the number of samples equal to the
     * rounded line length. Each sample is rounded to the grid and the first set bit is returned.
     * The end point itself is never sampled, because i stops below dx. If the length rounds to 0,
     * the float divisions give NaN or infinity without throwing, the loop never runs, and the
     * result is null.
     */
    private GridPoint findBlackAlongLine(float x1, float y1, float x2, float y2) {
        int dx = Rounding.round((float) Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2)));

        float stepX = (x2 - x1) / dx;
        float stepY = (y2 - y1) / dx;

        for (int i = 0; i < dx; i++) {
            final int x = Rounding.round(x1 + i * stepX);
            final int y = Rounding.round(y1 + i * stepY);
            if (image.get(x, y)) {
                return new GridPoint(x, y);
            }
        }
        return null;
    }

    public final GridPoint[] detectCorners() throws PatternNotFoundException {
        int tl = left;
        int tr = right;
        int tt = top;
        int tb = bottom;

        // error records that a side ran off the grid. blackFoundOnBorder asks for another full
        // pass. anyBlackFound records whether any completed pass moved a side because of black.
        boolean error = false;
        boolean blackFoundOnBorder = true;
        boolean anyBlackFound = false;

        // The moved flags last across passes. Until a side first meets black, it keeps stepping
        // outward over white; after that, it stops at the first clear border.
        boolean rightMoved = false;
        boolean bottomMoved = false;
        boolean leftMoved = false;
        boolean topMoved = false;

        // grow the rectangle side by side while its borders still touch black
        while (blackFoundOnBorder) {
            blackFoundOnBorder = false;

            boolean rightBlack = true;
            // Each step checks column tr from tt to tb. Black pushes the side out by one, and so
            // does white while this side has never met black.
            while ((rightBlack || !rightMoved) && tr < width) {
                rightBlack = hasBlackInRange(tt, tb, tr, false);
                if (rightBlack) {
                    tr++;
                    rightMoved = true;
                    blackFoundOnBorder = true;
                } else if (!rightMoved) {
                    tr++;
                }
            }
            // Reaching the grid edge on any side ends the whole search with an error.
            if (tr >= width) {
                error = true;
                break;
            }

            // Bottom, left and top follow the same rule. Each scans across the current extent of
            // the sides already moved, so growth made earlier in the same pass is covered.
            boolean bottomBlack = true;
            while ((bottomBlack || !bottomMoved) && tb < height) {
                bottomBlack = hasBlackInRange(tl, tr, tb, true);
                if (bottomBlack) {
                    tb++;
                    bottomMoved = true;
                    blackFoundOnBorder = true;
                } else if (!bottomMoved) {
                    tb++;
                }
            }
            if (tb >= height) {
                error = true;
                break;
            }

            boolean leftBlack = true;
            while ((leftBlack || !leftMoved) && tl >= 0) {
                leftBlack = hasBlackInRange(tt, tb, tl, false);
                if (leftBlack) {
                    tl--;
                    leftMoved = true;
                    blackFoundOnBorder = true;
                } else if (!leftMoved) {
                    tl--;
                }
            }
            if (tl < 0) {
                error = true;
                break;
            }

            boolean topBlack = true;
            while ((topBlack || !topMoved) && tt >= 0) {
                topBlack = hasBlackInRange(tl, tr, tt, true);
                if (topBlack) {
                    tt--;
                    blackFoundOnBorder = true;
                    topMoved = true;
                } else if (!topMoved) {
                    tt--;
                }
            }
            if (tt < 0) {
                error = true;
                break;
            }

            if (blackFoundOnBorder) {
                anyBlackFound = true;
            }
        }

        // Throws if a side left the grid or if no pass ever met black on a border.
        if (error || !anyBlackFound) {
            throw PatternNotFoundException.create();
        }

        // spread limits the diagonal sweeps to offsets 1 through spread - 1. A box with spread of
        // 1 or less has no offset to try and throws.
        final int spread = tr - tl;

        GridPoint bmp = null;
        for (int i = 1; bmp == null && i < spread; i++) {
            // For the bottom-left corner, each line runs from i pixels above the corner to i
            // pixels right of it. Raising i moves the diagonal inward until it crosses a set bit.
            bmp = findBlackAlongLine(tl, tb - i, tl + i, tb);
        }
        if (bmp == null) {
            throw PatternNotFoundException.create();
        }

        GridPoint tmp = null;
        // The other corners use the mirrored sweep: top-left from (tl, tt + i) to (tl + i, tt),
        // top-right from (tr, tt + i) to (tr - i, tt), and bottom-right from (tr, tb - i) to (tr -
        // i, tb).
        for (int i = 1; tmp == null && i < spread; i++) {
            tmp = findBlackAlongLine(tl, tt + i, tl + i, tt);
        }
        if (tmp == null) {
            throw PatternNotFoundException.create();
        }

        GridPoint tmp2 = null;
        for (int i = 1; tmp2 == null && i < spread; i++) {
            tmp2 = findBlackAlongLine(tr, tt + i, tr - i, tt);
        }
        if (tmp2 == null) {
            throw PatternNotFoundException.create();
        }

        GridPoint bmp2 = null;
        for (int i = 1; bmp2 == null && i < spread; i++) {
            bmp2 = findBlackAlongLine(tr, tb - i, tr - i, tb);
        }
        if (bmp2 == null) {
            throw PatternNotFoundException.create();
        }

        final float btx = bmp2.getX();
        final float bty = bmp2.getY();
        final float blx = bmp.getX();
        final float bly = bmp.getY();

        final float ttx = tmp2.getX();
        final float tty = tmp2.getY();
        final float tlx = tmp.getX();
        final float tly = tmp.getY();

        // Both arrays list top-left, bottom-left, top-right and bottom-right. When the
        // bottom-right hit lies left of the grid's middle, for example x 40 in a 100-wide grid,
        // this branch applies its own one-unit offsets.
        if (btx < width / 2f) {
            return new GridPoint[]{
                    new GridPoint(tlx - 1, tly + 1),
                    new GridPoint(blx + 1, bly + 1),
                    new GridPoint(ttx - 1, tty - 1),
                    new GridPoint(btx + 1, bty - 1),
            };
        }
        // Here each point moves one unit toward the box interior. For example, a top-left hit at
        // (20, 30) becomes (21, 31), and a bottom-right hit at (80, 90) becomes (79, 89).
        return new GridPoint[]{
                new GridPoint(tlx + 1, tly + 1),
                new GridPoint(blx + 1, bly - 1),
                new GridPoint(ttx - 1, tty + 1),
                new GridPoint(btx - 1, bty - 1),
        };
    }
}
