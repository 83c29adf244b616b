/*
 * A scrolling chart of past draws: one row per loaded record, an issue column, and 30 number
 * columns. The number columns show how many rows each number has gone without appearing, with the
 * drawn numbers circled in red and the note number in blue. The constructor makes the canvas
 * current, then loads records through QlcParser according to the order setting. It sizes the
 * scroll area and fills the omission matrix, which paint then draws beneath the circles. The
 * header is drawn last, so it lies over the rows, and is pinned to the screen top when the
 * fixed-header setting is on and the view is scrolled.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

import midlet.HaiDaoCaiPiao;

public final class NumberChartCanvas extends ScrollCanvas {
	/**
	 * Rows follow drawRecords and columns the numbers 1 to 30; the fixed size allows at most 30
	 * records.
	 */
	private int [][] omissions = new int [30][30];
	private LotteryRecord[] drawRecords;
	/**
	 * The first entry is the issue column's width in cells; the array is also passed whole to
	 * drawStripGrid.
	 */
	private static final int[] layoutSizes = { 3 , 30};
	private int cellWidth, cellHeight, labelHeight = labelFont.getHeight();

	public NumberChartCanvas(Displayable previous) {
		super();
		this.previous = previous;
		this.display = HaiDaoCaiPiao.display;
	
		display.setCurrent(this);
		
		this.addCommand(ScrollCanvas.backCommand);
		this.setCommandListener(this);
		QlcParser qlcParser = new QlcParser();
		// loadEntries gets the same value as order, 0 or 1.
		if(Settings.getOrderType() == 0){
			drawRecords = qlcParser.loadEntries(0);
		}else{
			drawRecords = qlcParser.loadEntries(1);
		}
		
		// A cell is wide enough for three digits.
		cellWidth = headerFont.stringWidth("123");
		cellHeight = headerFont.getHeight() + 3;
		
		// Three cells for the issue column plus 30 number columns.
		contentWidth = cellWidth * 30 + layoutSizes[0] * cellWidth;
		// Title height, two header rows, then 30 data rows.
		contentHeight = headerHeight + cellHeight * 30 + 2 * cellHeight;
		
		if(drawRecords != null){
			// For the non-zero order the records are reversed, so counting runs in the opposite
			// direction through the list; the matrix is reversed back below to match drawRecords.
			LotteryRecord[] orderedRecords = new LotteryRecord[drawRecords.length];
			int order = Settings.getOrderType();
			if(order == 0){
				orderedRecords = drawRecords;
			}else{
				int s = 0;
				for(int i = drawRecords.length - 1; i>=0 ; i--){
					orderedRecords[s] = drawRecords[i];
					s++;
				}
			}
			
			boolean drawn = false;
			for(int i = 0; i < orderedRecords.length; i++){
				for(int j = 0 ; j < 30 ; j++){
					// Checks only the first seven numbers of a record, so each record needs at
					// least seven numeric strings.
					for(int m = 0; m < 7; m++){
						if(Integer.parseInt(orderedRecords[i].getNumbers()[m]) == j + 1){
							drawn = true;
							break;
						}else{
							drawn = false;
						}
					}
					// A hit resets the count to 0, and a miss adds one to the row above (1 in the
					// first row): a number missing in rows 0 and 1 and drawn in row 2 gives 1, 2,
					// 0.
					if(drawn){
						this.omissions[i][j] = 0;
					}else{
						if(i == 0){
							this.omissions[i][j] = 1;
						}else{
							this.omissions[i][j] = omissions[i-1][j] + 1;
						}
					}
				}
			}
			if(order != 0){
				int t=0;
				// Rows past the record count keep their zero-filled arrays.
				int [][] reversed = new int [omissions.length][30]; 
				for(int s = drawRecords.length - 1; s >=0 ; s--){
					// Copies row references, so reversed shares its arrays with the old matrix.
					reversed[t] = this.omissions[s];
					t++;
				}
				this.omissions  = reversed;
			}
		}
	}
	
	protected final void paint(Graphics g) {
		g.setColor(0xffeed5);
		g.fillRect(0, 0, getWidth(), getHeight());
		
		g.setColor(0x036591);
		g.setFont(titleFont);
		String title = "七乐彩分布图";
		g.drawString(title, originX + (getWidth() - titleFont.stringWidth(title)) / 2,
				originY, Graphics.TOP | Graphics.LEFT);
		LotteryUtil.drawGrid(g, originX, originY + headerHeight + 2 * cellHeight, 30, 1,
				layoutSizes[0] * cellWidth, cellHeight, 0xffffff, 0xcccccc);
		// Three bands of 10 columns each, with different fill colours, cover numbers 1-10, 11-20
		// and 21-30.
		LotteryUtil.drawGrid(g, originX + layoutSizes[0] * cellWidth, originY + headerHeight + 2 * cellHeight,
				30, 10, cellWidth, cellHeight, 0xeaf7ff, 0xcccccc);
		LotteryUtil.drawGrid(g, originX + layoutSizes[0] * cellWidth + 10 * cellWidth, originY + headerHeight + 2 * cellHeight,
				30, 10, cellWidth, cellHeight, 0xffeed5, 0xcccccc);
		LotteryUtil.drawGrid(g, originX + layoutSizes[0] * cellWidth + 20 * cellWidth, originY + headerHeight + 2 * cellHeight,
				30, 10, cellWidth, cellHeight, 0xeff7fe, 0xcccccc);
		
		int offsetX = originX + layoutSizes[0] * cellWidth;
		int offsetY = originY + headerHeight + 2 * cellHeight;
		g.setFont(countFont);
		LotteryUtil.drawNumberTable(g, offsetX, offsetY, omissions,
				cellWidth, cellHeight,0xff9797);
		g.setFont(labelFont);
		for(int i = 0; drawRecords != null && i < drawRecords.length; i++){
			g.setColor(0x666666);
			g.drawString(drawRecords[i].getIssue(),
					originX + (layoutSizes[0] * cellWidth - labelFont.stringWidth(drawRecords[i].getIssue())) / 2,
					offsetY + cellHeight / 2 - labelHeight / 2 + cellHeight * i, Graphics.TOP
							| Graphics.LEFT);
			for(int j = 0; j < drawRecords[i].getNumbers().length; j++){
				if(j < drawRecords[i].getNumbers().length){
					// Number n is centred in column n: offsetX + cellWidth*n - cellWidth/2, so 1
					// lands in the middle of the first column.
					LotteryUtil.drawCircleText(g, offsetX + cellWidth * Integer.parseInt(drawRecords[i].getNumbers()[j]) - cellWidth / 2,
						offsetY + cellHeight / 2 + cellHeight * i,
						cellWidth / 2 - 1,
						drawRecords[i].getNumbers()[j], 0xff3300, 0xffffff);
				}
			}
			// The note uses the same column formula, so a note equal to a drawn number overlaps
			// that number's circle.
			LotteryUtil.drawCircleText(g, offsetX + cellWidth * Integer.parseInt(drawRecords[i].getNote()) - cellWidth / 2,
					offsetY + cellHeight / 2 + cellHeight * i,
					cellWidth / 2 - 1,
					drawRecords[i].getNote(), 0x0066b3, 0xffffff);
		}
		
		// With a fixed header and the view scrolled up, the header is pinned to the top.
		if(!Settings.isHeadFixed()) {
			drawHeader(g, originX, originY + headerHeight);
		} else if(originY < 0) {
			drawHeader(g, originX, 0);
		} else {
			drawHeader(g, originX, originY + headerHeight);
		}
	}
	
	/**
	 * Two header rows: the issue label spans both, the numbers label sits in the upper row, and
	 * the 30 numbered cells fill the lower row.
	 */
	private void drawHeader(Graphics g, int x, int y){
		LotteryUtil.drawStripGrid(g, x, y, 1, cellWidth, 2 * cellHeight, layoutSizes, 0xdbdbdb, 0xffffff);
		g.setFont(headerFont);
		g.setColor(0);
		g.drawString("期 号", x + (layoutSizes[0] * cellWidth
				- headerFont.stringWidth("期 号")) / 2, y
				+ (2 * cellHeight - headerFont.getHeight()) / 2, Graphics.TOP
				| Graphics.LEFT);
		
		g.drawString("号 码", x + layoutSizes[0] * cellWidth
				+ 15 * cellWidth, y + (cellHeight - headerFont.getHeight()) / 2,
				Graphics.TOP | Graphics.LEFT);
		
		LotteryUtil.drawGrid(g, x + layoutSizes[0] * cellWidth, y + cellHeight, 1,
				30, cellWidth, cellHeight, 0xeaeaea, 0xcccccc);
		
		g.setColor(0);
		for (int i = 0; i < 30; i++) {
			// The BOTTOM anchor at y + 2*cellHeight aligns each number with the bottom of the
			// lower header row.
			g.drawString(String.valueOf(i + 1), x + layoutSizes[0] * cellWidth +
					(i + 1) * cellWidth - cellWidth / 2, y + 2
					* cellHeight,
					Graphics.BOTTOM |
					Graphics.HCENTER);
		}
	}
	
	/**
	 * Only Back is handled; it restores the screen passed to the constructor.
	 */
	public final void commandAction(Command c, Displayable d) {
		if(c == backCommand) {
			display.setCurrent(previous);
		} 
	}

}
