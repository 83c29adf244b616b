/*
 * Shows a form where the user edits three chart settings: sort order, whether the header stays
 * fixed, and scroll speed. The constructor builds the items, makes the form current at once and
 * preloads each item from Settings. Save writes order and header through Settings and stores the
 * speed as a keyed entry in the "HAIDAOSOFTINFO" record store, then shows a confirmation alert.
 * Back returns to the screen passed in.
 */
package unnamed;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;

import midlet.HaiDaoCaiPiao;

/**
 * 图表设置
 */
public final class ChartSettingsForm extends Form implements CommandListener
{
	private Display display;
	private Displayable parentScreen;
	private static final Command backCommand = new Command("返回", Command.BACK,
	        1);
	private static final Command saveCommand = new Command("保存", Command.ITEM, 1);
	private ChoiceGroup sortGroup = new ChoiceGroup("排序方式",
	        ChoiceGroup.EXCLUSIVE, new String[] { "正序", "逆序" }, null);
	private ChoiceGroup headerGroup = new ChoiceGroup("固定表头",
	        ChoiceGroup.EXCLUSIVE, new String[] { "是", "否" }, null);
	/**
	 * Interactive gauge with range 0 to 150; MIDP clamps any stored speed outside that range when
	 * it is set.
	 */
	private Gauge scrollSpeedGauge = new Gauge("图表滚动速度", true, 150, 40);

	public ChartSettingsForm(Displayable parentScreen) {
		super("图表设置");
		this.addCommand(backCommand);
		this.addCommand(saveCommand);
		this.append(sortGroup);
		this.append(headerGroup);
		this.append(scrollSpeedGauge);
		this.setCommandListener(this);
		display = HaiDaoCaiPiao.display;
		// Constructing the form is enough to display it; callers need no separate setCurrent.
		display.setCurrent(this);
		this.parentScreen = parentScreen;
		// Order type 0 selects the first choice; any other stored value selects the second.
		if (Settings.getOrderType() == 0) {
			this.sortGroup.setSelectedIndex(0, true);
		} else {
			this.sortGroup.setSelectedIndex(1, true);
		}
		if (Settings.isHeadFixed()) {
			this.headerGroup.setSelectedIndex(0, true);
		} else {
			this.headerGroup.setSelectedIndex(1, true);
		}
		this.scrollSpeedGauge.setValue(Settings.getScrollSpeed());
	}

	public final void commandAction(Command c, Displayable p) {
		if (c == saveCommand) {
			// Index 0 saves 0 and anything else saves 1, mirroring the load mapping.
			if (this.sortGroup.isSelected(0)) {
				Settings.setOrderType(0);
			} else {
				Settings.setOrderType(1);
			}
			if (this.headerGroup.isSelected(0)) {
				Settings.setHeadFixed(true);
			} else {
				Settings.setHeadFixed(false);
			}
			int speed = this.scrollSpeedGauge.getValue();
			KeyValue speedEntry = RecordStoreUtil
			        .findEntry("SCORLLSPEED", "HAIDAOSOFTINFO");
			// A null result means no entry exists yet, so one must be created.
			if (speedEntry != null) {
				// 存在
				RecordStoreUtil.updateEntry("SCORLLSPEED", String.valueOf(speed),
				        "HAIDAOSOFTINFO");
			} else {
				// When the record is missing the key is cleared first, and the value is then appended
				// in the form "SCORLLSPEED:" plus the speed.
				RecordStoreUtil.removeEntry("SCORLLSPEED", "HAIDAOSOFTINFO");
				RecordStoreUtil.appendEntry("SCORLLSPEED:" + speed,
				        "HAIDAOSOFTINFO");
			}
			LotteryUtil.showAlert("提示", "保存成功！", AlertType.INFO);
		} else if (c == backCommand) {
			// Leaving discards unsaved changes, since values are written only on save.
			this.display.setCurrent(parentScreen);
		}
	}
}
