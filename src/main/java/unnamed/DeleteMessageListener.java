/*
 * Answers the delete-confirmation prompt for a MessageDetailForm: "是" removes the form's record
 * from the "HAIDAOMeesage" store, refreshes the inbox label and message list, and returns to the
 * form's return screen; "否" redisplays the form.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import midlet.HaiDaoCaiPiao;
import midlet.MainMenu;

final class DeleteMessageListener implements CommandListener {
	private final MessageDetailForm form;

	DeleteMessageListener(MessageDetailForm form){
		this.form = form;
	}
	public final void commandAction(Command c, Displayable d) {
		// Commands are matched by label text, so a command with any other label does nothing.
		if (c.getLabel().equals("是")) {
			RecordStoreUtil.removeEntry(
					MessageDetailForm.getRecordKey(this.form), "HAIDAOMeesage");
			MainMenu.refreshInboxLabel();
			MessageListScreen.loadMessages();
			this.form.display.setCurrent(this.form.returnScreen);
		}
		if (c.getLabel().equals("否")) {
			HaiDaoCaiPiao.display.setCurrent(this.form);
		}
	}
}
