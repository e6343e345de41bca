package com.wellafen.islamicclock;

import java.io.IOException;

/**
 * Lists the hand sets by their hour hands in "ClockHands/Hour"; a tap saves the hour, minute and
 * second hands of that set.
 */
public class DI_Choose_Clock_Hands extends DI_Choose_Asset {

	public DI_Choose_Clock_Hands() {
		super("Hands", "ClockHands/Hour", "clock_hands_");
	}

	@Override
	void save(int pos) throws IOException {
		prefmanager.setHours(encode("ClockHands/Hour/hour_" + (pos + 1) + ".png"));
		prefmanager.setMinutes(encode("ClockHands/Minute/min_" + (pos + 1) + ".png"));
		prefmanager.setSecond(encode("ClockHands/Second/sec_" + (pos + 1) + ".png"));
		prefmanager.setIsSetHands(true);
	}
}
