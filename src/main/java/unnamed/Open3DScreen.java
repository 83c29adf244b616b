/*
 * Draws the stored or given 3D draw result and handles the screen's two commands. The constructor
 * uses the record passed in or, if the base class ends up with none, parses the first "HAIDAOC3D"
 * entry. paint reads that record on each redraw and stacks issue, title and date lines above one
 * centred row of ball images, all placed relative to baseY. commandAction opens an issue query
 * form or returns to the previous screen.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Open3DScreen extends ResultBaseScreen {
    public Open3DScreen(Displayable prev, NumberRecord result) {
        super(prev, result);
        if (this.result == null) {
        	// This runs only when no record was passed in, so the screen still has a result to
        	// draw.
        	this.result = LotteryLoader.parseRecord(RecordStoreUtil.readFirst("HAIDAOC3D").getValue());
        }
    }

    protected final void paint(Graphics g) {
        LotteryUtil.drawGradientBar(g, 0, 0, 9699329, 16777215, getWidth(), getHeight());
        if (result != null) try {
            NumberRecord numberRecord = (NumberRecord)result;
            // With height 320, lineHeight 20 and a top offset of 0, baseY is 200, so issue, title
            // and date land at y 120, 140 and 160 and the balls at 200.
            int baseY = getHeight() / 2 + 2 * lineHeight + inputHandler.getTopOffset()/2;
            g.setFont(font);
            g.setColor(0);
            String issue = new StringBuffer().append("第").append(numberRecord.getIssue()).append("期").toString();
            g.drawString(issue , (getWidth() - font.stringWidth(issue)) / 2, baseY - 4*lineHeight, Graphics.TOP | Graphics.LEFT);
            String lotteryName = "3D开奖号码";
            g.drawString(lotteryName , (getWidth() - font.stringWidth(lotteryName)) / 2, baseY - 3*lineHeight, Graphics.TOP | Graphics.LEFT);
        	g.drawString(numberRecord.getFormattedDate() , (getWidth() - font.stringWidth(numberRecord.getFormattedDate())) / 2, baseY - 2*lineHeight, Graphics.TOP | Graphics.LEFT);
            
        	int ballArea = ballWidth * numberRecord.getNumbers().length;
            // startX is the middle of the first slot: a width of 240, ballWidth 30 and three
            // numbers give a 90-pixel row starting at x 75, so the balls go at 90, 120 and 150.
            int startX = (getWidth() - ballArea) / 2 + ballWidth / 2;
            g.setFont(ballFont);
            // If this image can't be loaded, the IOException ends paint silently: the text lines
            // stay, but the balls and the overlay are not drawn.
            Image colorBall = Image.createImage("/resource/redball.png");
            for(int i = 0; i < numberRecord.getNumbers().length; i++) {
                LotteryUtil.drawImageLabel(g, startX + ballWidth * i, baseY + 0, numberRecord.getNumbers()[i], 0xffffff, colorBall);
            }
            inputHandler.drawOverlay(g);
        } catch (IOException e) {}
    }

    public final void commandAction(Command c, Displayable d) {
        if (c == queryCommand) {
            new IssueQueryForm(previous, this, "HAIDAOC3D");
        } else if (c == backCommand) {
            display.setCurrent(previous);
        }
    }
}
