/*
 * Draws a seven-number (七乐彩) result with its extra note ball and handles the query and back
 * commands. It follows the same flow as the other result screens: the constructor falls back to
 * parsing the first "HAIDAOQLC" record, and paint draws text rows above the balls. paint first
 * checks whether the red balls plus the one note ball fit in one row. If they don't, it wraps them
 * onto a second row one line lower.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class QlcScreen extends ResultBaseScreen {
    public QlcScreen(Displayable prev, LotteryRecord lotteryResult) {
        super(prev, lotteryResult);
        if (this.result == null) {
        	// This runs only when the caller gave no record.
        	this.result = QlcParser.parseEntry(RecordStoreUtil.readFirst("HAIDAOQLC").getValue());
        }
    }

    protected final void paint(Graphics g) {
        LotteryUtil.drawGradientBar(g, 0, 0, 9699329, 16777215, getWidth(), getHeight());
        if (result != null) try {
            LotteryRecord lotteryResult = (LotteryRecord)result;
            int baseY = getHeight() / 2 + 2 * lineHeight + inputHandler.getTopOffset()/2;
            g.setFont(font);
            g.setColor(0);
            String issue = new StringBuffer().append("第").append(lotteryResult.getIssue()).append("期").toString();
            g.drawString(issue , (getWidth() - font.stringWidth(issue)) / 2, baseY - 4*lineHeight, Graphics.TOP | Graphics.LEFT);
            String drawResult = "七乐彩开奖号码";
            g.drawString(drawResult , (getWidth() - font.stringWidth(drawResult)) / 2, baseY - 3*lineHeight, Graphics.TOP | Graphics.LEFT);
        	g.drawString(lotteryResult.getFormattedDate() , (getWidth() - font.stringWidth(lotteryResult.getFormattedDate())) / 2, baseY - 2*lineHeight, Graphics.TOP | Graphics.LEFT);

            // The one extra slot is for the note ball drawn after the numbers.
            int ballArea = ballWidth * (lotteryResult.getNumbers().length + 1);
            g.setFont(ballFont);
            Image redColorBall = Image.createImage("/resource/redball.png");
            Image blueColorBall = Image.createImage("/resource/blueball.png");
            // Because (n+1)·ballWidth exceeds the width here, maxBallX = width / ballWidth is at
            // most n, so the first loop never indexes past the numbers.
            if (ballArea > getWidth()) {
                // The first row starts at the left edge rather than being centred, because it is
                // filled with as many balls as fit.
                int startX = ballWidth / 2;
                int maxBallX = getWidth() / ballWidth;
                int i = 0;
                while (i < maxBallX) {
                	LotteryUtil.drawImageLabel(g, startX + ballWidth*i, baseY + 0, lotteryResult.getNumbers()[i], 16777215, redColorBall);
                    i++;
                }
                // The second row is centred on the leftover numbers plus the note ball. For
                // example, with width 160, ballWidth 24 and seven numbers, maxBallX is 6, so one
                // number and the note remain: startX = (160 − 48) / 2 + 12 = 68, giving x 68 and
                // 92.
                startX = (getWidth() - ballWidth * (lotteryResult.getNumbers().length - maxBallX + 1)) / 2 + ballWidth / 2;
                for (i = maxBallX; i < lotteryResult.getNumbers().length; i++) {
                	LotteryUtil.drawImageLabel(g, startX + ballWidth*(i-maxBallX), baseY + lineHeight, lotteryResult.getNumbers()[i], 16777215, redColorBall);
                }
                // The note ball takes the slot right after the last wrapped number on the second
                // row.
                LotteryUtil.drawImageLabel(g, startX + ballWidth*(lotteryResult.getNumbers().length-maxBallX), baseY + lineHeight, lotteryResult.getNote(), 16777215, blueColorBall);
            } else {
                // When everything fits, the row of n + 1 slots is centred, and startX is the
                // middle of the first slot.
                int startX = (getWidth() - ballArea) / 2 + ballWidth / 2;
                for(int i = 0; i < lotteryResult.getNumbers().length; i++) {
                	LotteryUtil.drawImageLabel(g, startX + ballWidth*i, baseY + 0, lotteryResult.getNumbers()[i], 16777215, redColorBall);
                }
                // The note ball takes slot n, just right of the last number.
                LotteryUtil.drawImageLabel(g, startX + ballWidth*(lotteryResult.getNumbers().length), baseY + 0, lotteryResult.getNote(), 16777215, blueColorBall);
            }
            // If either ball image fails to load, the IOException skips the balls and this
            // overlay, but the text lines remain.
            inputHandler.drawOverlay(g);
        } catch (IOException e) {}
    }

    public final void commandAction(Command c, Displayable d) {
        if (c == queryCommand) {
            new IssueQueryForm(previous, this, "HAIDAOQLC");
        } else if (c == backCommand) {
            display.setCurrent(previous);
        }
    }
}
