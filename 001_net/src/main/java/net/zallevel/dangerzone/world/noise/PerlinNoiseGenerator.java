package net.zallevel.dangerzone.world.noise;

import java.util.Random;

/**
 * Gradient (Perlin) noise in three dimensions. The permutation table is shuffled once from the
 * seed, so the same seed always gives the same noise, and noise3D only reads it, so any number of
 * threads may sample one generator at once.
 *
 * Octaves are summed with the frequency doubling and the weight multiplied by persistence at each
 * step; the sum is divided by the total weight, so the result stays roughly in [-amplitude,
 * amplitude].
 */
public class PerlinNoiseGenerator {
	private final int[] perm = new int[512];
	private final double frequency;
	private final double amplitude;
	private final int octaves;
	private final double persistence;

	public PerlinNoiseGenerator(Random random) {
		this(random, 1.0, 1.0, 1, 0.5);
	}

	public PerlinNoiseGenerator(long seed) {
		this(new Random(seed), 1.0, 1.0, 1, 0.5);
	}

	public PerlinNoiseGenerator(long seed, double frequency, double amplitude, int octaves, double persistence) {
		this(new Random(seed), frequency, amplitude, octaves, persistence);
	}

	private PerlinNoiseGenerator(Random random, double frequency, double amplitude, int octaves, double persistence) {
		this.frequency = frequency;
		this.amplitude = amplitude;
		this.octaves = Math.max(1, octaves);
		this.persistence = persistence;
		for (int i = 0; i < 256; i++) {
			perm[i] = i;
		}
		for (int i = 255; i > 0; i--) {
			int j = random.nextInt(i + 1);
			int t = perm[i];
			perm[i] = perm[j];
			perm[j] = t;
		}
		for (int i = 0; i < 256; i++) {
			perm[i + 256] = perm[i];
		}
	}

	public double noise3D(double x, double y, double z) {
		double total = 0.0;
		double weight = 1.0;
		double weights = 0.0;
		double f = frequency;
		for (int i = 0; i < octaves; i++) {
			total += noise(x * f, y * f, z * f) * weight;
			weights += weight;
			weight *= persistence;
			f *= 2.0;
		}
		return total / weights * amplitude;
	}

	private double noise(double x, double y, double z) {
		double fx = Math.floor(x), fy = Math.floor(y), fz = Math.floor(z);
		int X = (int) fx & 255, Y = (int) fy & 255, Z = (int) fz & 255;
		x -= fx;
		y -= fy;
		z -= fz;
		double u = fade(x), v = fade(y), w = fade(z);

		int a = perm[X] + Y, aa = perm[a] + Z, ab = perm[a + 1] + Z;
		int b = perm[X + 1] + Y, ba = perm[b] + Z, bb = perm[b + 1] + Z;

		return lerp(w,
				lerp(v, lerp(u, grad(perm[aa], x, y, z), grad(perm[ba], x - 1, y, z)),
						lerp(u, grad(perm[ab], x, y - 1, z), grad(perm[bb], x - 1, y - 1, z))),
				lerp(v, lerp(u, grad(perm[aa + 1], x, y, z - 1), grad(perm[ba + 1], x - 1, y, z - 1)),
						lerp(u, grad(perm[ab + 1], x, y - 1, z - 1), grad(perm[bb + 1], x - 1, y - 1, z - 1))));
	}

	private static double fade(double t) {
		return t * t * t * (t * (t * 6 - 15) + 10);
	}

	private static double lerp(double t, double a, double b) {
		return a + t * (b - a);
	}

	/**
	 * Dot product of the offset with one of twelve edge gradients picked by the hash.
	 */
	private static double grad(int hash, double x, double y, double z) {
		int h = hash & 15;
		double u = h < 8 ? x : y;
		double v = h < 4 ? y : (h == 12 || h == 14 ? x : z);
		return ((h & 1) == 0 ? u : -u) + ((h & 2) == 0 ? v : -v);
	}
}
