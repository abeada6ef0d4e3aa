package org.galdafen.dangerzonegame.dangerutils;

import java.util.concurrent.ThreadLocalRandom;

/**
 * Random numbers for the game and its generator threads.
 */
public class RNG {
	/**
	 * Inclusive at both ends, so randomInt(0, size - 1) picks an index and randomInt(0, 0) gives 0.
	 */
	public static int randomInt(int min, int max){
		return min + ThreadLocalRandom.current().nextInt(max - min + 1);
	}

	/**
	 * From min up to max; randomFloat(1f, 1f) gives exactly 1.
	 */
	public static float randomFloat(float min, float max){
		return min + ThreadLocalRandom.current().nextFloat() * (max - min);
	}
}
