/*
 * Runs a random pick as a background thread for a RandomPickForm. It reads the red and blue counts
 * when it is constructed. run shows a short animation of throwaway numbers, then builds the real
 * pick. Red numbers are any dan numbers followed by fresh unique draws, or else the head of the
 * form's red pool after shufflePools. Blue numbers come from the head of the blue pool. Both lists
 * are zero-padded, sorted, joined with spaces and written back into the form's fields and
 * animation item.
 */
package unnamed;

import java.util.Random;

final class RandomPickTask extends Thread {
	private final RandomPickForm owner;
	RandomPickTask(RandomPickForm form) {
		this.owner = form;
		// The counts are parsed here, on the constructing thread, so non-numeric field text throws
		// from the constructor before the thread exists.
		this.redCount = Integer.parseInt(RandomPickForm.getRedCountField(owner).getString());
		this.blueCount = Integer.parseInt(RandomPickForm.getBlueCountField(owner).getString());
	}
	private int redCount;
	private int blueCount;


	// Fills "remaining" more numbers from index "start"; a duplicate redraws the rest recursively.
	private void fillNumbers(String numArr[], int start, int remaining) {

		Random random = new Random();
		int nextIndex = start;
		int stillNeeded = remaining;
		for (int n = 0; n < remaining; n++) {

			// nextInt(33) yields 0–32, so num is in 1–33.
			int num = Math.abs(random.nextInt(33)) + 1;

			boolean duplicate = false;
			// Only the slots filled so far are checked, which includes any dan numbers placed
			// before start.
			for (int p = 0; p < nextIndex; p++) {
				if (num == Integer.parseInt(numArr[p])) {
					try {
						Thread.sleep(1);

					} catch (InterruptedException ex) {
					}
					// The recursive call fills the stillNeeded slots from nextIndex with its own
					// new Random, and the break ends this loop. For example, with start 2 and
					// remaining 4, a repeat on the third draw leaves nextIndex 4, so the recursion
					// fills slots 4 and 5.
					fillNumbers(numArr, nextIndex, stillNeeded);
					duplicate = true;
					break;
				}
			}
			if (duplicate) {
				break;
			} else {
				// Zero-padding keeps every entry two characters long, e.g. 7 becomes "07".
				if (num < 10) {
					numArr[nextIndex] = "0" + num;
				} else {
					numArr[nextIndex] = String.valueOf(num);
				}
				nextIndex++;
				stillNeeded--;
			}
		}

	}

	public final void run() {
		try {
			StringBuffer buffer = new StringBuffer(200);

			Random random = new Random();
			// The animation shows the dan numbers on top of redCount only when the dan text is
			// non-empty.
			int picksShown = redCount;
			if (RandomPickForm.getRedDan(owner).length() > 0 ) {
				picksShown +=
RandomPickForm.getRedDanList(owner).length;
			}

			// There are 60 frames with at least 10 ms of sleep each, so the animation runs for at
			// least 0.6 s before the real pick.
			for (int draw = 0; draw < 60; draw++) {

				buffer.delete(0, buffer.length());

				int number;
				for (int i = 0; i < picksShown; i++) {
					// Taking the absolute value of the remainder maps any int to 0–32, so red is
					// 1–33; the blue line below gives 1–16.
					number = Math.abs(random.nextInt() % 33) + 1;
					if (number < 10) {
						buffer.append("0" + number + " ");
					} else {
						buffer.append(number + " ");
					}
				}

				buffer.append("|");

				for (int i = 0; i < blueCount; i++) {
					number = Math.abs(random.nextInt() % 16) + 1;
					if (number < 10) {
						buffer.append("0" + number + " ");
					} else {
						buffer.append(number + " ");
					}
				}

				RandomPickForm.getAnimationItem(owner).setText(buffer.toString());

				try {
					Thread.sleep(10);
				} catch (InterruptedException ex) {
				}
			}

			RandomPickForm.shufflePools(owner);

			String redRandoms[] = new String[redCount];
			String blueRandoms[] = new String[blueCount];

			// The dan numbers fill the first slots unchanged, and fillNumbers draws only the rest,
			// avoiding repeats of them.
			if (RandomPickForm.getRedDanList(owner) != null) {
				for (int i = 0; i < RandomPickForm.getRedDanList(owner).length; i++) {
					redRandoms[i] = RandomPickForm.getRedDanList(owner)[i];
				}
				fillNumbers(redRandoms, RandomPickForm.getRedDanList(owner).length,
						redRandoms.length - RandomPickForm.getRedDanList(owner).length);
			} else {
				// The first redCount entries of the red pool are used as they stand after
				// shufflePools.
				for (int i = 0; i < redCount; i++) {
					if (RandomPickForm.getRedPool(owner)[i] < 10) {

						redRandoms[i] = "0" + RandomPickForm.getRedPool(owner)[i];
					} else {
						redRandoms[i] = String.valueOf(RandomPickForm.getRedPool(owner)[i]);
					}
				}

			}

			for (int i = 0; i < blueCount; i++) {
				if (RandomPickForm.getBluePool(owner)[i] < 10) {
					blueRandoms[i] = "0" + String.valueOf(RandomPickForm.getBluePool(owner)[i]);
				} else {
					blueRandoms[i] = String.valueOf(RandomPickForm.getBluePool(owner)[i]);
				}

			}

			// The lists are sorted only after all numbers are chosen, so the dan numbers do not
			// stay in front.
			String[] sortRedRandoms = LotteryUtil.sortNumericStrings(redRandoms);
			String[] sortBlueRandoms = LotteryUtil.sortNumericStrings(blueRandoms);

			RandomPickForm.getRedField(owner).setString(LotteryUtil.joinWithSpaces(sortRedRandoms, ' '));
			RandomPickForm.getBlueField(owner).setString(LotteryUtil.joinWithSpaces(sortBlueRandoms, ' '));
			// Any exception thrown in this block ends the task silently, leaving whatever text was
			// last set.
			RandomPickForm.updateOrderSummary(owner);
			RandomPickForm.getAnimationItem(owner).setText(
					RandomPickForm.getRedField(owner).getString() + "|" + RandomPickForm.getBlueField(owner).getString());

		} catch (Exception ex) {
		}
	}
}
