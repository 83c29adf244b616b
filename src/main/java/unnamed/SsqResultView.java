/*
 * Shows one draw result: the issue, a caption, the date, and the numbers as labelled red ball
 * images followed by one blue ball carrying the note. If no result is set after the base
 * constructor, the first record of the HAIDAOSSQ store is parsed instead. The query command opens
 * an IssueQueryForm for that store with this screen passed in, and back returns to the previous
 * screen.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SsqResultView extends ResultBaseScreen {
   public SsqResultView(Displayable previous, SsqRecord record) {
      super(previous, record);
      if(this.result == null) {
         this.result = RecordParser.parseItem(RecordStoreUtil.readFirst("HAIDAOSSQ").getValue());
      }

   }

   protected final void paint(Graphics graphics) {
      LotteryUtil.drawGradientBar(graphics, 0, 0, 9699329, 16777215, this.getWidth(), this.getHeight());
      if(this.result != null) {
         SsqRecord current = (SsqRecord)this.result;
         // The ball row sits two lines below centre, moved by half the input handler's top offset;
         // the issue, caption and date lines are drawn 4, 3 and 2 lines above it.
         int baseY = this.getHeight() / 2 + 2 * lineHeight;
         int y = baseY + inputHandler.getTopOffset() / 2;
         graphics.setFont(font);
         graphics.setColor(0);
         String text = (new StringBuffer()).append("第").append(current.getIssue()).append("期").toString();
         graphics.drawString(text, (this.getWidth() - font.stringWidth(text)) / 2, y - 4 * lineHeight, Graphics.TOP | Graphics.LEFT);
         String caption = "双色球开奖号码";
         graphics.drawString(caption, (this.getWidth() - font.stringWidth(caption)) / 2, y - 3 * lineHeight, Graphics.TOP | Graphics.LEFT);
         graphics.drawString(current.getFormattedDate(), (this.getWidth() - font.stringWidth(current.getFormattedDate())) / 2, y - 2 * lineHeight, Graphics.TOP | Graphics.LEFT);
         // One ball slot per red number plus one slot for the blue ball.
         int rowWidth = ballWidth * (current.getNumbers().length + 1);
         graphics.setFont(ballFont);
         // When the row is too wide, the first line holds as many red balls as fit, and the rest
         // plus the blue ball are centred on the next line. perRow never exceeds the number count,
         // because rowWidth > width. For width 100, ballWidth 20 and 6 numbers: perRow 5, secondX
         // 40.
         if(rowWidth > this.getWidth()) {
            int startX = ballWidth / 2;
            int perRow = this.getWidth() / ballWidth;

            try {
               Image redBall = Image.createImage("/resource/redball.png");

               for(int i = 0; i < perRow; ++i) {
                  LotteryUtil.drawImageLabel(graphics, startX + ballWidth * i, y, current.getNumbers()[i], 16777215, redBall);
               }

               int secondX = (this.getWidth() - (rowWidth - ballWidth * perRow)) / 2 + ballWidth / 2;

               int i;
               for(i = perRow; i < current.getNumbers().length; ++i) {
                  LotteryUtil.drawImageLabel(graphics, secondX + ballWidth * (i - perRow), y + lineHeight, current.getNumbers()[i], 16777215, redBall);
               }

               int blueX = secondX + ballWidth * (i - perRow);
               Image blueBall = Image.createImage("/resource/blueball.png");
               LotteryUtil.drawImageLabel(graphics, blueX, y + lineHeight, current.getNote(), 16777215, blueBall);
            } catch (Exception e) {
               ;
            }
         } else {
            try {
               Image redBall = Image.createImage("/resource/redball.png");
               // Centres the whole row; each x is half a ball in from the left edge of its slot,
               // as in the wrapped layout.
               int startX = (this.getWidth() - rowWidth) / 2 + ballWidth / 2;

               for(int i = 0; i < current.getNumbers().length; ++i) {
                  LotteryUtil.drawImageLabel(graphics, startX + ballWidth * i, y, current.getNumbers()[i], 16777215, redBall);
               }

               Image blueBall = Image.createImage("/resource/blueball.png");
               LotteryUtil.drawImageLabel(graphics, startX + ballWidth * current.getNumbers().length, y, current.getNote(), 16777215, blueBall);
               inputHandler.drawOverlay(graphics);
            } catch (Exception e) {
               ;
            }
         }
      }

      // Drawn last so the overlay sits above the result.
      inputHandler.drawOverlay(graphics);
   }

   public final void commandAction(Command command, Displayable displayable) {
      if(command == queryCommand) {
         new IssueQueryForm(super.previous, this, "HAIDAOSSQ");
      } else if(command == backCommand) {
         display.setCurrent(super.previous);
      }

   }
}
