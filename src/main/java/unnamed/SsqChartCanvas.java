/*
 * Draws the 双色球 distribution chart, one row per draw record, with an issue column three cells
 * wide, 33 red-number columns and 16 blue-number columns, each cell holding that number's omission
 * count. The constructor loads records through RecordParser in the order Settings.getOrderType
 * picks, fills omissionRed and omissionBlue, and sizes the scrollable content. paint only reads
 * that state, drawing grids, counts, circled winning numbers, a line joining the blue numbers of
 * adjacent rows, and finally the two-row header. Both tables are sized for 30 rows.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

import midlet.HaiDaoCaiPiao;

public final class SsqChartCanvas extends ScrollCanvas
{
	private SsqRecord[] records;
	/**
	 * omissionRed[k][m] counts rows since number m + 1 last appeared among the red six, counting
	 * the row itself as 1, and 0 marks a row where it was drawn. If 5 is drawn in rows 0 and 3,
	 * column 4 reads 0, 1, 2, 0.
	 */
	private int[][] omissionRed = new int[30][33];
	private int[][] omissionBlue = new int[30][16];
	/**
	 * Widths, in cells, of the issue, red and blue header strips.
	 */
	private int[] columnSpans = { 3, 33, 16 };
	private int cellWidth, cellHeight, fontHeight = headerFont.getHeight();

	public SsqChartCanvas(Displayable previous)
	{
		this.previous = previous;
		this.display = HaiDaoCaiPiao.display;
		this.display.setCurrent(this);
		addCommand(backCommand);
		setCommandListener(this);
		RecordParser parser = new RecordParser();
		// Order type 0 loads with argument 0; every other type loads with 1.
		if (Settings.getOrderType() == 0) {
			this.records =parser.loadItems(0);
		} else {
			this.records =parser.loadItems(1);
		}
		// A cell is as wide as three digits in the header font and 3 pixels taller than one line.
		// The content is 52 cells wide (49 number columns plus 3 for the issue) and 33 rows high
		// (30 rows plus 3 above); with a cellWidth of 15, for example, the width is 780.
		this.cellWidth = this.headerFont.stringWidth("123");
		this.cellHeight = this.headerFont.getHeight() + 3;
		this.contentWidth = (this.cellWidth * 49 +this.columnSpans[0] * this.cellWidth);
		this.contentHeight = (this.cellHeight * 30 + 3 *this.cellHeight);
		if (this.records != null)
		{
			// For order type 0 this array is replaced by the loaded one as is; otherwise it holds
			// the records reversed, and counting then runs from orderedRecords[0] onward.
			SsqRecord[] orderedRecords = new SsqRecord[this.records.length];
			int orderType;
			if ((orderType = Settings.getOrderType()) == 0){
				orderedRecords = this.records;
			} else {
				int k = 0;
				for (int m = this.records.length - 1; m >= 0; m--)
					orderedRecords[k++] = this.records[m];
			}
			boolean drawn = false;
			for (int k = 0; k < orderedRecords.length; k++) {
				for (int m = 0; m < 33; m++) {
					// drawn is reset after every non-matching slot and set only by a match
					// followed by break, so it ends true only if one of the six numbers equals m +
					// 1. Numbers are parsed from strings, so a non-numeric value throws.
					for (int n = 0; n < 6; n++) {
						if (
								Integer.parseInt(orderedRecords[k].getNumbers()[n]) == m + 1) {
							drawn = true;
							break;
						}
						drawn = false;
					}
					if (drawn) {
							this.omissionRed[k][m] = 0;
					} else {
						// The first row has no earlier row, so a number absent there starts at 1.
						if (k != 0)
							this.omissionRed[k][m] = (this.omissionRed[
									(k - 1)][m] + 1);
						else
							this.omissionRed[k][m] = 1;
					}
				}
				// The blue note is parsed and compared with m + 1, so a note of 7 zeroes column 6.
				for (int m = 0; m < 16; m++) {

					if (

							Integer.parseInt(orderedRecords[k].getNote()) == m + 1) {
							this.omissionBlue[k][m] = 0;
					} else {
						if (k != 0)
							this.omissionBlue[k][m] = (this.omissionBlue[
									(k - 1)][m] + 1);
						else
							this.omissionBlue[k][m] = 1;
					}
				}
			}
			// Flips the filled rows back to match the reversed build order; the rows past the
			// records stay 0.
			if (orderType != 0) {
				int j = 0;
				int[][] reversedRed = new int[this.omissionRed.length][33];
				for (int k = this.records.length - 1; k >= 0; k--)
					reversedRed[(j++)] = this.omissionRed[k];
				int[][] reversedBlue = new int[this.omissionBlue.length][16];
				j = 0;
				for (int k = this.records.length - 1; k >= 0; k--)
					reversedBlue[(j++)] = this.omissionBlue[k];
				this.omissionRed = reversedRed;
				this.omissionBlue = reversedBlue;
			}
		}
	}

	/**
	 * Row one is a strip split by columnSpans, two cells tall across the issue column, with the
	 * "红球" and "蓝球" labels. Row two numbers the 49 columns 1..33 and then 1..16. The blue label
	 * sits 41 cells into the number area, past the 33 red columns and half of the 16 blue ones.
	 */
	private void drawHeader(Graphics g, int x, int y) {
		LotteryUtil.drawStripGrid(g, x, y, 1, this.cellWidth, 2 *
				this.cellHeight, this.columnSpans, 14408667, 16777215);
		g.setColor(0);
		g.setFont(this.headerFont);
		g.drawString("期 号", x + (this.columnSpans[0] *
				this.cellWidth - this.headerFont
				.stringWidth("期号")) / 2, y + (2 *
				this.cellHeight - this.fontHeight) / 2, Graphics.TOP | Graphics.LEFT);
		g.drawString("红球", x +
				this.columnSpans[0] * this.cellWidth +
				(getWidth() - this.headerFont.stringWidth("红球")) /
				2, y +
				(this.cellHeight - g.getFont().getHeight()) /
				2, Graphics.TOP | Graphics.LEFT);

		g.drawString("蓝球",
				x + this.columnSpans[0] * this.cellWidth + 41 *
				this.cellWidth, y +
				(this.cellHeight - this.fontHeight) /
				2, Graphics.TOP | Graphics.LEFT);

		LotteryUtil.drawGrid(
				g,
				x + this.columnSpans[0] * this.cellWidth,
				y + this.cellHeight, 1, 49,
				this.cellWidth, this.cellHeight, 15395562,
				16777215);
		g.setColor(0);
		for (int col = 0; col < 49; col++) {
			// Columns from 33 onward restart at 1, so column 35 is labelled 3.
			if (col < 33)
				g.drawString(
						String.valueOf(col + 1),
						x +
						this.columnSpans[0] * this.cellWidth +
						col *
						this.cellWidth +
						(this.cellWidth - this.headerFont
						.stringWidth(String
								.valueOf(col + 1))) /
								2,
								y +
								this.cellHeight +
								(this.cellHeight - this.headerFont
								.getHeight()) /
								2, Graphics.TOP | Graphics.LEFT);
			else {
				g.drawString(
						String.valueOf(col - 33 + 1),
						x +
						this.columnSpans[0] * this.cellWidth
						+
						col *
						this.cellWidth +
						(this.cellWidth - this.headerFont
								.stringWidth(String.valueOf(col -
										33 + 1))) /
										2,
										y +
										this.cellHeight +
										(this.cellHeight - this.headerFont
												.getHeight()) /
												2, Graphics.TOP | Graphics.LEFT);
			}
		}
	}

	protected final void paint(Graphics g) {
		g.setColor(16772821);
		g.fillRect(0, 0, getWidth(), getHeight());

		g.setColor(222609);
		g.setFont(this.titleFont);
		String  title = "双色球分布图";
		g.drawString(title, this.originX + (getWidth() - this.titleFont
				.stringWidth(title)) / 2, originY, Graphics.TOP | Graphics.LEFT);

		// The body grids start below the title area and the two header rows: first the issue
		// column, then three 11-column red bands with their own fills, then the 16 blue columns,
		// each 30 rows tall.
		LotteryUtil.drawGrid(g, this.originX, originY +
				this.headerHeight + 2 * this.cellHeight,
				30, 1,
				3 * this.cellWidth, this.cellHeight, 16777215,
				13421772);
		LotteryUtil.drawGrid(g, this.originX + this.columnSpans[0] * this.cellWidth, 
				originY + this.headerHeight + 2 * this.cellHeight,
				30, 11,
				this.cellWidth, this.cellHeight, 15398911,
				13421772);
		LotteryUtil.drawGrid(g, 
				this.originX + this.columnSpans[0] * this.cellWidth + 11 * this.cellWidth, 
				originY + this.headerHeight + 2 * this.cellHeight,
				30, 11,
				this.cellWidth, this.cellHeight, 16772821,
				13421772);
		LotteryUtil.drawGrid(g, 
				this.originX + this.columnSpans[0] * this.cellWidth + 22 * this.cellWidth, 
				originY + this.headerHeight + 2 * this.cellHeight,
				30, 11,
				this.cellWidth, this.cellHeight, 15726590,
				13421772);
		LotteryUtil.drawGrid(g,
				this.originX + this.columnSpans[0] * this.cellWidth + 33 * this.cellWidth, 
				originY + this.headerHeight + 2 * this.cellHeight,
				30, 16,
				this.cellWidth, this.cellHeight, 15398911,
				13421772);
		g.setFont(this.countFont);
		LotteryUtil.drawNumberTable(g, this.originX +
				this.columnSpans[0] * this.cellWidth, 
				originY + this.headerHeight + 2 *this.cellHeight,

				this.omissionRed,this.cellWidth, this.cellHeight,16750487);

		LotteryUtil.drawNumberTable(g, this.originX +
				this.columnSpans[0] * this.cellWidth + 33 * this.cellWidth,
				originY + this.headerHeight + 2 * this.cellHeight,
				this.omissionBlue,this.cellWidth, this.cellHeight,
				7916543);
		g.setFont(this.labelFont);
		// Issue labels and circles are drawn only for actual records, one row each.
		for (int row = 0; this.records != null && row < this.records.length; row++) {
			g.setColor(6710886);
			g.drawString(this.records[row].getIssue(),
					this.originX + (this.columnSpans[0] * 
							this.cellWidth - this.labelFont
							.stringWidth(this.records[row].getIssue())) / 2,
							originY + this.headerHeight + 2 * this.cellHeight +
							this.cellHeight / 2 - this.fontHeight / 2 + this.cellHeight * row, Graphics.TOP | Graphics.LEFT);
			// A number n is centred in its own column at x = red start + n * cellWidth - cellWidth
			// / 2, so n = 1 sits half a cell in; each circle's radius is half a cell minus 1.
			for (int n = 0; n < this.records[row].getNumbers().length; n++)
				LotteryUtil.drawCircleText(
						g,
						this.originX + this.columnSpans[0] * this.cellWidth
						+ this.cellWidth
						* Integer.parseInt(this.records[row].getNumbers()[n])
						- this.cellWidth / 2,
						originY + this.headerHeight + 2 * this.cellHeight +
						this.cellHeight / 2 + this.cellHeight * row,
						this.cellWidth / 2 - 1, this.records[row]
								.getNumbers()[n], 16724736, 16777215);
			LotteryUtil.drawCircleText(
					g,
					this.originX + this.columnSpans[0] * this.cellWidth
					+ 33 * this.cellWidth + this.cellWidth
					* Integer.parseInt(this.records[row].getNote())
					- this.cellWidth / 2,
					originY + this.headerHeight + 2 * this.cellHeight +
					this.cellHeight / 2 + this.cellHeight * row,
					this.cellWidth / 2 - 1, this.records[row].getNote(),
					26291, 16777215);
		}
		int blueX = this.originX + this.columnSpans[0] * this.cellWidth + 33 * this.cellWidth;
		int tableY = originY + this.headerHeight + 2 *this.cellHeight;
		g.setColor(26291);
		// Stops one short of the last row because each segment joins a row to the next one; with
		// zero or one record, no line is drawn.
		for (int row = 0; this.records != null && row < this.records.length - 1; row++)
			g.drawLine(
					blueX +
					this.cellWidth *
					Integer.parseInt(this.records[row].getNote()) -
					this.cellWidth / 2,
					tableY +
					this.cellHeight *
					row +
					this.cellHeight /
					2,
					blueX +
					this.cellWidth *
					Integer.parseInt(this.records[(row + 1)].getNote()) -
					this.cellWidth / 2,
					tableY +
					this.cellHeight *
					(row +
							1) +
							this.cellHeight / 2);
		// Drawn last so it paints over the table. With a fixed head and negative originY (scrolled
		// up), it is pinned at y = 0.
		if (!Settings.isHeadFixed())
			drawHeader(g, this.originX, originY + this.headerHeight);
		else if (this.originY >= 0)
			drawHeader(g, this.originX, originY + this.headerHeight);
		else
			drawHeader(g, this.originX, 0);
	}

	/**
	 * Only the back command is handled, and it restores the screen given to the constructor.
	 */
	public final void commandAction(Command command, Displayable displayable) {
		if (command == backCommand)
			this.display.setCurrent(this.previous);
	}
}
