/*
 * Paints a cell whose upper half is a vertical gradient and whose lower half is a solid fill of
 * the base color. Each gradient row comes from interpolating the two gradient colors and blending
 * the result with the base color by alpha. The blended rows are cached in gradientColors and
 * rebuilt only when the half-height changes, so repaints at a fixed height reuse them.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class GradientBar extends CellPainter {
    
    public GradientBar(final int color, final int gradientStart,
            final int gradientEnd) {
        super();
        this.color = color;
        this.gradientStart = gradientStart;
        this.gradientEnd = gradientEnd;
    }
    
    public final void paintCell(final int x, final int y, int width, final int height,
            final Graphics g) {
        // Turns the width into the last column offset, so a line from x to x + width covers the
        // original width.
        width--;
        final int mid = height >> 1;

        // The cache is keyed only on its length matching the half-height.
        if ((gradientColors == null) || (gradientColors.length != mid)) {
            gradientColors = GradientUtil.interpolateColors(
                    gradientStart, gradientEnd, mid);

            final int alpha0 = (color >>> 24);
            final int red0 = (color >>> 16) & 0xFF;
            final int green0 = (color >>> 8) & 0xFF;
            final int blue0 = (color) & 0xFF;

            for (int i = 0; i < gradientColors.length; i++) {
                final int alpha1 = (gradientColors[i] >>> 24);
                final int red1 = (gradientColors[i] >>> 16) & 0xFF;
                final int green1 = (gradientColors[i] >>> 8) & 0xFF;
                final int blue1 = (gradientColors[i]) & 0xFF;

                // Each channel is the alpha-weighted mean of the two colors, scaled by 256. For
                // example, both alphas 255 and reds 0 and 200: (200*255 << 8) / 510 = 25600, which
                // is 100 once the scale is removed.
                final int red = ((red1 * alpha1) << 8) / (alpha0 + alpha1)
                        + ((red0 * alpha0) << 8) / (alpha0 + alpha1);
                final int green = ((green1 * alpha1) << 8) / (alpha0 + alpha1)
                        + ((green0 * alpha0) << 8) / (alpha0 + alpha1);
                final int blue = ((blue1 * alpha1) << 8) / (alpha0 + alpha1)
                        + ((blue0 * alpha0) << 8) / (alpha0 + alpha1);

                // Each result is forced to be opaque. Red is shifted up to bits 16–23 by the
                // combined mask, and blue drops its 8-bit scale.
                gradientColors[i] = 0xFF000000
                        | ((red << 8) & 0x00FF0000)
                        | (green & 0x0000FF00)
                        | (blue >>> 8);
            }
        }

        for (int i = 0; i < gradientColors.length; i++) {
            g.setColor(gradientColors[i]);
            g.drawLine(x, y + i, x + width, y + i);
        }

        // For height 11, mid is 5: the gradient lines start at row y, and the fill covers rows y+5
        // to y+10.
        g.setColor(color);
        g.fillRect(x, y + mid, width + 1, mid + 1);
    }

    private int color;
    private int gradientStart;
    private int gradientEnd;
    private int[] gradientColors;
}
