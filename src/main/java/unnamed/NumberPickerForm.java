/*
 * Lists the keys of every entry saved in the named record store, with the "无内容" placeholder when
 * the store is empty. Selecting a key opens a NumberListForm on that entry's value split at ";".
 * Delete asks for confirmation through a DeleteRecordListener, and the static helpers at the end
 * give such listeners the store name, a reload and a way back to this list. Back returns to the
 * previous screen.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import midlet.HaiDaoCaiPiao;

// 保存的号码列表
public final class NumberPickerForm extends List implements CommandListener {
	// 设置显示
	private Display display = HaiDaoCaiPiao.display;
	// 设置前一个显示
	private Displayable previousScreen;
	// 删除命令
	private static final Command deleteCommand = new Command("删除", Command.ITEM, 1);
	// 返回命令
	private static final Command backCommand = new Command("返回", Command.BACK, 1);
	// 记录存储名称
	private String storeName;
	// 标题
	private String title;
	// 保存的号码列表
	private KeyValue[] entries;

	public NumberPickerForm(Displayable previousScreen, String title, String storeName) {
		super(title, List.IMPLICIT);
		display.setCurrent(this);
		// 设置前一显示屏
		this.previousScreen = previousScreen;
		// 设置记录存储名称
		this.storeName = storeName;
		this.title = title;
		addCommand(deleteCommand);
		addCommand(backCommand);
		setCommandListener(this);
		loadEntries();
	}

	// 加载保存的号码列表
	private void loadEntries() {
		// readAll gives null both for an empty store and on failure; either case shows the
		// placeholder.
		entries = RecordStoreUtil.readAll(storeName);
		// The list is cleared first, so a reload after a delete does not duplicate items.
		deleteAll();
		if (entries != null && entries.length > 0) {
			for (int i = 0; i < entries.length; i++) {
				append(entries[i].getKey(), null);
			}
		} else {
			append("无内容", null);
			return;
		}
	}

	// 命令事件
	public final void commandAction(Command c, Displayable d) {
		if (c == List.SELECT_COMMAND) {
			// The placeholder is recognised by its text, so a saved key equal to "无内容" is also
			// treated as an empty list.
			if (size() <= 0 || getString(0).equals("无内容"))
				return;
			// Entries are matched by key, so with duplicate keys the first matching entry is
			// opened.
			String key = getString(getSelectedIndex());
			for (int i = 0; i < entries.length; i++) {
				if (entries[i].getKey().equals(key)) {
					new NumberListForm(this, title + " " + key + " 内容:", LotteryUtil.split(entries[i].getValue(), ";"), storeName);
					break;
				}
			}
		} else if (size() > 0 && c == deleteCommand && !getString(0).equals("无内容")) {
			String key = getString(getSelectedIndex());
			Alert alert = new Alert("确认", "确认删除此记录?", null, AlertType.CONFIRMATION);
			alert.setTimeout(Alert.FOREVER);
			alert.addCommand(new Command("是", Command.OK, 1));
			alert.addCommand(new Command("否", Command.CANCEL, 1));
			alert.setCommandListener(new DeleteRecordListener(this, key));
			// The two-argument setCurrent brings this list back once the alert is dismissed.
			display.setCurrent(alert, this);
		} else if (c == backCommand) {
			display.setCurrent(previousScreen);
		}
	}

	static String getStoreName(NumberPickerForm form) {
		return form.storeName;
	}

	static void reloadEntries(NumberPickerForm form) {
		form.loadEntries();
	}

	static void showSelf(NumberPickerForm form) {
		form.display.setCurrent(form);
	}
}
