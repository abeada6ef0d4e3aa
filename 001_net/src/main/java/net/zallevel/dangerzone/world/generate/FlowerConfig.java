/*
 * Holds one flower's block ID, plus the noise offset and threshold that generateFlowers uses to
 * decide where it appears.
 */
package net.zallevel.dangerzone.world.generate;

public class FlowerConfig {
    public int blockID;
    public double noiseOffset;
    public double probabilityThreshold;
    
    public FlowerConfig(int blockID, double noiseOffset, double probabilityThreshold) {
        this.blockID = blockID;
        this.noiseOffset = noiseOffset;
        this.probabilityThreshold = probabilityThreshold;
    }
}
