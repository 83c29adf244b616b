/*
 * Draws a scrollable trend chart of the sum of each loaded draw's numbers, with one row per
 * record, the issue and drawn digits on the left and a 28-cell sum area on the right. The
 * constructor loads the records in the order chosen in Settings, turns each into a sum, and fills
 * an omission table in that same direction. paint then layers the grids, omission counts, row
 * text, sum balls, connecting line and a header that can stay pinned while scrolling. The Back
 * command returns to the screen that opened the chart.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

import midlet.HaiDaoCaiPiao;

// 定义画布类，继承自基础画布类
public final class TrendChartCanvas extends ScrollCanvas {


    /**
     * Widths in cells: 3 for the issue, 2 for the drawn digits and 28 for sums 0 to 27. Every x
     * offset in paint and drawHeader is a running total of these times cellWidth.
     */
    private static final int[] columnWidths = { 3, 2, 28 };
    
    /**
     * Loaded with order 0 or 1 from Settings; row 0 is the first record in that order.
     */
    private NumberRecord[] records;
    /**
     * Both are set once in the constructor from headerFont and are shared by the grid, text, ball
     * and line drawing so that their cells line up.
     */
    private int cellWidth, cellHeight;
    private String[] columnTitles = { "期号", "开奖号", "和值分布" };
    /**
     * One row per loaded record; the constructor sizes it to records.length (0 when none loaded).
     */
    private String[][] sums;
    /**
     * Row r, column s is the omission count for sum s at record r. There are 30 rows, matching the
     * 30 grid rows paint draws.
     */
    private int[][] omissions = new int[30][28]; // 存储每个和值的遗漏期数
    
    // 构造函数，用于初始化画布
    public TrendChartCanvas(Displayable previous) {
    	// The canvas makes itself current before the records load, so the screen switches even if
    	// loading takes time.
    	this.previous = previous;
        display=HaiDaoCaiPiao.display;
        //设置当前视图
        display.setCurrent(this);
        //设置命令
        addCommand(backCommand);
        setCommandListener(this);
        // 加载出现记录
        LotteryLoader loader=new LotteryLoader();
        // Settings.getOrderType() is read again below to choose the counting direction, so rows
        // and counts follow the same order.
        if(Settings.getOrderType()==0){
           this.records = loader.loadRecords(0);
         }else{
            this.records = loader.loadRecords(1);
         }
        
        // Example: if "123" is 18 pixels wide, contentWidth becomes (3 + 2 + 28) * 18 = 594.
        this.cellWidth = headerFont.stringWidth("123");
        this.cellHeight = headerFont.getHeight() + 3;
        // width
        this.contentWidth = 0;
        for (int i = 0; i < columnWidths.length; i++)
        {
            this.contentWidth += (columnWidths[i] * this.cellWidth);
        }
        // height
        this.contentHeight = (this.headerHeight + this.cellHeight * 30 + this.cellHeight * 2);
        // Each row has a single cell holding the sum as a String, because drawBallTable takes this
        // String table. drawTrendLine and the omission loops parse it back with Integer.parseInt.
        this.sums = new String[this.records == null ? 0 : this.records.length][1];
        for (int m = 0; m < this.sums.length; m++)
        {
           this.sums[m][0] = String.valueOf(LotteryUtil.sum(LotteryUtil
                  .parseInts(this.records[m].getNumbers())));
        }
        // Both branches count over the loaded rows only; rows past them stay 0.
        if (this.records != null)
            {
                // Special case for first element
                if(Settings.getOrderType()==0){
                    // Order 0 counts forward: the first row is seeded with 0 for its own sum and 1
                    // for every other sum.
                    for (int numberIndex = 0; numberIndex < 28; numberIndex++)
                    {
                       // Example for order 0 with row sums 5, 9, 5. Row 0 gives column 5 = 0 and
                       // the others 1. Row 1 gives column 9 = 0, column 5 = 1 and the others 2.
                       // Row 2 gives column 5 = 0, column 9 = 1 and the others 3.
                       this.omissions[0][numberIndex] = numberIndex == Integer.parseInt(this.sums[0][0]) ? 0 : 1;
                    }
                    for (int rowIndex = 1; rowIndex < this.sums.length; rowIndex++)
                    {
                        for (int numberIndex = 0; numberIndex < 28; numberIndex++)
                        {
                            if (numberIndex == Integer.parseInt(this.sums[rowIndex][0]))
                            {
                                omissions[rowIndex][numberIndex] = 0;
                            }
                            else
                            {
                               omissions[rowIndex][numberIndex] = omissions[rowIndex - 1][numberIndex] + 1;
                            }
                        }
                    }
                }else{
                      // Order 1 counts backward from the last row, which gets the seed (0 for its own sum).
                      for (int numberIndex = 0; numberIndex < 28; numberIndex++)
                         {
                            omissions[this.sums.length - 1][numberIndex] = numberIndex == Integer.parseInt(this.sums[this.sums.length - 1][0]) ? 0 : 1;
                          }
                       // The mirror of the order-0 loop: each row adds 1 to the count of the row
                       // below it, or resets to 0 at its own sum.
                       for (int rowIndex = this.sums.length - 2; rowIndex >= 0; rowIndex--)
                         {
                            for (int numberIndex = 0; numberIndex < 28; numberIndex++)
                            {
                                if (numberIndex == Integer.parseInt(this.sums[rowIndex][0]))
                                {
                                    omissions[rowIndex][numberIndex] = 0;
                                }
                                else
                                {
                                   omissions[rowIndex][numberIndex] = omissions[rowIndex + 1][numberIndex] + 1;
                                }
                            }
                        } 
                    }
                }
            }
    
    /**
     * The drawing order matters: backgrounds and grids first, then counts, text, balls and the
     * trend line on top. The header comes last so that when pinned it covers the rows scrolled
     * beneath it.
     */
    protected final void paint(Graphics g) {
        g.setColor(0xFFEED5);
        g.fillRect(0, 0, getWidth(), getHeight());
        // draw title
        g.setColor(0x036591);
        g.setFont(titleFont);
        String title = "3D和值走势图";
        g.drawString(title, originX + (getWidth() - titleFont.stringWidth(title)) / 2,
                originY, Graphics.TOP | Graphics.LEFT);
        int startX=originX;
        // The data rows start below the title area plus the two-row header, which is 2 *
        // cellHeight tall.
        int startY = originY + headerHeight + cellHeight * 2;
        // 期号和开奖号列的表格
        LotteryUtil.drawColumnGrid(g, startX, startY, 30,cellWidth, cellHeight, columnWidths,0xFFFFFF,  0xCCCCCC);
        // 和值分布区域的表格
        startX=startX+ (columnWidths[0] + columnWidths[1]) * cellWidth;
        LotteryUtil.drawGrid(g, startX,startY , 30,28,cellWidth, cellHeight, 0xFFEED5,  0xCCCCCC);
        // 和值遗漏期数
        g.setFont(countFont);
        // Draws the whole omissions table, including rows past the loaded records, which keep
        // their initial 0.
        LotteryUtil.drawNumberTable(g,  startX, startY,
                this.omissions, this.cellWidth, this.cellHeight, 0xFF9797);
        if (this.records != null && this.records.length > 0)
        {
            startX = originX;
            g.setFont(labelFont);
            // vGap is the spare height in a cell. Adding it to each row's top pushes the label
            // text down by that amount.
            int vGap = (this.cellHeight - this.labelFont.getHeight());
            for (int i = 0; i < this.records.length; i++)
            {
                //draw issue
                g.setColor(0x666666);
                // Row i's text goes at the top of grid row i, offset by vGap.
                int textY = startY + i * this.cellHeight + vGap;
                g.drawString(this.records[i].getIssue(), startX
                            + (columnWidths[0] * cellWidth - labelFont
                                    .stringWidth(this.records[i].getIssue())) / 2,
                            textY, Graphics.TOP | Graphics.LEFT);
                //draw number
                String numbers = this.records[i].getNumbers()[0]
                          + this.records[i].getNumbers()[1] + this.records[i].getNumbers()[2];
                g.drawString(numbers, startX + cellWidth * columnWidths[0]
                            + (columnWidths[1] * cellWidth - labelFont
                                    .stringWidth(numbers)) / 2, textY,
                                    Graphics.TOP | Graphics.LEFT);

                //draw ball
                LotteryUtil.drawBallTable(g, startX + cellWidth * (columnWidths[0]+ columnWidths[1]), startY, this.sums,
                           cellWidth, this.cellHeight, 0xFF3300, 0xFFFFFF);
            }
            
        }
        // 开始画走势线
        this.drawTrendLine(g,  originX
                + cellWidth * (columnWidths[0] + columnWidths[1]), startY);

        // draw header
        if (this.records != null && this.records.length > 0)
        {
            // When the header is not fixed, it scrolls with the content just below the title.
            if (!Settings.isHeadFixed())
            {
                this.drawHeader(g,originX, originY + headerHeight);
            }
            else
            {
                // When the header is fixed and originY is negative (content scrolled up), the
                // header is pinned at y = 0 so the column titles stay visible.
                if (originY >= 0)
                {
                    this.drawHeader(g, originX,
                            originY + headerHeight);
                }
                else
                {
                    this.drawHeader(g, originX, 0);
                }
            }
        }

    }

    /**
     * Draws a two-row header. On the left, one cell 2 * cellHeight tall spans the issue and digit
     * columns. On the right, a second row of 28 cells starts one cellHeight down. The third title
     * is centred in the top row over the sum area.
     */
    private void drawHeader(Graphics g, int startX, int startY) {
        g.setFont(headerFont);
        // left part
        LotteryUtil.drawColumnGrid(g, startX, startY, 1, cellWidth, cellHeight * 2, columnWidths,
                0xDBDBDB, 0xFFFFFF);
        // right part
        LotteryUtil.drawGrid(g, startX + (columnWidths[0] + columnWidths[1]) * cellWidth, startY + cellHeight, 1, 28, cellWidth, cellHeight, 0xEAEAEA
                ,0xFFFFFF);
        // title:left
        g.setColor(0x000000);
        // The first two titles are centred both across their column and vertically within the
        // double-height cell.
        g.drawString(columnTitles[0], startX
                + (columnWidths[0] * cellWidth - headerFont
                        .stringWidth(columnTitles[0])) / 2, startY
                + (2 * cellHeight - headerFont.getHeight()) / 2,
                Graphics.TOP | Graphics.LEFT);
        g.drawString(columnTitles[1], startX + columnWidths[0] * cellWidth
                        + (columnWidths[1] * cellWidth -
                                headerFont.stringWidth(columnTitles[1]))
                        / 2, startY + (2 * cellHeight -
                        headerFont.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
        g.drawString(columnTitles[2], startX + columnWidths[0] * cellWidth +
                        columnWidths[1] * cellWidth
                        + (columnWidths[2] * cellWidth -
                                headerFont.stringWidth(columnTitles[2]))
                        / 2, startY + (cellHeight - headerFont.getHeight()) / 2,
                        Graphics.TOP | Graphics.LEFT);
        // Labels 0 to 27 sit in the second header row, each centred in its own cell, so label i
        // lines up with the omission and ball column for sum i.
        for (int i = 0; i < 28; i++)
        {
            g.drawString(String.valueOf(i), startX + (columnWidths[0] + columnWidths[1])
                            * cellWidth + i * cellWidth
                            + (cellWidth -
                                    headerFont.stringWidth(String.valueOf(i)))
                            / 2, startY + cellHeight +
                            (cellHeight - headerFont.getHeight()) / 2,
                            Graphics.TOP | Graphics.LEFT);
        }
       
    }

    /**
     * Links the centres of consecutive rows' sum cells. The added cellWidth minus half a cell puts
     * sum s at the centre of its column (column s+1 counting from 1), where drawBallTable draws
     * its ball.
     */
    private void drawTrendLine(Graphics g, int startX, int startY) {
        g.setColor(0xFF3300);
        for (int i = 0; i < this.sums.length - 1; i++)
        {
            // Example with cellWidth 18 and sum 5: x = startX + 18 + 90 - 9 = startX + 99, which
            // is the middle of cell 5 (pixels 90 to 108). y is the vertical centre of row i.
            g.drawLine(startX+ this.cellWidth +
                   Integer.parseInt(this.sums[i][0]) * this.cellWidth - (this.cellWidth / 2), startY
                            + i * this.cellHeight + this.cellHeight / 2, startX + this.cellWidth
                            + Integer.parseInt(this.sums[i + 1][0]) * this.cellWidth
                            - (this.cellWidth / 2), startY + (i + 1)
                            * this.cellHeight + this.cellHeight / 2);
        }
    }

    

 
    /**
     * Only the Back command is handled. It shows the screen passed to the constructor again.
     */
    public final void commandAction(Command c, Displayable d) {
        if (c == backCommand) {
        	display.setCurrent(previous);
        }
    }
}
