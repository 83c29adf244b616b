package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

import midlet.HaiDaoCaiPiao;

/**
 * Blue-ball statistics chart with 16 rows, one for each blue number.
 */
public final class BallStatsCanvas extends BaseCanvas3 {
   private Displayable returnScreen;
   private Display display;
   private LotteryRecord2[] records;

   public BallStatsCanvas(Displayable returnScreen) {
      this.returnScreen = returnScreen;
      this.display = HaiDaoCaiPiao.display;
      this.display.setCurrent(this);
      this.setCommandListener(this);
      this.rowCount = 16;
      this.sortMode = 1;
      RecordParser parser = new RecordParser();
      // Settings mode picks which record set is loaded.
      if (Settings.getMode() == 0) {
         this.records = parser.loadItems(0);
      } else {
         this.records = parser.loadItems(1);
      }

      // One label per record, taken from its note.
      this.labels = new String[this.records.length][1];
      this.counts = new MatchCounts[this.rowCount];
      this.altCounts = new MatchCounts[this.rowCount];

      for(int row = 0; row < this.records.length; ++row) {
         for(int column = 0; column < 1; ++column) {
            this.labels[row][column] = this.records[row].getNote();
         }
      }

      // Scope must be loaded before counts and stats, which depend on it.
      this.loadScope();
      this.computeCounts();
      this.computeStats();
   }

   protected final void paint(Graphics graphics) {
      graphics.setColor(backgroundColor);
      graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
      graphics.setColor(222609);
      graphics.setFont(titleFont);
      String title = "双色球蓝球统计图";
      graphics.drawString(title, this.titleX + (this.getWidth() - titleFont.stringWidth(title)) / 2, this.titleY, 20);
      this.drawBody(graphics, 16737792);
   }

   public final void commandAction(Command command, Displayable displayable) {
      if (command == backCommand) {
         this.display.setCurrent(this.returnScreen);
      } else if (command == scopeAllCommand) {
         this.scope = 0;
         this.loadScope();
         this.repaint();
      } else if (command == scopeRecentCommand) {
         this.scope = 1;
         this.loadScope();
         this.repaint();
      } else if (command == toggleCommand) {
         if (this.showFlag == 1) {
            this.showFlag = 0;
         } else {
            this.showFlag = 1;
         }

         this.repaint();
      } else if (command == sample10Command) {
         this.sampleSize = 10;
         // Count arrays are rebuilt before recomputing so totals from the previous sample size do
         // not carry over.
         this.counts = new MatchCounts[this.rowCount];
         this.altCounts = new MatchCounts[this.rowCount];
         this.computeCounts();
         this.computeStats();
         this.repaint();
      } else if (command == sample20Command) {
         this.sampleSize = 20;
         this.counts = new MatchCounts[this.rowCount];
         this.altCounts = new MatchCounts[this.rowCount];
         this.computeCounts();
         this.computeStats();
         this.repaint();
      } else if (command == sample30Command) {
         this.counts = new MatchCounts[this.rowCount];
         this.altCounts = new MatchCounts[this.rowCount];
         this.sampleSize = 30;
         this.computeCounts();
         this.computeStats();
         this.repaint();
      }

   }
}
