package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * Handles the yes/no confirm for deleting a saved record; "是" deletes it, reloads the owner's
 * entries if it was there and shows the owner, "否" only shows the owner again.
 */
final class DeleteRecordListener implements CommandListener {

	private final String recordKey;
	/**
	 * Supplies the store name, and is shown again after either answer.
	 */
	private final NumberPickerForm owner;

	DeleteRecordListener(NumberPickerForm owner, String recordKey) {
		this.owner = owner;
		this.recordKey = recordKey;
	}

	public final void commandAction(Command command, Displayable displayable) {
		// The commands are told apart only by their labels, so these strings must match the labels
		// on the confirm screen.
		if (command.getLabel().equals("是")) {
			// Deletes only if the record is still there, so a record that is already gone causes
			// no failure.
			if (RecordStoreUtil.removeEntry(this.recordKey, NumberPickerForm.getStoreName(this.owner))) {
				NumberPickerForm.reloadEntries(this.owner);
			}
			// The owner is shown whether or not anything was deleted.
			NumberPickerForm.showSelf(this.owner);
		}
		if (command.getLabel().equals("否")) {
			NumberPickerForm.showSelf(this.owner);
		}
	}
}
