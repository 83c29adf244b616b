/*
 * Abstract callback that subclasses implement to paint one rectangular cell.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class CellPainter
{
    public abstract void paintCell(int x, int y, int width, int height, Graphics graphics);
}
