/*
 * Draws a scrollable chart of up to 30 three-digit draws: issue, number and digit sum per row,
 * then forty omission columns in a 0–9 section and hundreds, tens and units sections. The
 * constructor loads the records in the order the settings choose and sizes the content from the
 * header font. It then fills a table that counts, per column, the rows since that digit last hit.
 * paint draws grids, the counts, circled digits over them and a header that can stay pinned while
 * scrolling, and the back command returns to the screen given at construction.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

import midlet.HaiDaoCaiPiao;

public final class DistributionChart extends ScrollCanvas
{
    /**
     * Width of each column in cells: issue 3, number 2, sum 2, then four 10-cell sections, 47
     * cells in all. paint and drawHeader add up the leading spans to find each column's x.
     */
    private static final int[] columnSpans = new int[] { 3, 2, 2, 10, 10, 10, 10 };
    private String[] headers;
    /**
     * Omission counts, one row per draw and 40 columns: 0–9 for a digit in any position, 10–19 for
     * the hundreds digit, 20–29 for tens and 30–39 for units. A 0 marks a hit.
     */
    private int[][] omissions = new int[30][40];
    private NumberRecord[] draws;
    private int cellWidth, rowHeight;

    public DistributionChart(Displayable returnScreen)
    {
        this.headers = new String[] { "期号", "开奖号", "和值", "0-9分布", "百位", "十位", "个位" };

        this.previous = returnScreen;
        this.display = HaiDaoCaiPiao.display;

        this.display.setCurrent(this);

        addCommand(backCommand);
        setCommandListener(this);

        LotteryLoader loader = new LotteryLoader();

        // Order type 0 loads with argument 0 and any other type with 1; the same setting is read
        // again below to decide whether to reverse before counting.
        if (Settings.getOrderType() == 0)
        {
            this.draws = loader.loadRecords(0);
        }
        else
        {
            this.draws = loader.loadRecords(1);
        }

        // A cell is as wide as "123" in the header font; if that measures 18 pixels, the content
        // is 47 * 18 = 846 pixels wide.
        this.cellWidth = this.headerFont.stringWidth("123");

        this.rowHeight = (this.headerFont.getHeight() + 3);

        this.contentWidth = 0;
        for (int i = 0; i < columnSpans.length; i++) {
            this.contentWidth += columnSpans[i] * this.cellWidth;
        }

        // Height covers the title area, the two header rows and 30 data rows; with rowHeight 15
        // and headerHeight 20 it is 20 + 450 + 30 = 500.
        this.contentHeight = (this.headerHeight + this.rowHeight * 30 + this.rowHeight * 2);

        if (this.draws != null)
        {
            NumberRecord[] orderedRecords = new NumberRecord[this.draws.length];

            int sortOrder;
            if ((sortOrder = Settings.getOrderType()) == 0)
            {
                // Order 0 counts over draws directly, and the array allocated above is dropped.
                orderedRecords = this.draws;
            }
            else
            {
                // Otherwise counting runs over a reversed copy, so counts still build up from row
                // 0 of orderedRecords onward.
                int j = 0;
                for (int k = this.draws.length - 1; k >= 0; k--)
                {
                    orderedRecords[j] = this.draws[k];
                    j++;
                }
            }

            // Count, per draw, how many draws each of the 40 columns has gone without a hit
                for (int i = 0; i < orderedRecords.length; i++)
                {
                    // Holds the hit test for the current column; every branch below sets it before
                    // it is read.
                    boolean locatedNumber = false;
                    for (int num = 0; num < 40; num++)
                    {
                        if (num < 10)
                        {
                            // A column from 0 to 9 hits if any of the three positions equals it. A
                            // miss resets the flag and a hit stops the scan.
                            for (int k = 0; k < 3; k++)
                            {
                                if (Integer.parseInt(orderedRecords[i].getNumbers()[k]) == num)
                                {
                                    locatedNumber = true;
                                    break;
                                }
                                locatedNumber = false;
                            }

                        }
                        else if (num < 20)
                        {
                            // Columns 10–19 compare the hundreds position with num % 10, so column
                            // 14 hits when the first digit is 4.
                            if (Integer.parseInt(orderedRecords[i].getNumbers()[0]) == num % 10)
                            {
                                locatedNumber = true;
                            }
                            else
                            {
                                locatedNumber = false;
                            }

                        }
                        else if (num < 30)
                        {
                            if (Integer.parseInt(orderedRecords[i].getNumbers()[1]) == num % 10)
                            {
                                locatedNumber = true;
                            }
                            else
                            {
                                locatedNumber = false;
                            }

                        }
                        else if (num < 40)
                        {
                            if (Integer.parseInt(orderedRecords[i].getNumbers()[2]) == num % 10)
                            {
                                locatedNumber = true;
                            }
                            else
                            {
                                locatedNumber = false;
                            }
                        }

                        // For draws 353 then 120: after row 0, columns 3, 13, 25 and 33 are 0 and
                        // the rest are 1. After row 1, columns 0, 1, 2, 11, 22 and 30 are 0,
                        // column 3 becomes 1 and column 7 becomes 2.
                        if (locatedNumber)
                        {
                            this.omissions[i][num] = 0;
                        }
                        else if (i == 0)
                        {
                            // Row 0 has no earlier row, so a miss counts as 1.
                            this.omissions[i][num] = 1;
                        }
                        else
                        {
                            this.omissions[i][num] = (this.omissions[(i - 1)][num] + 1);
                        }
                    }

                }

            // For order 1 the filled table is reversed to match the row order of draws.
            if (sortOrder != 0)
            {
                int j = 0;
                // A fresh array keeps rows of omissions from being overwritten while they are
                // still being read.
                int[][] reversed = new int[this.omissions.length][40];
                for (int k = orderedRecords.length - 1; k >= 0; k--)
                {
                    // Only the filled rows are reversed, so with fewer than 30 draws they stay at
                    // the top beside their draws and the rest stay 0.
                    reversed[j] = this.omissions[k];
                    j++;
                }
                this.omissions = reversed;
            }
        }
    }

    protected final void paint(Graphics graphics)
    {
        // Fills the whole screen, not just the content, so areas scrolled off are cleared. Colours
        // here are packed RGB ints.
        graphics.setColor(16772821);
        graphics.fillRect(0, 0, getWidth(), getHeight());

        graphics.setColor(222609);
        graphics.setFont(titleFont);

        String chartTitle = "3D分布图";
        // The title is centred on the screen width but moves with originX and originY, so it
        // scrolls with the chart.
        graphics.drawString(chartTitle, this.originX + (getWidth() - titleFont.stringWidth(chartTitle)) / 2, this.originY, Graphics.TOP | Graphics.LEFT);

        // Data rows start two row heights below the title area, leaving room for the two-row
        // header that is drawn last.
        LotteryUtil.drawColumnGrid(graphics, this.originX, this.originY + this.headerHeight + 2 * this.rowHeight, 30, this.cellWidth, this.rowHeight, columnSpans, 16777215, 13421772);

        // The four 10-cell sections start after the first 7 cells, each one 10 cells further
        // right, and each has its own fill colour.
        LotteryUtil.drawGrid(graphics, this.originX + (columnSpans[0] + columnSpans[1] + columnSpans[2]) * this.cellWidth, this.originY + this.headerHeight + 2 * this.rowHeight, 30, 10, this.cellWidth, this.rowHeight, 15398911, 13421772);

        LotteryUtil.drawGrid(graphics, this.originX + (columnSpans[0] + columnSpans[1] + columnSpans[2]) * this.cellWidth + 1 * 10 * this.cellWidth, this.originY + this.headerHeight + 2 * this.rowHeight, 30, 10, this.cellWidth, this.rowHeight, 15398911, 13421772);

        LotteryUtil.drawGrid(graphics, this.originX + (columnSpans[0] + columnSpans[1] + columnSpans[2]) * this.cellWidth + 2 * 10 * this.cellWidth, this.originY + this.headerHeight + 2 * this.rowHeight, 30, 10, this.cellWidth, this.rowHeight, 16772821, 13421772);

        LotteryUtil.drawGrid(graphics, this.originX + (columnSpans[0] + columnSpans[1] + columnSpans[2]) * this.cellWidth + 3 * 10 * this.cellWidth, this.originY + this.headerHeight + 2 * this.rowHeight, 30, 10, this.cellWidth, this.rowHeight, 14129151, 13421772);

        // Splits the 40-column table into four 30 by 10 tables, one per section, for
        // drawNumberTable.
        int[][] history0to9 = new int[30][10];
        int[][] history10to19 = new int[30][10];
        int[][] history20to29 = new int[30][10];
        int[][] history30to39 = new int[30][10];

        for (int i = 0; i < this.omissions.length; i++)
        {
            for (int j = 0; j < this.omissions[i].length; j++)
            {
                if (j < 10)
                    history0to9[i][j] = this.omissions[i][j];
                else if (j < 20)
                    history10to19[i][(j - 10)] = this.omissions[i][j];
                else if (j < 30)
                    history20to29[i][(j - 20)] = this.omissions[i][j];
                else if (j < 40)
                {
                    history30to39[i][(j - 30)] = this.omissions[i][j];
                }
            }

        }

        graphics.setFont(this.countFont);

        // Counts are drawn before the circled digits, so each hit's circle lands over a cell of
        // the same row whose count is 0.
        LotteryUtil.drawNumberTable(graphics, this.originX + (columnSpans[0] + columnSpans[1] + columnSpans[2]) * this.cellWidth, this.originY + this.headerHeight + 2 * this.rowHeight, history0to9, this.cellWidth, this.rowHeight, 16750487);

        LotteryUtil.drawNumberTable(graphics, this.originX + (columnSpans[0] + columnSpans[1] + columnSpans[2]) * this.cellWidth + 1 * 10 * this.cellWidth, this.originY + this.headerHeight + 2 * this.rowHeight, history10to19, this.cellWidth, this.rowHeight, 7916543);

        LotteryUtil.drawNumberTable(graphics, this.originX + (columnSpans[0] + columnSpans[1] + columnSpans[2]) * this.cellWidth + 2 * 10 * this.cellWidth, this.originY + this.headerHeight + 2 * this.rowHeight, history20to29, this.cellWidth, this.rowHeight, 16758350);

        LotteryUtil.drawNumberTable(graphics, this.originX + (columnSpans[0] + columnSpans[1] + columnSpans[2]) * this.cellWidth + 3 * 10 * this.cellWidth, this.originY + this.headerHeight + 2 * this.rowHeight, history30to39, this.cellWidth, this.rowHeight, 15982847);

        // An empty store leaves draws null; then only the grid and counts are drawn.
        if (this.draws != null && this.draws.length > 0)
        {
            graphics.setFont(this.labelFont);

            for (int i = 0; i < this.draws.length; i++)
            {
                // The text y is the row top plus the gap between the row height and the label font
                // height, which puts the label at the bottom of its row.
                int y = this.originY + this.headerHeight + 2 * this.rowHeight + this.rowHeight * i + (this.rowHeight - this.labelFont.getHeight());

                graphics.setColor(6710886);
                graphics.drawString(this.draws[i].getIssue(), this.originX + (columnSpans[0] * this.cellWidth - this.labelFont.stringWidth(this.draws[i].getIssue())) / 2, y, Graphics.TOP | Graphics.LEFT);

                graphics.setColor(6710886);
                // The three number strings are joined, so "3", "5", "3" gives "353". The result is
                // read back as individual[0..2] for the sum, which is 11 here, and for the
                // circles.
                String numbers = this.draws[i].getNumbers()[0] + this.draws[i].getNumbers()[1] + this.draws[i].getNumbers()[2];

                graphics.drawString(numbers, this.originX + columnSpans[0] * this.cellWidth + (columnSpans[1] * this.cellWidth - this.labelFont.stringWidth(numbers)) / 2, y, Graphics.TOP | Graphics.LEFT);

                int[] individual = LotteryUtil.toDigitArray(numbers, 0);

                int sum = LotteryUtil.sum(individual);

                graphics.drawString(String.valueOf(sum), this.originX + (columnSpans[0] + columnSpans[1]) * this.cellWidth + (columnSpans[2] * this.cellWidth - this.labelFont.stringWidth(String.valueOf(sum))) / 2, y, Graphics.TOP | Graphics.LEFT);

                int x = this.originX + (columnSpans[0] + columnSpans[1] + columnSpans[2]) * this.cellWidth;
                for (int j = 0; j < 3; j++)
                {
                    // In the 0–9 section a digit that repeats an earlier position gets the second
                    // colour; in 353 the units 3 matches the hundreds 3. x + cellWidth*(d+1) -
                    // cellWidth/2 is the centre of cell d.
                    if ((j > 0) && ((individual[j] == individual[(j - 1)]) || ((j == 2) && (individual[2] == individual[0]))))
                    {
                        LotteryUtil.drawCircleText(graphics, x + this.cellWidth * (individual[j] + 1) - this.cellWidth / 2, this.originY + this.headerHeight + 2 * this.rowHeight + this.rowHeight / 2 + this.rowHeight * i, this.cellWidth / 2 - 1, String.valueOf(individual[j]), 26291, 16777215);
                    }
                    else
                    {
                        LotteryUtil.drawCircleText(graphics, x + this.cellWidth * (individual[j] + 1) - this.cellWidth / 2, this.originY + this.headerHeight + 2 * this.rowHeight + this.rowHeight / 2 + this.rowHeight * i, this.cellWidth / 2 - 1, String.valueOf(individual[j]), 16724736, 16777215);
                    }

                    // Each position is also circled in its own section, j+1 sections of 10 cells
                    // to the right of the 0–9 section. The tens digit of 353 therefore lands in
                    // cell 5 of the tens section.
                    switch (j)
                    {
                    case 0:
                        LotteryUtil.drawCircleText(graphics, x + 1 * 10 * this.cellWidth + j * 10 * this.cellWidth + this.cellWidth * (individual[j] + 1) - this.cellWidth / 2, this.originY + this.headerHeight + 2 * this.rowHeight + this.rowHeight / 2 + this.rowHeight * i, this.cellWidth / 2 - 1, String.valueOf(individual[j]), 419476, 16777215);

                        break;
                    case 1:
                        LotteryUtil.drawCircleText(graphics, x + 1 * 10 * this.cellWidth + j * 10 * this.cellWidth + this.cellWidth * (individual[j] + 1) - this.cellWidth / 2, this.originY + this.headerHeight + 2 * this.rowHeight + this.rowHeight / 2 + this.rowHeight * i, this.cellWidth / 2 - 1, String.valueOf(individual[j]), 16737792, 16777215);

                        break;
                    case 2:
                        LotteryUtil.drawCircleText(graphics, x + 1 * 10 * this.cellWidth + j * 10 * this.cellWidth + this.cellWidth * (individual[j] + 1) - this.cellWidth / 2, this.originY + this.headerHeight + 2 * this.rowHeight + this.rowHeight / 2 + this.rowHeight * i, this.cellWidth / 2 - 1, String.valueOf(individual[j]), 8587413, 16777215);
                    }
                }
            }
        }

        // The header is drawn last so it covers rows scrolled under it; without records no header
        // is drawn.
        if (this.draws != null && this.draws.length > 0)
        {
            // With a fixed header, once originY goes negative the header is pinned at y 0 instead
            // of scrolling off.
            if (Settings.isHeadFixed())
            {
                if (this.originY >= 0)
                    drawHeader(graphics, this.originX, this.originY + this.headerHeight);
                else drawHeader(graphics, this.originX, 0);
            }
            else
            {
                drawHeader(graphics, this.originX, this.originY + this.headerHeight);
            }
        }
    }

    /**
     * Fills a two-row header band over all columns, then a one-row band of 40 cells for the digit
     * labels in its lower row.
     */
    private void drawHeader(Graphics graphics, int startX, int startY) {
        graphics.setFont(this.headerFont);

        LotteryUtil.drawColumnGrid(graphics, startX, startY, 1, this.cellWidth, 2 * this.rowHeight, columnSpans, 14408667, 16777215);

        LotteryUtil.drawGrid(graphics, startX + (columnSpans[0] + columnSpans[1] + columnSpans[2]) * this.cellWidth, startY + this.rowHeight, 1, 40, this.cellWidth, this.rowHeight, 15395562, 16777215);

        int offset = 0;

        graphics.setColor(0);

        for (int i = 0; i < this.headers.length; i++)
        {
            String value = this.headers[i];

            // The first three titles span both rows and are centred vertically across them. The
            // section titles sit in the top row above the digit labels.
            if (i < 3)
            {
                graphics.drawString(value, startX + offset * this.cellWidth + (columnSpans[i] * this.cellWidth - this.headerFont.stringWidth(value)) / 2, startY + (2 * this.rowHeight - this.headerFont.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
            }
            else
            {
                graphics.drawString(value, startX + offset * this.cellWidth + (columnSpans[i] * this.cellWidth - this.headerFont.stringWidth(value)) / 2, startY + (this.rowHeight - this.headerFont.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
            }

            // offset counts cells, so each title is centred within its own span.
            offset += columnSpans[i];
        }

        graphics.setColor(0);

        // The labels repeat 0–9 in each of the four sections. Each one starts at its cell's
        // horizontal midpoint because the anchor is LEFT.
        for (int j = 0; j < 40; j++)
            graphics.drawString(String.valueOf(j % 10), startX + (columnSpans[0] + columnSpans[1] + columnSpans[2]) * this.cellWidth + j * this.cellWidth + this.cellWidth / 2, startY + this.rowHeight + (this.rowHeight - this.headerFont.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Only the back command is handled; it shows the screen passed to the constructor.
     */
    public final void commandAction(Command command, Displayable displayable)
    {
        if (command == backCommand)
            this.display.setCurrent(this.previous);
    }
}
