/*
 * Settings for one kind of large tree, read by Trees. The trunk is a trunkWidth by trunkWidth
 * square of logs. Its height is chosen from minTrunkHeight to maxTrunkHeight inclusive, so max
 * must not be below min. maxCanopyRadius shapes the lower two leaf layers and minCanopyRadius the
 * upper three. probabilityThreshold is the per-column chance of an attempt.
 */
package net.zallevel.dangerzone.world.generate.world;

public class GreatTreeConfig 
{
	public final int logBlockID;
	public final int leavesBlockID;
	public final double noiseOffset;
	public final double probabilityThreshold;
	public final int minTrunkHeight;
	public final int maxTrunkHeight;
	public final int trunkWidth; // Width of the trunk in blocks
	public final int minCanopyRadius; // Minimum radius of the canopy
	public final int maxCanopyRadius; // Maximum radius of the canopy
	
	public GreatTreeConfig(int logBlockID, int leavesBlockID, double noiseOffset, double probabilityThreshold,
			int minTrunkHeight, int maxTrunkHeight, int trunkWidth, int minCanopyRadius, int maxCanopyRadius)
	{
		this.logBlockID = logBlockID;
		this.leavesBlockID = leavesBlockID;
		this.noiseOffset = noiseOffset;
		this.probabilityThreshold = probabilityThreshold;
		this.minTrunkHeight = minTrunkHeight;
		this.maxTrunkHeight = maxTrunkHeight;
		this.trunkWidth = trunkWidth;
		this.minCanopyRadius = minCanopyRadius;
		this.maxCanopyRadius = maxCanopyRadius;
		
	}

}
