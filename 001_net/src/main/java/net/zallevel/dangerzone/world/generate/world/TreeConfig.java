/*
 * Settings for one kind of small tree, read by Trees. The trunk height is picked from
 * minTrunkHeight to maxTrunkHeight inclusive, so max must not be below min. noiseOffset shifts
 * where the noise is sampled.
 */
package net.zallevel.dangerzone.world.generate.world;

public class TreeConfig 
{
	public final int logBlockID;
	public final int leavesBlockID;
	public final double noiseOffset;
	public final double probabilityThreshold;
	public final int minTrunkHeight;
	public final int maxTrunkHeight;
	
	public TreeConfig(int logBlockID, int leavesBlockID, double noiseOffset,
			double probabilityThreshold, int minTrunkHeight, int maxTrunkHeight) 
	{
		this.logBlockID = logBlockID;
		this.leavesBlockID = leavesBlockID;
		this.noiseOffset = noiseOffset;
		this.probabilityThreshold = probabilityThreshold;
		this.minTrunkHeight = minTrunkHeight;
		this.maxTrunkHeight = maxTrunkHeight;
	}
}
