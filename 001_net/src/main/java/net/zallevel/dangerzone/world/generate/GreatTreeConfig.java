/*
 * Holds the fixed settings for one kind of large tree: the log and leaves block IDs, a noise
 * offset, a probability threshold, a trunk height range, a trunk width and a canopy radius range.
 * All fields are final and set once by a constructor. The string constructor looks both block
 * names up with Blocks.getBlockID and hands the IDs to the int constructor.
 */
package net.zallevel.dangerzone.world.generate;

import net.zallevel.dangerzone.block.Blocks;

public class GreatTreeConfig {

    public final int logBlockID;
    public final int leavesBlockID;
    public final double noiseOffset;
    public final double probabilityThreshold;
    public final int minTrunkHeight;
    public final int maxTrunkHeight;
    public final int trunkWidth;
    public final int minCanopyRadius;
    public final int maxCanopyRadius;
    
    public GreatTreeConfig(int logBlockID, int leavesBlockID, double noiseOffset, double probabilityThreshold, 
    					   int minTrunkHeight, int maxTrunkHeight, int trunkWidth, int minCanopyRadius, int maxCanopyRadius) {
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

    /**
     * The block IDs are looked up once, when the object is built, not each time the config is
     * read.
     */
    public GreatTreeConfig(String logBlockName, String leavesBlockName, double noiseOffset, double probabilityThreshold, 
    					   int minTrunkHeight, int maxTrunkHeight, int trunkWidth, int minCanopyRadius, int maxCanopyRadius) {
        this(Blocks.getBlockID(logBlockName), Blocks.getBlockID(leavesBlockName), 
             noiseOffset, probabilityThreshold, minTrunkHeight, maxTrunkHeight, trunkWidth,
        	 minCanopyRadius, maxCanopyRadius);
    }
}
