package com.wellafen.islamicclock;

import java.io.IOException;

/**
 * Lists the backgrounds in the "Background" asset folder; a tap saves "Background/bgN.png".
 */
public class DI_Choose_Background extends DI_Choose_Asset {

	public DI_Choose_Background() {
		super("Background", "Background", "background_");
	}

	@Override
	void save(int pos) throws IOException {
		prefmanager.setClockBackground(encode("Background/bg" + (pos + 1) + ".png"));
		prefmanager.setIsSetBackground(true);
	}
}
