/*
 * Shows a chart of red-ball statistics for 33 balls with six numbers per line, using the drawing
 * and counting logic inherited from ChartCanvas. The constructor loads the records in the order
 * chosen in Settings and copies the first six numbers of each record into history. It then runs
 * the three steps applyOrder, countStats and buildChart, which need history to be filled first.
 * Commands change the order, the view mode or the number of periods, and each one reruns only the
 * steps it affects before repainting.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

import midlet.HaiDaoCaiPiao;

/*双色球红球统计图*/
public final class BallStatsScreen
    extends ChartCanvas {

    public BallStatsScreen(Displayable returnScreen)
    {
        previousScreen = returnScreen;
        display = HaiDaoCaiPiao.display;
        display.setCurrent(this);
        setCommandListener(this);
        ballCount = 33;
        numbersPerLine = 6;
        // These first arrays are replaced below once the number of records is known.
        history = new String[30][6];
        primaryStats = new MatchCounts[ballCount];
        secondaryStats = new MatchCounts[ballCount];
        RecordParser parser = new RecordParser();
        // 根据设定的类型取得号码记录
        if (Settings.getOrderType() == 0)
        {
            // Order type 0 loads with 0; any other setting loads with 1.
            records = parser.loadItems(0);
        } else
        {
            records = parser.loadItems(1);
        }
        history = new String[records.length][6];
        primaryStats = new MatchCounts[ballCount];
        secondaryStats = new MatchCounts[ballCount];
        for (int i = 0; i < records.length; i++)
        {
            for (int j = 0; j < 6; j++)
            {
                // Only the first six numbers of each record are copied, so every record must hold
                // at least six.
                history[i][j] = records[i].getNumbers()[j];
            }

        }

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
        String title = "\u53CC\u8272\u7403\u7EA2\u7403\u7EDF\u8BA1\u56FE";
        // originX and originY move the title together with the chart.
        g.drawString(title, originX + (getWidth() - titleFont.stringWidth(title)) / 2, originY, Graphics.TOP | Graphics.LEFT);
        // drawChart receives the bar colour; the title above is shifted by the same origin so it
        // scrolls with the chart.
        drawChart(g, 16737792);
    }

    public final void commandAction(Command c, Displayable d)
    {
        if (c == backCommand)
        {
            display.setCurrent(previousScreen);
        } else
        if (c == forwardOrderCommand)
        {
            // Changing the order only reapplies it; the counts and chart are not rebuilt.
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
            // Toggles between 0 and 1; any value other than 1 becomes 1.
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
            // The period commands give countStats fresh, empty stats arrays, so counts from the
            // previous period are not carried over. The chart is then rebuilt from the new counts.
            periodCount = 10;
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
            // Here the arrays are reset before periodCount is set; the order does not matter,
            // since countStats runs after both.
            primaryStats = new MatchCounts[ballCount];
            secondaryStats = new MatchCounts[ballCount];
            periodCount = 30;
            countStats();
            buildChart();
            repaint();
        }
    }

    private Displayable previousScreen;
    private Display display;
    /**
     * Kept from the constructor; the copy in history is what the chart steps read.
     */
    private SsqRecord records[];
}
