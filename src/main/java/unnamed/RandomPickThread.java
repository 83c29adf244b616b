package unnamed;

import java.util.Random;

/**
 * Worker that animates random numbers in the animation item, then writes a sorted pick of count
 * numbers into the number field.
 */
final class RandomPickThread extends Thread {
    private int count;
    private final PickToolForm owner;

    RandomPickThread(PickToolForm owner) {
        this.owner = owner;
        // Throws NumberFormatException here, in the constructor, if the count field is not an
        // integer.
        this.count = Integer.parseInt(PickToolForm.getCountField(this.owner).getString());
    }

    // Reshuffles until none of the dan numbers is among the first 12 numbers of the shuffled pool.
    private void avoidConflicts() {
        // Each recursive call reshuffles first, so the check below always tests a fresh order.
        PickToolForm.shufflePool(owner);
        if (PickToolForm.getDanNumbers(owner) == null || PickToolForm.getDanNumbers(owner).length == 0) return;
        for (int i = 0; i < PickToolForm.getDanNumbers(owner).length; i++) {
            boolean found = false;
            // Assumes the number pool holds at least 12 entries.
            for (int j = 0; j < 12; j++) {
                if (Integer.parseInt(PickToolForm.getDanNumbers(owner)[i]) == PickToolForm.getNumberPool(owner)[j]) {
                    found = true;
                    break;
                }
            }
            if (found) {
                // Recurses with no depth limit; the break stops the outer loop once a reshuffle
                // happened.
                avoidConflicts();
                break;
            }
        }
    }

    // Fills the remaining slots with random numbers; on a duplicate it restarts from the current position.
    private void fillRandomNumbers(String[] numbers, int filled, int remaining) {
        Random rand = new Random();
        int nextIndex = filled;
        int stillNeeded = remaining;
        for (int i = 0; i < remaining; i++) {
            // nextInt(30) is already non-negative, so values range 1..30.
            int value = 1 + Math.abs(rand.nextInt(30));
            for (int j = 0; j < nextIndex; j++) {
                if (value == Integer.parseInt(numbers[j])) {
                    // The 1 ms pause before retrying is the only delay; the InterruptedException
                    // is swallowed.
                    try { Thread.sleep(1L); } catch (InterruptedException e) {}
                    // Restarts from the current slot with the current remaining count, so earlier
                    // accepted values are kept.
                    fillRandomNumbers(numbers, nextIndex, stillNeeded);
                    return;
                }
            }
            // Two-digit padding, e.g. 7 becomes "07", matching the dan-number format.
            if (value < 10) {
                numbers[nextIndex] = new StringBuffer().append("0").append(value).toString();
            } else {
                numbers[nextIndex] = String.valueOf(value);
            }
            nextIndex++;
            stillNeeded--;
        }
    }

    public final void run() {
        try {
            StringBuffer display = new StringBuffer(200);
            Random rand = new Random();

            int picksNeeded = this.count;
            // With dan numbers present, the animation shows count plus the dan count values
            // per frame.
            if (PickToolForm.getDanDigits(this.owner).length() > 0) {
                picksNeeded = this.count + PickToolForm.getDanNumbers(this.owner).length;
            }

            // 60 frames at roughly 10 ms each give a short visual spin before the real pick.
            for (int cycle = 0; cycle < 60; cycle++) {
                display.delete(0, display.length());
                for (int i = 0; i < picksNeeded; i++) {
                    // abs of nextInt() % 30 lies in 0..29, so the animation shows 1..30, as the
                    // final pick does.
                    int val = Math.abs(rand.nextInt() % 30) + 1;
                    if (val < 10) {
                        display.append(new StringBuffer().append("0").append(val).append(" ").toString());
                    } else {
                        display.append(new StringBuffer().append(val).append(" ").toString());
                    }
                }
                PickToolForm.getAnimationItem(this.owner).setText(display.toString());
                try { Thread.sleep(10L); } catch (InterruptedException e) {}
            }

            avoidConflicts();

            // Dan numbers are copied into the first slots, so the array of length count must hold
            // them all.
            String[] pickStrings = new String[this.count];
            if (PickToolForm.getDanNumbers(this.owner) != null) {
                for (int i = 0; i < PickToolForm.getDanNumbers(this.owner).length; i++) {
                    pickStrings[i] = PickToolForm.getDanNumbers(this.owner)[i];
                }
                fillRandomNumbers(pickStrings, PickToolForm.getDanNumbers(this.owner).length,
                        pickStrings.length - PickToolForm.getDanNumbers(this.owner).length);
            } else {
                for (int i = 0; i < this.count; i++) {
                    // Without dan numbers, the first count numbers of the pool become the pick
                    // directly.
                    if (PickToolForm.getNumberPool(this.owner)[i] < 10) {
                        pickStrings[i] = new StringBuffer().append("0").append(PickToolForm.getNumberPool(this.owner)[i]).toString();
                    } else {
                        pickStrings[i] = String.valueOf(PickToolForm.getNumberPool(this.owner)[i]);
                    }
                }
            }

            pickStrings = LotteryUtil.sortNumericStrings(pickStrings);
            PickToolForm.getNumberField(this.owner).setString(LotteryUtil.joinWithSpaces(pickStrings, ' '));
            PickToolForm.updateCountItem(this.owner);
            PickToolForm.getAnimationItem(this.owner).setText(PickToolForm.getNumberField(this.owner).getString());
        } catch (Exception e) {
            // ignore
        }
    }
}
