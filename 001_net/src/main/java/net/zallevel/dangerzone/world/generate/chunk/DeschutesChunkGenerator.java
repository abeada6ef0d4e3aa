/*
 * Builds a flat world of fixed layers with no noise or random draws, then adds Deschutes trees and
 * a brush hog dungeon for each chunk when decorate runs. generateChunk lays stone, dirt and a
 * grass top at world y 1 plus a black strip. decorate passes each chunk's block coordinates to
 * Trees and Dungeons.
 */
package net.zallevel.dangerzone.world.generate.chunk;

import net.zallevel.dangerzone.block.Blocks;
import net.zallevel.dangerzone.world.World;
import net.zallevel.dangerzone.world.generate.BiomeType;
import net.zallevel.dangerzone.world.chunk.Chunk;
import net.zallevel.dangerzone.world.dimension.Dimension;
import net.zallevel.dangerzone.world.generate.Dungeons;
import net.zallevel.dangerzone.world.generate.Trees;

/**
 * The Deschutes Chunk Generator. Inherits from the original
 * Dangerzone chunk generator.
 */
public class DeschutesChunkGenerator extends DZ2ChunkGenerator {
	
	Trees trees;
	Dungeons dungeons;
	
	//--------------------------------------------------------------------------------------------------------------
	/**
	 * Create a new generator with the given world seed.
	 * 
	 * @param worldSeed the world seed
	 */
	public DeschutesChunkGenerator(long worldSeed) {
		// DEFAULT makes the parent build its noise and feature generators, though generateChunk
		// here uses none of them.
		super(worldSeed, BiomeType.DEFAULT);
        trees = new Trees();
        dungeons = new Dungeons();
	}

    //--------------------------------------------------------------------------------------------------------------
    // Generate the chunk at the given X, Y, Z in the world
    //--------------------------------------------------------------------------------------------------------------
    @Override
    public void generateChunk(World w, Chunk chunk, int chunkX, int chunkY, int chunkZ, long worldSeed, int chunkHeight) {
        final int minX = chunkX * Chunk.CHUNK_SIZE;
        final int minY = chunkY * Chunk.CHUNK_SIZE;

        for (int lx = 0; lx < Chunk.CHUNK_SIZE; lx++) {
            for (int lz = 0; lz < Chunk.CHUNK_SIZE; lz++) {
                for (int ly = 0; ly < Chunk.CHUNK_SIZE; ly++) {
                    final int wx = minX + lx;
                    final int wy = minY + ly;


                    // The surface is fixed at y 1: stone at y -3 and below, dirt from -2 to 0,
                    // grass at 1, and nothing written above.
                    int terrainHeight = 1;

                    if (wy <= terrainHeight - 4) {
                        chunk.setBlock(lx, ly, lz, Blocks.stone.blockID);
                    } else if (wy < terrainHeight) {
                        chunk.setBlock(lx, ly, lz, Blocks.dirt.blockID);
                    } else if (wy == terrainHeight) {
                        chunk.setBlock(lx, ly, lz, Blocks.deschutesgrass.blockID);
                    }
                    // For world x 1 to 15, across every z, the grass at y 1 is replaced by black
                    // blocks.
                    if(wx > 0 && wx < 16) {
                        if (wy == 1) {
                            chunk.setBlock(lx, ly, lz, Blocks.black.blockID);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void decorate(World w, Dimension d, int cx, int cy, int cz) {
        // Shifting cx and cz left by 4 multiplies them by 16 to give block coordinates; y 2 is the
        // first cell above the grass.
        trees.generateDeschutesTrees(w,d, cx << 4, 2, cz << 4);
        dungeons.generateBrushHogDungeon(w,d, cx << 4, 2, cz << 4);

    }

}
