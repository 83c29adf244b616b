/*
 * Draws a scrollable table of per-draw statistics for the draws that QlcParser loads, using the
 * scroll offsets, fonts and content size inherited from ScrollCanvas. The constructor makes the
 * canvas current, loads records in the order chosen in Settings and sizes the content from fixed
 * column widths. paint fills a fixed 30-row grid with an issue column and nine derived columns per
 * draw. It then draws the header row last, so the header overlays the rows and can stay pinned at
 * the top.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

import midlet.HaiDaoCaiPiao;

public final class ParamChart extends ScrollCanvas
{
    /**
     * Width of each parameter column in units of cellWidth, in the same order as headers; the
     * issue column takes a further 3 units.
     */
    private static final int[] columnSizes = {6, 3, 3, 3, 2, 3, 2, 2, 2};
    /**
     * Header labels line up by index with columnSizes and with the columns of cells built in
     * paint.
     */
    private String[] headers = {"开奖号", "单双比", "三区比", "重号", "连号", "同尾组数", "和值", "AC值", "质合比"};
    private LotteryRecord[] records;
    /**
     * One width unit is the header-font width of "123"; each row is the font height plus 3 pixels.
     */
    private int cellWidth, cellHeight;

    public ParamChart(Displayable parent)
    {
        this.previous = parent;
        display = HaiDaoCaiPiao.display;
        display.setCurrent(this);
        addCommand(backCommand);
        setCommandListener(this);
        QlcParser parser = new QlcParser();

        // Order type 0 loads with argument 0 and any other value loads with 1; paint uses the same
        // split to find the previous draw.
        if (Settings.getOrderType() == 0)
        {
            records = parser.loadEntries(0);
        }
        else
        {
            records = parser.loadEntries(1);
        }

        cellWidth = headerFont.stringWidth("123");
        cellHeight = headerFont.getHeight() + 3;
        // The issue column's 3 units plus the column units, which sum to 26, give a content width
        // of 29 units.
        contentWidth = 3 * cellWidth;

        for (int column = 0; column < columnSizes.length; ++column)
        {
            contentWidth += columnSizes[column] * cellWidth;
        }

        // The height covers the header area, one header row and a fixed 30 data rows, however many
        // records load.
        contentHeight = headerHeight + cellHeight * 30 + cellHeight;
    }

    protected final void paint(Graphics graphics)
    {
        graphics.setColor(16772821);
        graphics.fillRect(0, 0, getWidth(), getHeight());
        graphics.setColor(222609);
        graphics.setFont(titleFont);
        String title = "七乐彩参数图";
        // The title is centred in the visible width and offset by originX and originY, so it
        // scrolls with the content.
        graphics.drawString(title, originX + (getWidth() - titleFont.stringWidth(title)) / 2, originY, Graphics.TOP | Graphics.LEFT);
        int x = originX;
        // Data starts one row below headerHeight, leaving the row that drawHeader fills when the
        // header scrolls.
        int y = originY + headerHeight + cellHeight;

        graphics.setFont(labelFont);
        // The background grids are always 30 rows and are drawn before, and independently of, the
        // records.
        LotteryUtil.drawGrid(graphics, x, y, 30, 1, 3 * cellWidth, cellHeight, 16777215, 13421772);
        LotteryUtil.drawStripGrid(graphics, x + 3 * cellWidth, y, 30, cellWidth, cellHeight, columnSizes, 14745568, 13421772);

        if (records.length > 0)
        {
            String[][] issues = new String[records.length][1];

            for (int row = 0; row < records.length; ++row)
            {
                issues[row][0] = records[row].getIssue();
            }

            int[] issueWidths = new int[] {3};
            LotteryUtil.drawStringTable(graphics, x, y, issues, cellWidth, cellHeight, issueWidths, 6710886);
            x += 3 * cellWidth;
            String[][] cells = new String[records.length][columnSizes.length];
            int sortOrder;

            if (Settings.getOrderType() == 0)
            {
                sortOrder = 0;
            }
            else
            {
                sortOrder = 1;
            }

            for (int row = 0; row < records.length; ++row)
            {
                cells[row][0] = "";

                // Every entry of getNumbers is joined here and the note is appended after the
                // bar, so the cell reads as the main numbers followed by "|" and the note.
                for (int index = 0; index < records[row].getNumbers().length; ++index)
                {
                    cells[row][0] = (new StringBuffer()).append(cells[row][0]).append(records[row].getNumbers()[index]).toString();
                }

                cells[row][0] = (new StringBuffer()).append(cells[row][0]).append("|").append(records[row].getNote()).toString();
                // Like the display string, the parsed array keeps every entry of getNumbers, so
                // the statistics below include the last one.
                int[] numbers = LotteryUtil.parseInts(records[row].getNumbers());
                cells[row][1] = LotteryUtil.countParity(numbers);
                cells[row][2] = zoneRatio(numbers);

                // Repeated numbers are counted against the previous draw, whose position depends on the sort order
                if (sortOrder == 0)
                {
                    // In order 0 the previous draw is row - 1, so the first row shows 0.
                    if (row == 0)
                    {
                        cells[row][3] = "0";
                    }
                    else
                    {
                        cells[row][3] = String.valueOf(LotteryUtil.countCommon(numbers, LotteryUtil.parseInts(records[row - 1].getNumbers())));
                    }
                }
                else if (row == records.length - 1)
                {
                    cells[row][3] = "0";
                }
                else
                {
                    cells[row][3] = String.valueOf(LotteryUtil.countCommon(numbers, LotteryUtil.parseInts(records[row + 1].getNumbers())));
                }

                cells[row][4] = String.valueOf(LotteryUtil.countConsecutiveRuns(numbers));
                cells[row][5] = String.valueOf(LotteryUtil.countRepeatedTailDigits(numbers));
                cells[row][6] = String.valueOf(LotteryUtil.sum(numbers));
                cells[row][7] = String.valueOf(LotteryUtil.acValue(numbers));
                cells[row][8] = LotteryUtil.countPrimes(numbers);
            }

            LotteryUtil.drawStringTable(graphics, x, y, cells, cellWidth, cellHeight, columnSizes, 7916543);
        }

        // The header is drawn last so it covers the rows under it. When Settings fixes it and the
        // content has scrolled up (originY < 0), it is pinned at y = 0 instead of moving with the
        // content.
        if (!Settings.isHeadFixed())
        {
            this.drawHeader(graphics, originX, originY + headerHeight);
        }
        else if (originY >= 0)
        {
            this.drawHeader(graphics, originX, originY + headerHeight);
        }
        else
        {
            this.drawHeader(graphics, originX, 0);
        }
    }

    // Counts numbers in the zones 1-10, 11-20 and 21+ as "a:b:c"
    private static String zoneRatio(int[] numbers)
    {
        int[] zoneCounts = new int[3];

        for (int index = 0; index < numbers.length; ++index)
        {
            // Zone bounds are inclusive at the top: 10 counts in the first zone, 11 and 20 in the
            // second, and 21 and up in the third; {3, 12, 25} gives "1:1:1".
            if (numbers[index] < 11)
            {
                ++zoneCounts[0];
            }
            else if (numbers[index] < 21)
            {
                ++zoneCounts[1];
            }
            else
            {
                ++zoneCounts[2];
            }
        }

        return (new StringBuffer()).append(zoneCounts[0]).append(":").append(zoneCounts[1]).append(":")
                .append(zoneCounts[2]).toString();
    }

    private void drawHeader(Graphics graphics, int x, int y)
    {
        LotteryUtil.drawGrid(graphics, x, y, 1, 1, 3 * cellWidth, cellHeight, 14408667, 16777215);
        LotteryUtil.drawStripGrid(graphics, x + 3 * cellWidth, y, 1, cellWidth, cellHeight, columnSizes, 14408667, 16777215);
        graphics.setColor(0);
        graphics.setFont(headerFont);
        String label = "期 号";
        // Centres the label inside the 3-unit issue column, both horizontally and vertically.
        int offsetX = (3 * cellWidth - graphics.getFont().stringWidth(label)) / 2;
        int offsetY = (cellHeight - graphics.getFont().getHeight()) / 2;
        graphics.drawString(label, x + offsetX, y + offsetY, Graphics.TOP | Graphics.LEFT);
        // The labels use the same columnSizes as the data, so each header sits over its own
        // column.
        LotteryUtil.drawStringRow(graphics, x + 3 * cellWidth, y, this.headers, cellWidth, cellHeight, columnSizes, 0);
    }

    public final void commandAction(Command command, Displayable displayable)
    {
        if (command == backCommand)
        {
            this.display.setCurrent(this.previous);
        }
    }
}
