/*
 * An abstract base form for number-picking screens, with a shared main-menu command. Subclasses
 * fill their list through setNumbers. saveSelection copies a choice group's rows into an array for
 * SaveRecordForm, and an empty group gets an error alert instead.
 */
package unnamed;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;

public abstract class NumberSelectForm extends Form {

	protected static final Command mainDirCommand = new Command("主目录", Command.ITEM, 1);

	public NumberSelectForm(String title) {
		super(title);
	}

	public abstract void setNumbers(String[] numbers);

	public final void saveSelection(ChoiceGroup list, String storeKey) {
		if (list.size() == 0) {
			LotteryUtil.showAlert("已选号码不能为空", "请先选号然后将号码添加到已选号码中再进行保存！", AlertType.ERROR);
			return;
		}
		String[] numbers = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			numbers[i] = list.getString(i);
		}
		// Every row of the group is saved, not only the checked ones.
		new SaveRecordForm(this, storeKey, numbers);
	}
}
