package unnamed;

import java.util.Random;

final class RandomPickTask extends Thread {
	private final RandomPickForm owner;
	RandomPickTask(RandomPickForm form) {
		this.owner = form;
		this.count = Integer.parseInt(RandomPickForm.getRedCountField(owner).getString());
		this.bonusCount = Integer.parseInt(RandomPickForm.getBlueCountField(owner).getString());
	}
	private int count;
	private int bonusCount;


	// Fills "end" more numbers from index "start"; on a duplicate, the rest is redrawn recursively.
	private void fillNumbers(String numArr[], int start, int end) {

		Random random = new Random();
		int i = start;
		int c = end;
		for (int n = 0; n < end; n++) {

			int num = Math.abs(random.nextInt(33)) + 1;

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
			StringBuffer buffer = new StringBuffer(200);

			Random random = new Random();
			int tempCount = count;
			if (RandomPickForm.getRedDan(owner).length() > 0 ) {
				tempCount +=
RandomPickForm.getRedDanList(owner).length;
			}

			for (int draw = 0; draw < 60; draw++) {

				buffer.delete(0, buffer.length());

				int number;
				for (int i = 0; i < tempCount; i++) {
					number = Math.abs(random.nextInt() % 33) + 1;
					if (number < 10) {
						buffer.append("0" + number + " ");
					} else {
						buffer.append(number + " ");
					}
				}

				buffer.append("|");

				for (int i = 0; i < bonusCount; i++) {
					number = Math.abs(random.nextInt() % 16) + 1;
					if (number < 10) {
						buffer.append("0" + number + " ");
					} else {
						buffer.append(number + " ");
					}
				}

				RandomPickForm.getBlankItem(owner).setText(buffer.toString());

				try {
					Thread.sleep(10);
				} catch (InterruptedException ex) {
				}
			}

			RandomPickForm.shufflePools(owner);

			String redRandoms[] = new String[count];
			String blueRandoms[] = new String[bonusCount];

			if (RandomPickForm.getRedDanList(owner) != null) {
				for (int i = 0; i < RandomPickForm.getRedDanList(owner).length; i++) {
					redRandoms[i] = RandomPickForm.getRedDanList(owner)[i];
				}
				fillNumbers(redRandoms, RandomPickForm.getRedDanList(owner).length,
						redRandoms.length - RandomPickForm.getRedDanList(owner).length);
			} else {
				for (int i = 0; i < count; i++) {
					if (RandomPickForm.getRedPool(owner)[i] < 10) {

						redRandoms[i] = "0" + RandomPickForm.getRedPool(owner)[i];
					} else {
						redRandoms[i] = String.valueOf(RandomPickForm.getRedPool(owner)[i]);
					}
				}

			}

			for (int i = 0; i < bonusCount; i++) {
				if (RandomPickForm.getBluePool(owner)[i] < 10) {
					blueRandoms[i] = "0" + String.valueOf(RandomPickForm.getBluePool(owner)[i]);
				} else {
					blueRandoms[i] = String.valueOf(RandomPickForm.getBluePool(owner)[i]);
				}

			}

			String[] sortRedRandoms = LotteryUtil.sortNumericStrings(redRandoms);
			String[] sortBlueRandoms = LotteryUtil.sortNumericStrings(blueRandoms);

			RandomPickForm.getRedField(owner).setString(LotteryUtil.joinWithSpaces(sortRedRandoms, ' '));
			RandomPickForm.getBlueField(owner).setString(LotteryUtil.joinWithSpaces(sortBlueRandoms, ' '));
			RandomPickForm.updateOrderSummary(owner);
			RandomPickForm.getBlankItem(owner).setText(
					RandomPickForm.getRedField(owner).getString() + "|" + RandomPickForm.getBlueField(owner).getString());

		} catch (Exception ex) {
		}
	}
}
