/*
 * Shows a chart of counts for 16 balls, built on ChartCanvas's ordering, counting and drawing
 * steps. The constructor loads records in the order set by Settings.getOrderType() and copies each
 * record's note into a one-column history grid. It then calls applyOrder, countStats and
 * buildChart in that order. commandAction reruns part of that sequence: order commands only
 * reorder and repaint, while period commands recount and rebuild the chart.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

import midlet.HaiDaoCaiPiao;

public final class BallStatsCanvas extends ChartCanvas {
   private Displayable returnScreen;
   private Display display;
   private SsqRecord[] records;

   public BallStatsCanvas(Displayable returnScreen) {
      this.returnScreen = returnScreen;
      this.display = HaiDaoCaiPiao.display;
      this.display.setCurrent(this);
      this.setCommandListener(this);
      // ballCount sizes both stats arrays below, and numbersPerLine of 1 matches the single
      // history column that each record fills.
      this.ballCount = 16;
      this.numbersPerLine = 1;
      RecordParser parser = new RecordParser();
      if (Settings.getOrderType() == 0) {
         this.records = parser.loadItems(0);
      } else {
         this.records = parser.loadItems(1);
      }

      // One row per record and one column, because a record contributes only its note string to
      // the history.
      this.history = new String[this.records.length][1];
      this.primaryStats = new MatchCounts[this.ballCount];
      this.secondaryStats = new MatchCounts[this.ballCount];

      for(int row = 0; row < this.records.length; ++row) {
         for(int column = 0; column < 1; ++column) {
            this.history[row][column] = this.records[row].getNote();
         }
      }

      // The order matters: history must be filled before counting, and the chart is built from the
      // counts.
      this.applyOrder();
      this.countStats();
      this.buildChart();
   }

   protected final void paint(Graphics graphics) {
      graphics.setColor(backgroundColor);
      graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
      graphics.setColor(222609);
      graphics.setFont(titleFont);
      String title = "双色球蓝球统计图";
      // The title is centered across the width: with a width of 240 and a text width of 128, it
      // starts at originX + 56.
      graphics.drawString(title, this.originX + (this.getWidth() - titleFont.stringWidth(title)) / 2, this.originY, Graphics.TOP | Graphics.LEFT);
      this.drawChart(graphics, 16737792);
   }

   public final void commandAction(Command command, Displayable displayable) {
      if (command == backCommand) {
         this.display.setCurrent(this.returnScreen);
      } else if (command == forwardOrderCommand) {
         this.orderType = 0;
         this.applyOrder();
         this.repaint();
      } else if (command == reverseOrderCommand) {
         this.orderType = 1;
         this.applyOrder();
         this.repaint();
      } else if (command == viewToggleCommand) {
         // Toggles between 0 and 1; any value other than 1 becomes 1.
         if (this.viewMode == 1) {
            this.viewMode = 0;
         } else {
            this.viewMode = 1;
         }

         this.repaint();
      } else if (command == last10Command) {
         this.periodCount = 10;
         // Fresh stats arrays are allocated before each recount, so countStats starts from empty
         // arrays under the new periodCount.
         this.primaryStats = new MatchCounts[this.ballCount];
         this.secondaryStats = new MatchCounts[this.ballCount];
         this.countStats();
         this.buildChart();
         this.repaint();
      } else if (command == last20Command) {
         this.periodCount = 20;
         this.primaryStats = new MatchCounts[this.ballCount];
         this.secondaryStats = new MatchCounts[this.ballCount];
         this.countStats();
         this.buildChart();
         this.repaint();
      } else if (command == last30Command) {
         this.primaryStats = new MatchCounts[this.ballCount];
         this.secondaryStats = new MatchCounts[this.ballCount];
         this.periodCount = 30;
         this.countStats();
         this.buildChart();
         this.repaint();
      }

   }
}
