/*
 * Shows a scrollable chart of lottery records: an issue column followed by nine statistic columns
 * titled by HEADER_TITLES. The constructor makes itself the current screen, loads the records in
 * the order chosen by Settings.getOrderType and sizes the scrollable content from the header font.
 * paint draws a fixed 30-row grid and fills it with text worked out per record through
 * LotteryUtil. It draws the header row last so that it sits above the table. The back command
 * returns to the screen that opened the chart.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

import midlet.HaiDaoCaiPiao;

public final class ChartScreen extends ScrollCanvas {
   /**
    * Width of each statistic column in units of unitWidth, matched to HEADER_TITLES by index;
    * together they add up to 24 units.
    */
   private static final int[] COLUMN_WIDTHS = new int[]{5, 3, 3, 2, 2, 3, 2, 2, 2};
   private String[] HEADER_TITLES = new String[]{"开奖号", "单双比", "三区比", "重号", "连号", "同尾组数", "和值", "AC值", "质合比"};
   private SsqRecord[] records;
   private int unitWidth, rowHeight;

   public ChartScreen(Displayable previous) {
      this.previous = previous;
      this.display = HaiDaoCaiPiao.display;
      this.display.setCurrent(this);
      this.addCommand(this.backCommand);
      this.setCommandListener(this);
      RecordParser recordParser = new RecordParser();
      if(Settings.getOrderType() == 0) {
         this.records = recordParser.loadItems(0);
      } else {
         this.records = recordParser.loadItems(1);
      }

      // The width unit is the width of "123"; the row height is the font height plus 3.
      this.unitWidth = this.headerFont.stringWidth("123");
      this.rowHeight = this.headerFont.getHeight() + 3;
      // Example: if "123" is 18 px wide, the content is 3 units for the issue column plus 24 for
      // the rest, 27 * 18 = 486 px.
      this.contentWidth = 3 * this.unitWidth;

      for(int i = 0; i < COLUMN_WIDTHS.length; ++i) {
         this.contentWidth += COLUMN_WIDTHS[i] * this.unitWidth;
      }

      // Covers the title band, 30 data rows and one header row, whatever the number of records
      // loaded.
      this.contentHeight = this.headerHeight + this.rowHeight * 30 + this.rowHeight;
   }

   protected final void paint(Graphics graphics) {
      graphics.setColor(16772821);
      graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
      graphics.setColor(222609);
      graphics.setFont(this.titleFont);
      String title = "双色球参数图";
      graphics.drawString(title, this.originX + (this.getWidth() - this.titleFont.stringWidth(title)) / 2, this.originY, Graphics.TOP | Graphics.LEFT);
      int x = this.originX;
      // Data starts one row below the title band, leaving that row for the header drawn at the
      // end.
      int y = this.originY + this.headerHeight + this.rowHeight;
      LotteryUtil.drawGrid(graphics, x, y, 30, 1, 3 * this.unitWidth, this.rowHeight, 16777215, 13421772);
      x += 3 * this.unitWidth;
      LotteryUtil.drawStripGrid(graphics, x, y, 30, this.unitWidth, this.rowHeight, COLUMN_WIDTHS, 14745568, 13421772);
      if(this.records.length > 0) {
         x = this.originX;
         y = this.originY + this.headerHeight + this.rowHeight;
         graphics.setFont(this.labelFont);
         // Issue numbers go in their own single-column table, 3 units wide.
         String[][] cells = new String[this.records.length][1];

         for(int row = 0; row < this.records.length; ++row) {
            cells[row][0] = this.records[row].getIssue();
         }

         int[] issueWidths = new int[]{3};
         LotteryUtil.drawStringTable(graphics, x, y, cells, this.unitWidth, this.rowHeight, issueWidths, 6710886);
         x += 3 * this.unitWidth;
         cells = new String[this.records.length][COLUMN_WIDTHS.length];
         int order;
         if(Settings.getOrderType() == 0) {
            order = 0;
         } else {
            order = 1;
         }

         for(int row = 0; row < this.records.length; ++row) {
            // Column 0 is the record's numbers concatenated with no separator, then '|' and the
            // note.
            cells[row][0] = "";

            for(int i = 0; i < this.records[row].getNumbers().length; ++i) {
               cells[row][0] = (new StringBuffer()).append(cells[row][0]).append(this.records[row].getNumbers()[i]).toString();
            }

            cells[row][0] = (new StringBuffer()).append(cells[row][0]).append("|").append(this.records[row].getNote()).toString();
            int[] numbers = LotteryUtil.parseInts(this.records[row].getNumbers());
            cells[row][1] = LotteryUtil.countParity(numbers);
            cells[row][2] = describeBallCounts(numbers);
            // Column 3 compares each record with a neighbour: the row above in order 0, the row
            // below otherwise; the row without that neighbour shows 0.
            if(order == 0) {
               if(row == 0) {
                  cells[row][3] = "0";
               } else {
                  cells[row][3] = String.valueOf(LotteryUtil.countCommon(numbers, LotteryUtil.parseInts(this.records[row - 1].getNumbers())));
               }
            } else if(row == this.records.length - 1) {
               cells[row][3] = "0";
            } else {
               cells[row][3] = String.valueOf(LotteryUtil.countCommon(numbers, LotteryUtil.parseInts(this.records[row + 1].getNumbers())));
            }

            cells[row][4] = String.valueOf(LotteryUtil.countConsecutiveRuns(numbers));
            cells[row][5] = String.valueOf(LotteryUtil.countRepeatedTailDigits(numbers));
            cells[row][6] = String.valueOf(LotteryUtil.sum(numbers));
            cells[row][7] = String.valueOf(LotteryUtil.acValue(numbers));
            cells[row][8] = LotteryUtil.countPrimes(numbers);
         }

         LotteryUtil.drawStringTable(graphics, x, y, cells, this.unitWidth, this.rowHeight, COLUMN_WIDTHS, 7916543);
      }

      // With a fixed header, once the view has scrolled up (originY below 0) the header is pinned
      // at y = 0; otherwise it sits just under the title. Drawing it after the table lets it cover
      // scrolled rows.
      if(Settings.isHeadFixed()) {
         if(this.originY < 0) {
            this.drawHeader(graphics, this.originX, 0);
         } else {
            this.drawHeader(graphics, this.originX, this.originY + this.headerHeight);
         }
      } else {
         this.drawHeader(graphics, this.originX, this.originY + this.headerHeight);
      }

   }

   /**
    * Counts values up to 11, from 12 to 22 and above 22, and returns them as low:middle:high; for
    * example {3, 11, 12, 22, 23, 33} gives "2:2:2".
    */
   private static String describeBallCounts(int[] numbers) {
      int low = 0;
      int middle = 0;
      int high = 0;

      for(int i = 0; i < numbers.length; ++i) {
         if(numbers[i] <= 11) {
            ++low;
         } else if(numbers[i] <= 22) {
            ++middle;
         } else {
            ++high;
         }
      }

      return (new StringBuffer()).append(low).append(":").append(middle).append(":").append(high).toString();
   }

   private void drawHeader(Graphics graphics, int x, int y) {
      graphics.setFont(this.headerFont);
      LotteryUtil.drawGrid(graphics, x, y, 1, 1, this.unitWidth * 3, this.rowHeight, 14408667, 16777215);
      x += 3 * this.unitWidth;
      LotteryUtil.drawColumnGrid(graphics, x, y, 1, this.unitWidth, this.rowHeight, COLUMN_WIDTHS, 14408667, 16777215);
      graphics.setColor(0);
      String label = "期 号";
      // The issue label is centred, across and vertically, in the 3-unit cell to the left of x.
      graphics.drawString(label, x - 3 * this.unitWidth + (3 * this.unitWidth - graphics.getFont().stringWidth(label)) / 2, y + (this.rowHeight - graphics.getFont().getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
      graphics.setFont(this.headerFont);
      LotteryUtil.drawStringRow(graphics, x, y, this.HEADER_TITLES, this.unitWidth, this.rowHeight, COLUMN_WIDTHS, 0);
   }

   public final void commandAction(Command command, Displayable displayable) {
      if(command == this.backCommand) {
         this.display.setCurrent(this.previous);
      }

   }
}
