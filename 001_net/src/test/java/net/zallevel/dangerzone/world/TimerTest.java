package net.zallevel.dangerzone.world;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TimerTest {

	@Test
	public void framesShareOutTheTicksDueAtTheTickRate() throws Exception {
		Timer timer = new Timer(20f);
		long start = System.nanoTime();
		int ticks = 0;
		while (System.nanoTime() - start < 500000000L) {
			Thread.sleep(7);
			timer.advanceTime();
			ticks += timer.ticks;
			assertTrue(timer.a >= 0f && timer.a < 1f);
			assertTrue(timer.fps > 0f);
		}
		// Half a second at 20 ticks a second, and what the last frame overslept.
		assertTrue("ticks " + ticks, ticks >= 9 && ticks <= 13);
	}
}
