/*
 * Base type for chunk generators, which subclasses fill in through generateChunk. Its static
 * helpers only append a config to the list the caller passes, or a generator to the static
 * World.worldGenerators collection, so registrations build up across calls.
 */
package net.zallevel.dangerzone.world.generate;

import java.util.List;

import net.zallevel.dangerzone.world.World;
import net.zallevel.dangerzone.world.chunk.WorldChunk;

public abstract class WorldGenerator {
	public WorldGenerator(long seed, BiomeType biomeForm) {

    }
	
	public abstract void generateChunk(WorldChunk chunk, int chunkX, int chunkY, int chunkZ, long seed, int chunkHeight);
   
    public static void addTree(List<TreeConfig> treeConfig, TreeConfig config) {
        treeConfig.add(config);
    }
    
    public static void addBigTree(List<GreatTreeConfig> bigTreeConfig, GreatTreeConfig config) {
        bigTreeConfig.add(config);
    }

    public static void addFlower(List<FlowerConfig> flowerConfig, FlowerConfig config) {
        flowerConfig.add(config);
    }
    
    public static void addWorldGenerator(WorldGenerator wg) {
    	World.worldGenerators.add(wg);
    }
}
