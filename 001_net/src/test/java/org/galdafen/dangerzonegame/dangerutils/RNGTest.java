package org.galdafen.dangerzonegame.dangerutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RNGTest {

	@Test
	public void bothEndsAreIncluded() {
		assertEquals(0, RNG.randomInt(0, 0));
		assertEquals(1F, RNG.randomFloat(1F, 1F), 0F);
		boolean low = false, high = false;
		for (int i = 0; i < 1000; i++) {
			int n = RNG.randomInt(3, 4);
			assertTrue(n == 3 || n == 4);
			low |= n == 3;
			high |= n == 4;
			float f = RNG.randomFloat(0.8F, 1.2F);
			assertTrue(f >= 0.8F && f <= 1.2F);
		}
		assertTrue(low && high);
	}
}
