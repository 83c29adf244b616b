/*
 * Draws a 3D trial-draw (试机号) result: issue, title, date, one row of balls, and a machine-and-ball
 * line. The constructor falls back to parsing the first "HAIDAO3DSHIJI" record when it is given
 * none. paint places every row relative to baseY. commandAction opens an issue query form for the
 * same key or returns to the previous screen.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Trial3DScreen extends ResultBaseScreen {
	public Trial3DScreen(Displayable prev, Trial3DResult result) {
        super(prev, result);
        if (this.result == null) {
        	// This runs only when the caller gave no result.
        	this.result = Shiji3dParser.parseEntry(RecordStoreUtil.readFirst("HAIDAO3DSHIJI").getValue());
        }
    }

    protected final void paint(Graphics g) {
        LotteryUtil.drawGradientBar(g, 0, 0, 9699329, 16777215, getWidth(), getHeight());
        // This screen adds the whole top offset, not half of it, and lays its rows one line
        // higher. For example, with height 320, lineHeight 20 and offset 0, baseY is 200: the text
        // rows go at 100, 120 and 140, the balls at 165 and the machine line at 180.
        int baseY = getHeight() / 2 + 2 * lineHeight + inputHandler.getTopOffset();
        g.setFont(font);
        g.setColor(0);
        if (result != null) {
        	Trial3DResult trial = (Trial3DResult) result;
            try {
                String issue = new StringBuffer().append("第").append(trial.getIssue()).append("期").toString();
            	g.drawString(issue , (getWidth() - font.stringWidth(issue)) / 2, baseY - 5*lineHeight, Graphics.TOP | Graphics.LEFT);
                String trialInfo = "3D试机号";
            	g.drawString(trialInfo , (getWidth() - font.stringWidth(trialInfo)) / 2, baseY - 4*lineHeight, Graphics.TOP | Graphics.LEFT);
            	g.drawString(trial.getFormattedDate() , (getWidth() - font.stringWidth(trial.getFormattedDate())) / 2, baseY - 3*lineHeight, Graphics.TOP | Graphics.LEFT);
                
                int ballArea = ballWidth * trial.getNumbers().length;
                // startX is the middle of the first ball slot in a row that is centred on the
                // screen width.
                int startX = (getWidth() - ballArea) / 2 + ballWidth / 2;
                g.setFont(ballFont);
                Image colorBall = Image.createImage("/resource/redball.png");
                for(int i = 0; i < trial.getNumbers().length; i++) {
                    // The extra 5 pixels move the balls down from the row at baseY minus two line
                    // heights.
                    LotteryUtil.drawImageLabel(g, startX + ballWidth * i, baseY - 2*lineHeight + 5, trial.getNumbers()[i], 0xffffff, colorBall);
                }
                // For example, machine 2 and ball 3 give "2机3球".
                String machineInfo = new StringBuffer().append(trial.getMachine()).append("机").append(trial.getBall()).append("球").toString();
                g.setColor(0);
            	// The width is measured with ballFont because that font is still set from the ball
            	// row, so the centring matches the text as drawn.
            	g.drawString(machineInfo , (getWidth() - ballFont.stringWidth(machineInfo)) / 2, baseY - lineHeight, Graphics.TOP | Graphics.LEFT);               
                // If the ball image fails to load, the IOException skips the balls, the machine
                // line and this overlay.
                inputHandler.drawOverlay(g);
            } catch (IOException e) {}
        }
    }

    public final void commandAction(Command c, Displayable d) {
        if (c == queryCommand) {
            new IssueQueryForm(previous, this, "HAIDAO3DSHIJI");
        } else if (c == backCommand) {
            display.setCurrent(previous);
        }
    }
}
