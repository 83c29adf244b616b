package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;

/**
 * Ball statistics chart: one bar per ball, counted over the most recent 10, 20 or 30 draws.
 * Subclasses set ballCount and numbersPerLine, fill history with the drawn numbers in the order
 * they were loaded, allocate the two stat arrays, then call applyOrder, countStats and buildChart.
 * View mode 0 shows how often each ball was drawn (primaryStats), 1 how many draws have passed
 * since it was last drawn (secondaryStats). Each stat holds the ball number (ball) and
 * the bar's value (value).
 */
public abstract class ChartCanvas extends ScrollCanvas {
    /**
     * Shows the bars in ball order from 1 upward; takes effect once applyOrder runs again.
     */
    protected static final Command forwardOrderCommand = new Command("正序", Command.SCREEN, 1);
    protected static final Command reverseOrderCommand = new Command("逆序", Command.SCREEN, 1);
    protected static final Command viewToggleCommand = new Command("切换显示", Command.SCREEN, 1);
    protected static final Command last10Command = new Command("近10期", Command.SCREEN, 1);
    protected static final Command last20Command = new Command("近20期", Command.SCREEN, 1);
    protected static final Command last30Command = new Command("近30期", Command.SCREEN, 1);
    protected static final int backgroundColor = 16772821;
    protected int ballCount;
    protected int numbersPerLine;
    protected String[][] history;
    protected MatchCounts[] primaryStats;
    protected MatchCounts[] secondaryStats;
    /**
     * Read only by applyOrder: 0 gives ascending bars and any other value gives descending ones.
     */
    protected int orderType = 0;
    protected int viewMode = 0;
    /**
     * Read only by countStats, so a new value shows only after countStats and buildChart run
     * again.
     */
    protected int periodCount = 30;
    private int[] order;
    private int cellWidth, cellHeight, barWidth, primaryMax, secondaryMax;

    public ChartCanvas() {
        addCommand(backCommand);
        addCommand(forwardOrderCommand);
        addCommand(reverseOrderCommand);
        addCommand(viewToggleCommand);
        addCommand(last10Command);
        addCommand(last20Command);
        addCommand(last30Command);
    }

    /**
     * Bar order top to bottom: ball 1 to ballCount for orderType 0, ballCount to 1 for 1.
     */
    protected void applyOrder() {
        order = new int[ballCount];
        for (int i = 0; i < ballCount; i++) {
            // Example: ballCount 30 and orderType 1 give 30, 29, ..., 1.
            order[i] = orderType == 0 ? i + 1 : ballCount - i;
        }
    }

    /**
     * Counts over the newest min(periodCount, history.length) draws. The newest row is the last
     * one when the records were loaded in ascending order (Settings order type 0), else the first.
     * A ball not drawn in that span gets the span length as its omission.
     */
    protected void countStats() {
        int drawCount = Math.min(periodCount, history.length);
        boolean ascending = Settings.getOrderType() == 0;
        for (int i = 0; i < ballCount; i++) {
            primaryStats[i] = new MatchCounts();
            primaryStats[i].ball = i + 1;
            secondaryStats[i] = new MatchCounts();
            secondaryStats[i].ball = i + 1;
            // This start is above every age counted below, so the first sighting always lowers it.
            secondaryStats[i].value = drawCount;
        }
        // age 0 is the newest draw.
        for (int age = 0; age < drawCount; age++) {
            // Example: 50 rows loaded ascending put age 0 at row 49 and age 1 at row 48.
            String[] line = history[ascending ? history.length - 1 - age : age];
            for (int j = 0; j < numbersPerLine; j++) {
                // Each row must hold at least numbersPerLine entries. A non-numeric entry throws
                // NumberFormatException out of countStats.
                int ball = Integer.parseInt(line[j]);
                // Numbers outside 1..ballCount are skipped rather than indexing past the arrays.
                if (ball >= 1 && ball <= ballCount) {
                    primaryStats[ball - 1].value++;
                    // Ages only rise, so the newest sighting sets the omission and later ones
                    // leave it alone.
                    if (secondaryStats[ball - 1].value > age) {
                        secondaryStats[ball - 1].value = age;
                    }
                }
            }
        }
    }

    /**
     * Sizes the rows and scales the bars so the largest value of each view fills the width.
     */
    protected void buildChart() {
        cellWidth = headerFont.stringWidth("号码") + 4;
        cellHeight = headerFont.getHeight() + 3;
        // Starting at 1 keeps the bar length division in drawChart off zero when every value is 0.
        primaryMax = 1;
        secondaryMax = 1;
        for (int i = 0; i < ballCount; i++) {
            if (primaryStats[i].value > primaryMax) {
                primaryMax = primaryStats[i].value;
            }
            if (secondaryStats[i].value > secondaryMax) {
                secondaryMax = secondaryStats[i].value;
            }
        }
        contentWidth = getWidth();
        // The ball column and room for the value text are left beside the bars.
        barWidth = contentWidth - 2 * cellWidth - 4;
        // Title, header row and one row per ball.
        contentHeight = headerHeight + cellHeight + cellHeight * ballCount;
    }

    /**
     * Needs applyOrder and buildChart to have run; colour fills the bars.
     */
    protected void drawChart(Graphics g, int colour) {
        int max = viewMode == 0 ? primaryMax : secondaryMax;
        int y = originY + headerHeight + cellHeight;
        g.setFont(labelFont);
        for (int row = 0; row < ballCount; row++) {
            int ball = order[row];
            MatchCounts stat = viewMode == 0 ? primaryStats[ball - 1] : secondaryStats[ball - 1];
            LotteryUtil.drawGrid(g, originX, y, 1, 1, cellWidth, cellHeight, 16777215, 13421772);
            g.setColor(0);
            // Pads single digits, so 5 shows as "05".
            String label = ball < 10 ? "0" + ball : String.valueOf(ball);
            g.drawString(label, originX + (cellWidth - labelFont.stringWidth(label)) / 2, y + (cellHeight - labelFont.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
            // Integer division rounds down. Example: value 7, barWidth 156 and max 10 give 109.
            int length = stat.value * barWidth / max;
            g.setColor(colour);
            g.fillRect(originX + cellWidth + 2, y + 2, length, cellHeight - 4);
            g.setColor(0);
            g.drawString(String.valueOf(stat.value), originX + cellWidth + 4 + length, y + (cellHeight - labelFont.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
            y += cellHeight;
        }
        // When pinned and scrolled up past zero, the header stays at y = 0.
        if (Settings.isHeadFixed() && originY < 0) {
            drawHeader(g, 0);
        } else {
            drawHeader(g, originY + headerHeight);
        }
    }

    private void drawHeader(Graphics g, int y) {
        g.setFont(headerFont);
        LotteryUtil.drawGrid(g, originX, y, 1, 1, contentWidth, cellHeight, 14408667, 16777215);
        g.setColor(0);
        g.drawString("号码", originX + 2, y + (cellHeight - headerFont.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
        // Example: periodCount 20 in view 0 gives "近20期出现次数".
        String caption = new StringBuffer().append("近").append(periodCount).append(viewMode == 0 ? "期出现次数" : "期遗漏期数").toString();
        g.drawString(caption, originX + cellWidth + 4, y + (cellHeight - headerFont.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
    }
}
