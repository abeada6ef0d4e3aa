package net.zallevel.dangerzone.world;

/**
 * Game clock. Each advanceTime call adds the real time since the last call, counted in ticks, and
 * hands out the whole ticks due in ticks; the fraction left over is partialTick, which the
 * renderer interpolates with.
 */
public class Timer {
	/**
	 * More real time than this between two calls is dropped, so a long stall doesn't run a burst
	 * of ticks.
	 */
	private static final long MAX_NS_PER_UPDATE = 1000000000L;
	private static final int MAX_TICKS_PER_UPDATE = 100;

	private final float ticksPerSecond;
	private long lastTime;
	private double passedTicks;

	public int ticks;
	public float partialTick;
	public float fps;

	public Timer(float ticksPerSecond) {
		this.ticksPerSecond = ticksPerSecond;
		this.lastTime = System.nanoTime();
	}

	public void advanceTime() {
		long now = System.nanoTime();
		long passedNs = now - lastTime;
		lastTime = now;
		if (passedNs < 0L) passedNs = 0L;
		if (passedNs > MAX_NS_PER_UPDATE) passedNs = MAX_NS_PER_UPDATE;
		if (passedNs > 0L) fps = (float) (1.0E9 / passedNs);

		passedTicks += passedNs * (double) ticksPerSecond / 1.0E9;
		ticks = (int) passedTicks;
		if (ticks > MAX_TICKS_PER_UPDATE) ticks = MAX_TICKS_PER_UPDATE;
		passedTicks -= ticks;
		// The backlog above the cap is dropped rather than carried.
		if (passedTicks >= 1.0) passedTicks = 0.0;
		partialTick = (float) passedTicks;
	}
}
