/*
 * Scrollable chart that shows one table row per loaded 3D record. Each row holds the issue, the
 * drawn number and derived statistics: sum, span, odd/even pattern and ratio, big/small pattern
 * and ratio, and mod-3 route pattern and ratio. The constructor loads the records in the order
 * chosen in Settings, sizes the cells from the header font and sets the content size that
 * ScrollCanvas scrolls. paint draws the title, then the table, then the header row last, so a
 * fixed header covers the rows scrolled beneath it.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

import midlet.HaiDaoCaiPiao;

public final class Param3DChart extends ScrollCanvas {
	/**
	 * One title per data column; the issue column is handled on its own and is not listed here.
	 */
	private String[] headers = { "开奖号", "和值", "跨度", "单双", "单双比", "大小", "大小比", "012路", "012路比" };
	/**
	 * Width in cells of each matching header column; together they span 25 cells.
	 */
	private static final int[] columnSpans = {3, 2, 2, 3, 3, 3, 3, 3, 3};
	private NumberRecord[] records;
	private int cellWidth, cellHeight;
	
	public Param3DChart(Displayable previous){
		this.previous = previous;
		display = HaiDaoCaiPiao.display;
		// The chart makes itself the current screen before its data is loaded.
		display.setCurrent(this);
		addCommand(backCommand);
		setCommandListener(this);
		
		LotteryLoader loader = new LotteryLoader();

		if (Settings.getOrderType() == 0) {
			records = loader.loadRecords(
					0);
		} else {
			records = loader.loadRecords(
					1);
		}
		
		// One cell is as wide as three digits in the header font; the height adds 3 pixels of
		// padding.
		cellWidth = headerFont.stringWidth("123");
		cellHeight = headerFont.getHeight() + 3;
		// The issue column takes 3 cells and the data columns 25, so the content is 28 cells wide.
		contentWidth = 3 * cellWidth;

		for (int i = 0; i < columnSpans.length; i++) {
			contentWidth += cellWidth * columnSpans[i];
		}
		
		// Room for the title area, the 30 grid rows drawn by drawTable and one header row.
		contentHeight = headerHeight + cellHeight * 3 * 10 + cellHeight;
	}

	protected final void paint(Graphics g) {
		g.setColor(0xFFEED5);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(0x036591);
		g.setFont(titleFont);
		String title = "3D参数图";
		g.drawString(
				title,
				originX
						+ (getWidth() - titleFont.stringWidth(title)) / 2,
				originY, Graphics.TOP | Graphics.LEFT);
		// The table starts one row below the title area, which leaves room for the header row.
		drawTable(g, records, originX, originY + headerHeight + cellHeight);
		
		// With no records, no header row is drawn at all.
		if(records.length > 0){	
			if((Settings.isHeadFixed())){
				if(originY >= 0){
					drawHeader(g, originX, originY + headerHeight);
				} else {
					// Once the chart is scrolled up past its top, a fixed header is pinned to the
					// top of the screen.
					drawHeader(g, originX, 0);
				}
			} else {
				drawHeader(g, originX, originY + headerHeight);
			}
		}
	}
	
	/**
	 * Draws a 30-row background grid, whatever the record count, then the issue column and the
	 * statistics columns on top of it.
	 */
	private void drawTable(Graphics g, NumberRecord[] records, int startX, int startY){
		// 表格背景固定画30行
		LotteryUtil.drawGrid(g, startX
				+ 0, startY,
				30,
				1, 3 * cellWidth, cellHeight,
				0xffffff, 0xcccccc);
		LotteryUtil.drawStripGrid(g, startX
				+ 3 * cellWidth, startY,
				30,
				cellWidth, cellHeight,
				columnSpans, 0xE0FFE0, 0xcccccc);
		
		g.setFont(labelFont);
		// The issues become a one-column table whose single column spans 3 cells.
		String[][] issues = new String[records.length][1];
		
		for (int i = 0; i < records.length; i++) {
			issues[i][0] = records[i].getIssue();
		}
		
		LotteryUtil.drawStringTable(g, startX, startY, issues, cellWidth, cellHeight, new int[]{3}, 0x666666);
		String[][] content = new String[records.length][columnSpans.length];		
		
		for (int j = 0; j < records.length; j++) {
			content[j][0] = "";

			for (int i = 0; i < records[j].getNumbers().length; i++) {
				// The digit strings are concatenated without separators, e.g. {"3","7","1"} gives
				// "371".
				content[j][0] += records[j].getNumbers()[i];
			}

			// Throws NumberFormatException if a number string is not an integer.
			int[] numbersInt = toInts(records[j]
					.getNumbers());
			content[j][1] = String
					.valueOf(LotteryUtil.sum(numbersInt));
			// Span is the largest digit minus the smallest, e.g. 3, 7, 1 gives sum 11 and span 6.
			content[j][2] = String
					.valueOf(LotteryUtil.max(numbersInt)
							- LotteryUtil.min(numbersInt));
			content[j][3] = LotteryUtil
					.toParityString(numbersInt);
			content[j][4] = LotteryUtil
					.countParity(numbersInt);
			content[j][5] = sizeLabel(numbersInt);
			content[j][6] = countBigSmall(numbersInt);
			content[j][7] = routeCodes(numbersInt);
			content[j][8] = routeRatio(numbersInt);
		}		
		
		LotteryUtil.drawStringTable(g, startX + 3*cellWidth, startY, content, cellWidth, cellHeight, columnSpans, 0x78CBFF);
	}
	
	public final void commandAction(Command cmd, Displayable disp) {
		if (cmd == backCommand) {
			display.setCurrent(previous);
		}
	}
	
	private static int[] toInts(String[] strings){
		int[] ints = new int[strings.length];
		
		for(int i = 0; i < strings.length; i++){
			ints[i] = Integer.parseInt(strings[i]);
		}
		
		return ints;
	}
	
	/**
	 * Digits 5 to 9 count as big and 0 to 4 as small, one character per digit.
	 */
	private static String sizeLabel(int[] numbers){
		String r = "";
		
		for(int i =0; i< numbers.length; i++){
			if (numbers[i] > 4) {
				r += "大";
			} else {
				r += "小";
			}
		}
		
		return r;
	}
	
	private static String countBigSmall(int[] numbers){	
		int bigCount = 0, smallCount = 0;
		
		for(int i = 0; i < numbers.length; i++){
			if (numbers[i] > 4) {
				bigCount++;
			} else {
				smallCount++;
			}
		}
		
		return String.valueOf(bigCount) + ":" + String.valueOf(smallCount); 
	}
	
	/**
	 * Maps each digit to its remainder modulo 3 through three lookup tables, e.g. {3, 7, 2} gives
	 * "012"; a value outside 0 to 9 matches no table and adds nothing, so the result can be
	 * shorter than the input.
	 */
	private static String routeCodes(int[] numbers){
		int[] route0Digits = {0, 3, 6, 9};
		int[] route1Digits = {1, 4, 7};
		int[] route2Digits = {2, 5, 8};
		String codes = "";
		
		for(int i = 0; i < numbers.length; i++){
			for(int j = 0; j < route0Digits.length; j++){
				if(numbers[i] == route0Digits[j]){
					codes += "0";
					break;
				}
			}
			
			for(int j = 0; j < route1Digits.length; j++){
				if(numbers[i] == route1Digits[j]){
					codes += "1";
					break;
				}
			}
			
			for(int j = 0; j < route2Digits.length; j++){
				if(numbers[i] == route2Digits[j]){
					codes += "2";
					break;
				}
			}
		}
		
		return codes;
	}
	
	/**
	 * Counts the route codes and reports them in the order 0:1:2, e.g. "012" gives "1:1:1" and
	 * "000" gives "3:0:0".
	 */
	private String routeRatio(int[] numbers){
		String codes = routeCodes(numbers);
		int route1Count = 0, route2Count = 0, route0Count = 0;
		int route;
		
		for(int i = 0; i < codes.length(); i++){
			route = Integer.parseInt(codes.substring(i, i+1));
			if(route == 0){
				route0Count++;
			} else if (route == 1){
				route1Count++;
			} else if (route == 2){
				route2Count++;
			}
		}
		
		return String.valueOf(route0Count) + ":" + String.valueOf(route1Count) + ":" + String.valueOf(route2Count);
	}
	
	/**
	 * Draws the header row in grey with white lines; the issue label is centred horizontally and
	 * vertically in its 3-cell-wide cell.
	 */
	private void drawHeader(Graphics g, int startX, int startY) {
		LotteryUtil.drawGrid(g, startX
				+ 0, startY, 1, 1,
				3 * cellWidth, cellHeight, 0xDBDBDB, 0xffffff);
		LotteryUtil.drawStripGrid(g, startX + 3 * cellWidth, startY, 1, cellWidth, cellHeight, columnSpans, 0xDBDBDB, 0xffffff);
		String cellText = "期 号";
		g.setColor(0x000000);
		g.setFont(headerFont);
		int fontWidth = g.getFont().stringWidth(cellText);
		int issueWidth = 3 * cellWidth;
		g.drawString(cellText, startX + (issueWidth - fontWidth) / 2,
				startY + (cellHeight - g.getFont().getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
		LotteryUtil.drawStringRow(g, startX + 3 * cellWidth, startY, headers, cellWidth, cellHeight, columnSpans, 0x000000);
	}
}
