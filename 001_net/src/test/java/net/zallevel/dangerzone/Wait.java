package net.zallevel.dangerzone;

import static org.junit.Assert.fail;

import java.util.function.BooleanSupplier;

/** Waits for what another thread of the game does, up to four minutes. */
public class Wait {

	public static void until(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 4800; i++) {
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(50);
		}
		fail("timed out");
	}
}
