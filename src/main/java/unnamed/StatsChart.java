/*
 * Shows the seven-number lottery statistics chart: the constructor loads the stored draws, copies
 * their numbers into the inherited history table, then orders them, counts them and builds the
 * chart. The canvas's commands then change the order, the view or the number of periods counted.
 * The order commands only reorder before repainting. The period commands recount into new arrays
 * and rebuild the chart.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

import midlet.HaiDaoCaiPiao;

/*七乐彩统计图*/
public final class StatsChart
    extends ChartCanvas {

    /**
     * Shows itself at once and loads the stored draws in the order chosen in Settings. It copies
     * the seven numbers of each draw into history, then orders, counts and builds the chart.
     */
    public StatsChart(Displayable previous)
    {
        this.previous = previous;
        display = HaiDaoCaiPiao.display;
        // The canvas becomes the current screen before any draws are loaded, so loading and
        // counting happen while it is already shown.
        display.setCurrent(this);
        setCommandListener(this);
        // There are 30 balls, with 7 numbers per draw.
        ballCount = 30;
        numbersPerLine = 7;
        QlcParser parser = new QlcParser();
        // Only a setting of 0 loads entries in order 0; any other value loads them in order 1.
        if (Settings.getOrderType() == 0)
        {
            records = parser.loadEntries(0);
        } else
        {
            records = parser.loadEntries(1);
        }
        // Each record must hold at least 7 numbers, or the copy below throws
        // ArrayIndexOutOfBoundsException.
        history = new String[records.length][7];
        primaryStats = new MatchCounts[ballCount];
        secondaryStats = new MatchCounts[ballCount];
        for (int i = 0; i < records.length; i++)
        {
            for (int j = 0; j < 7; j++)
            {
                history[i][j] = records[i].getNumbers()[j];
            }

        }

        // The order is applied before counting and building, the same order of steps the period
        // commands use.
        applyOrder();
        countStats();
        buildChart();
    }

    protected final void paint(Graphics g)
    {
        g.setColor(backgroundColor);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(222609);
        g.setFont(titleFont);
        String title = "七乐彩统计图";
        // The title is centred across the canvas width from originX: with a width of 240 and a
        // title 96 pixels wide, it starts at originX + 72.
        g.drawString(title, originX + (getWidth() - titleFont.stringWidth(title)) / 2, originY, Graphics.TOP | Graphics.LEFT);
        drawChart(g, 16737792);
    }

    public final void commandAction(Command c, Displayable d)
    {
        if (c == backCommand)
        {
            display.setCurrent(previous);
        } else
        if (c == forwardOrderCommand)
        {
            // Reordering does not recount, so the counts and the chart built for the current
            // period stay as they are.
            orderType = 0;
            applyOrder();
            repaint();
        } else
        if (c == reverseOrderCommand)
        {
            orderType = 1;
            applyOrder();
            repaint();
        } else
        if (c == viewToggleCommand)
        {
            // Any view mode other than 1 becomes 1, so the command switches between 0 and 1.
            if (viewMode == 1)
            {
                viewMode = 0;
            } else
            {
                viewMode = 1;
            }
            repaint();
        } else
        if (c == last10Command)
        {
            periodCount = 10;
            // New, empty stat arrays are made before recounting, so countStats starts with no
            // counts from the previous period.
            primaryStats = new MatchCounts[ballCount];
            secondaryStats = new MatchCounts[ballCount];
            countStats();
            buildChart();
            repaint();
        } else
        if (c == last20Command)
        {
            periodCount = 20;
            primaryStats = new MatchCounts[ballCount];
            secondaryStats = new MatchCounts[ballCount];
            countStats();
            buildChart();
            repaint();
        } else
        if (c == last30Command)
        {
            periodCount = 30;
            primaryStats = new MatchCounts[ballCount];
            secondaryStats = new MatchCounts[ballCount];
            countStats();
            buildChart();
            repaint();
        }
    }

    private LotteryRecord records[];
}
