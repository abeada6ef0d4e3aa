/*
 * Holds the fixed settings for one kind of tree: the log and leaves block IDs, a noise offset, a
 * probability threshold and a trunk height range. It matches GreatTreeConfig without the trunk
 * width and canopy radius fields. The string constructor resolves the block names through
 * Blocks.getBlockID and delegates to the int constructor.
 */
package net.zallevel.dangerzone.world.generate;

import net.zallevel.dangerzone.block.Blocks;

public class TreeConfig {

    public final int logBlockID;
    public final int leavesBlockID;
    public final double noiseOffset;
    public final double probabilityThreshold;
    public final int minTrunkHeight;
    public final int maxTrunkHeight;
    
    public TreeConfig(int logBlockID, int leavesBlockID, double noiseOffset, double probabilityThreshold, 
    				  int minTrunkHeight, int maxTrunkHeight) {
        this.logBlockID = logBlockID;
        this.leavesBlockID = leavesBlockID;
        this.noiseOffset = noiseOffset;
        this.probabilityThreshold = probabilityThreshold;
        this.minTrunkHeight = minTrunkHeight;
        this.maxTrunkHeight = maxTrunkHeight;
    }

    public TreeConfig(String logBlockName, String leavesBlockName, double noiseOffset, double probabilityThreshold, 
    				  int minTrunkHeight, int maxTrunkHeight) {
        this(Blocks.getBlockID(logBlockName), Blocks.getBlockID(leavesBlockName), 
             noiseOffset, probabilityThreshold, minTrunkHeight, maxTrunkHeight);
    }
}
