package unnamed;

import java.util.Random;

final class RandomPickTask extends Thread {
	private final RandomPickForm owner;
	RandomPickTask(RandomPickForm form) {
		this.owner = form;
		this.count = Integer.parseInt(owner.getRedCountField().getString());
		this.bonusCount = Integer.parseInt(owner.getBlueCountField().getString());
	}
	private int count;
	private int bonusCount;


	// Fills "end" more numbers from index "start"; on a duplicate, the rest is redrawn recursively.
	private void fillNumbers(String numArr[], int start, int end) {

		Random random = new Random();
		int i = start;
		int c = end;
		for (int n = 0; n < end; n++) {

			int num = Math.abs(random.nextInt(32)) + 1;

			boolean truereq = false;
			for (int p = 0; p < i; p++) {
				if (num == Integer.parseInt(numArr[p])) {
					try {
						Thread.sleep(1);

					} catch (InterruptedException ex) {
					}
					fillNumbers(numArr, i, c);
					truereq = true;
					break;
				}
			}
			if (truereq) {
				break;
			} else {
				if (num < 10) {
					numArr[i] = "0" + num;
				} else {
					numArr[i] = String.valueOf(num);
				}
				i++;
				c--;
			}
		}

	}

	public final void run() {
		try {
			StringBuffer buffer;

			buffer = new StringBuffer(200);

			Random random = new Random();
			int tempCount = count;
			if (owner.getRedDan().length() > 0 ) {
				tempCount +=
owner.getRedDanList().length;
			}

			for (int draw = 0; draw < 60; draw++) {

				buffer.delete(0, buffer.length());

				int number;
				for (int i = 0; i < tempCount; i++) {
					number = Math.abs(random.nextInt() % 33);
					if (number < 10) {
						buffer.append("0" + number + " ");
					} else {
						buffer.append(number + " ");
					}
				}

				buffer.append("|");

				for (int i = 0; i < bonusCount; i++) {
					number = Math.abs(random.nextInt() % 16);
					if (number < 10) {
						buffer.append("0" + number + " ");
					} else {
						buffer.append(number + " ");
					}
				}

				owner.getBlankItem().setText(buffer.toString());

				try {
					Thread.sleep(10);
				} catch (InterruptedException ex) {
				}
			}

			owner.shufflePools();

			String redRandoms[] = new String[count];
			String blueRandoms[] = new String[bonusCount];

			if (owner.getRedDanList() != null) {
				for (int i = 0; i < owner.getRedDanList().length; i++) {
					redRandoms[i] = owner.getRedDanList()[i];
				}
				fillNumbers(redRandoms, owner.getRedDanList().length,
						redRandoms.length - owner.getRedDanList().length);
			} else {
				for (int i = 0; i < count; i++) {
					if (owner.getRedPool()[i] < 10) {

						redRandoms[i] = "0" + owner.getRedPool()[i];
					} else {
						redRandoms[i] = String.valueOf(owner.getRedPool()[i]);
					}
				}

			}

			for (int i = 0; i < bonusCount; i++) {
				if (owner.getBluePool()[i] < 10) {
					blueRandoms[i] = "0" + String.valueOf(owner.getBluePool()[i]);
				} else {
					blueRandoms[i] = String.valueOf(owner.getBluePool()[i]);
				}

			}

			String[] sortRedRandoms = LotteryUtil.sortNumericStrings(redRandoms);
			String[] sortBlueRandoms = LotteryUtil.sortNumericStrings(blueRandoms);

			owner.getRedField().setString(LotteryUtil.joinWithSpaces(sortRedRandoms, ' '));
			owner.getBlueField().setString(LotteryUtil.joinWithSpaces(sortBlueRandoms, ' '));
			owner.updateOrderSummary();
			owner.getBlankItem().setText(
					owner.getRedField().getString() + "|" + owner.getBlueField().getString());

		} catch (Exception ex) {
		}
	}
}
