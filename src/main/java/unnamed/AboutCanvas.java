package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import midlet.HaiDaoCaiPiao;

// 关于窗口
public final class AboutCanvas extends Canvas implements CommandListener {
	// 显示
	private Display display;
	// 进入网站命令
	private static final Command visitSiteCommand = new Command("进入网站", Command.ITEM, 1);
	// 意见反馈命令
	private static final Command feedbackCommand = new Command("意见反馈", Command.ITEM, 1);
	// 返回命令
	private static final Command backCommand = new Command("返回", Command.BACK, 1);
	// 前一个画面
	private Displayable previousScreen;
	// 滚动位置(x轴,y轴)
	private int offsetX = 0, offsetY = 0;
	// 滚动步数(横向,纵向)
	private int horizontalSteps = 0, verticalSteps = 0;
	// 范围宽度与高度
	private int contentWidth, contentHeight;

	public AboutCanvas(Displayable previous) {
		display = HaiDaoCaiPiao.display;
		// The canvas makes itself current first; the commands and listener are attached
		// afterwards.
		display.setCurrent(this);
		previousScreen = previous;
		addCommand(backCommand);
		addCommand(visitSiteCommand);
		addCommand(feedbackCommand);
		setCommandListener(this);
	}

	// 描画画面
	protected final void paint(Graphics g) {
		try {
			// contentWidth always equals the canvas width, so the RIGHT check in scroll passes
			// only while horizontalSteps is 0.
			contentWidth = getWidth();
			g.setColor(0xFFFFFF);
			g.fillRect(0, 0, getWidth(), getHeight());
			Font font = Font.getDefaultFont();
			// The image is loaded on every paint; if it or any later step throws, the catch below
			// ends drawing and the white fill stays on screen.
			Image logo = Image.createImage("/resource/about.png");
			String content;
			// 当前绘制行的纵坐标
			int y = offsetY;
			g.drawImage(logo, (getWidth() - logo.getWidth()) / 2, y, Graphics.TOP | Graphics.LEFT);
			// Room for five text lines is always reserved, even when the version or code line is
			// skipped. Example: logo 60 px and font 16 px give 60 + 5 + 19 × 5 = 160.
			contentHeight = logo.getHeight() + 5 + (font.getHeight() + 3) * 5;
			KeyValue record;
			// 软件版本查询
			g.setColor(0x000000);
			if ((record = RecordStoreUtil.findEntry("VERSION", "HAIDAOSOFTINFO")) != null) {
				content = "版本：" + record.getValue();
				g.drawString(content, (getWidth() - font.stringWidth(content)) / 2, y += logo.getHeight() + 5, Graphics.TOP | Graphics.LEFT);
			}
			// 用户ID认证码查询
			content = "用户ID：";
			if ((record = RecordStoreUtil.findEntry("USER", "HAIDAOSOFTINFO")) != null) {
				// The USER value holds the ID and the code separated by "^"; the ID is the text
				// before the first "^". A value with no "^" throws here and ends drawing.
				content += (record.getValue().substring(0, record.getValue().indexOf("^")));
			} else {
				content += "未注册";
			}
			g.drawString(content, (getWidth() - font.stringWidth(content)) / 2, y += font.getHeight() + 3, Graphics.TOP | Graphics.LEFT);
			// record still holds the USER lookup, so the code line is drawn only for a registered
			// user.
			if (record != null) {
				content = "认证码：" + (record.getValue().substring(record.getValue().indexOf("^") + 1));
				g.drawString(content, (getWidth() - font.stringWidth(content)) / 2, y += font.getHeight() + 3, Graphics.TOP | Graphics.LEFT);
			}
			// 网址
			content = "http://wap.example";
			g.drawString(content, (getWidth() - font.stringWidth(content)) / 2, y += font.getHeight() + 3, Graphics.TOP | Graphics.LEFT);
			// 版权
			content = "Copyright (c) Wang Lei";
			g.drawString(content, (getWidth() - font.stringWidth(content)) / 2, y += font.getHeight() + 3, Graphics.TOP | Graphics.LEFT);
		} catch (Exception e) {
		}
	}

	// 命令事件
	public final void commandAction(Command c, Displayable d) {
		if (c == backCommand) {
			display.setCurrent(previousScreen);
		} else if (c == visitSiteCommand) {
			try {
				// Any failure of the platform request is ignored and the screen stays as it is.
				HaiDaoCaiPiao.midlet.platformRequest("http://wap.example");
			} catch (Exception e) {
			}
		} else if (c == feedbackCommand) {
			new PhoneForm(this);
		}
	}

	// 键盘滚动事件
	private void scroll(int keyCode) {
		switch (getGameAction(keyCode)) {
		case UP:
			// verticalSteps counts the downward steps taken, so UP only undoes them and offsetY
			// never rises above 0.
			if (verticalSteps > 0) {
				offsetY += 30;
				repaint();
				verticalSteps--;
			}
			break;
		case DOWN:
			// Example: canvas height 120 and contentHeight 160 allow a step at 0 steps (120 ≤ 160)
			// and at 1 step (120 ≤ 130), but not at 2 (120 ≤ 100 fails), so offsetY stops at -60.
			if (getHeight() <= (contentHeight - (30 * verticalSteps))) {
				offsetY -= 30;
				repaint();
				verticalSteps++;
			}
			break;
		case LEFT:
			if (horizontalSteps > 0) {
				offsetX += 30;
				repaint();
				horizontalSteps--;
			}
			break;
		case RIGHT:
			if (getWidth() <= (contentWidth - (30 * horizontalSteps))) {
				offsetX -= 30;
				repaint();
				horizontalSteps++;
			}
			break;
		}
	}

	// 按键按下事件
	protected final void keyPressed(int keyCode) {
		scroll(keyCode);
	}

	// 按键重复事件
	protected final void keyRepeated(int keyCode) {
		// Handling repeats as well lets a held key keep scrolling.
		scroll(keyCode);
	}
}
