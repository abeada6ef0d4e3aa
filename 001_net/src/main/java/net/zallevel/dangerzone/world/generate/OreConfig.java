/*
 * Bundles one ore's block ID, noise threshold, probability and vein size range; unlike the tree
 * configs, its fields are public and can be changed after construction.
 */
package net.zallevel.dangerzone.world.generate;

public class OreConfig {

    public int blockID;
    public double noiseThreshold;
    public double probability;
    public int minVeinSize;
    public int maxVeinSize;
    
    public OreConfig(int blockID, double noiseThreshold, double probability, int minVein, int maxVein) {
        this.blockID = blockID;
        this.noiseThreshold = noiseThreshold;
        this.probability = probability;
        this.minVeinSize = minVein;
        this.maxVeinSize = maxVein;
    }
}
