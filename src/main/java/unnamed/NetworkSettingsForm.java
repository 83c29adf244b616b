package unnamed;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import midlet.HaiDaoCaiPiao;

/**
 * 网络设置
 */
public final class NetworkSettingsForm extends Form implements CommandListener
{
	private Display display;
	private Displayable previous;
	private static final Command backCommand = new Command("返回", Command.BACK,
	        1);
	private static final Command saveCommand = new Command("保存", Command.ITEM, 1);
	private ChoiceGroup netTypeGroup = new ChoiceGroup("网络类型",
	        ChoiceGroup.EXCLUSIVE, new String[] { "CMNET", "CMWAP", "OTHER" }, null);

	/**
	 * Opens the settings screen at once and preselects the stored NETTYPE; a missing or unknown
	 * value leaves the first option (CMNET) selected.
	 */
	public NetworkSettingsForm(Displayable previous) {
		super("网络设置");
		this.addCommand(backCommand);
		this.addCommand(saveCommand);
		this.append(netTypeGroup);
		this.setCommandListener(this);
		display = HaiDaoCaiPiao.display;
		display.setCurrent(this);
		this.previous = previous;
		// Entries in this store are "key:value" strings, as written on save.
		KeyValue kv = RecordStoreUtil.findEntry("NETTYPE", "HAIDAOSOFTINFO");
		if (kv != null) {
			for (int i = 0; i < netTypeGroup.size(); i++) {
				// The stored value must equal a label exactly to be preselected.
				if (netTypeGroup.getString(i).equals(kv.getValue())) {
					this.netTypeGroup.setSelectedIndex(i, true);
				}
			}
		}
	}

	public final void commandAction(Command c, Displayable p) {
		if (c == saveCommand) {
			// An EXCLUSIVE group always has one selection, so the index is valid.
			String value = netTypeGroup.getString(netTypeGroup.getSelectedIndex());
			// An existing entry is updated in place; otherwise it is appended as "NETTYPE:" plus
			// the value.
			if (!RecordStoreUtil.updateEntry("NETTYPE", value, "HAIDAOSOFTINFO")) {
				// The "NETTYPE:" prefix must match the key that findEntry and updateEntry look up.
				RecordStoreUtil.appendEntry("NETTYPE:" + value, "HAIDAOSOFTINFO");
			}
			LotteryUtil.showAlert("提示", "保存成功！", AlertType.INFO);
		} else if (c == backCommand) {
			this.display.setCurrent(previous);
		}
	}
}
