/*
 * Forwards random numbers to one shared java.util.Random and trig calls to Math.cos and Math.sin.
 */
package wrappers;

import java.util.Random;

public class Fastmath {
	private static Random r=new Random();
	public static int nextInt(int bounds) { return r.nextInt(bounds); }
	public static float nextFloat() { return r.nextFloat(); }
	public static double cos(double rads) { return Math.cos(rads); }
	public static double sin(double rads) { return Math.sin(rads); }
}
