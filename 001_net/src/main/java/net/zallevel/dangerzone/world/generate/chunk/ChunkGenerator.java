/*
 * Sets the contract for chunk generators: generateChunk fills one chunk from its chunk
 * coordinates, and decorate places features across the world. The seed passed to the constructor
 * is not kept.
 */
package net.zallevel.dangerzone.world.generate.chunk;

import net.zallevel.dangerzone.world.World;
import net.zallevel.dangerzone.world.chunk.Chunk;
import net.zallevel.dangerzone.world.dimension.Dimension;

public abstract class ChunkGenerator {
    public ChunkGenerator(long worldSeed) {
    }

    public abstract void generateChunk(World world, Chunk chunk, int chunkX, int chunkY, int chunkZ,
                                       long worldSeed, int chunkSize);

    public abstract void decorate(World world, Dimension dimension, int chunkX, int chunkY, int chunkZ);
}
