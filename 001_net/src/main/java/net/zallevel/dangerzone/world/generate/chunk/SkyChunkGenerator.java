/*
 * Makes floating land. Each column gets a top height from the same noise as the parent, raised by
 * 60, and an underside from a finer sample of the detail noise. Cells at or below the underside
 * cutoff become air, and stone, dirt and grass fill the rest up to the top. Ores are added
 * afterwards, and no cave, tree, cloud or grass passes run.
 */
package net.zallevel.dangerzone.world.generate.chunk;

import net.zallevel.dangerzone.block.Blocks;
import net.zallevel.dangerzone.world.World;
import net.zallevel.dangerzone.world.generate.BiomeType;
import net.zallevel.dangerzone.world.chunk.Chunk;

public class SkyChunkGenerator extends DZ2ChunkGenerator {

   //--------------------------------------------------------------------------------------------------------------
   // Construct a new SkyChunkGenerator for the given seed
   //--------------------------------------------------------------------------------------------------------------
   public SkyChunkGenerator(long worldSeed) {
       // Subtracting 1 from the seed gives noise unlike a DZ2ChunkGenerator built with the same
       // world seed; DEFAULT means the surface branch always picks grass.
       super(worldSeed - 1, BiomeType.DEFAULT);
   }

    @Override
    public void generateChunk(World w, Chunk chunk, int chunkX, int chunkY, int chunkZ, long worldSeed, int chunkHeight) {
        final int minX = chunkX * Chunk.CHUNK_SIZE;
        final int minY = chunkY * Chunk.CHUNK_SIZE;
        final int minZ = chunkZ * Chunk.CHUNK_SIZE;

            for (int lx = 0; lx < Chunk.CHUNK_SIZE; lx++) {
                for (int lz = 0; lz < Chunk.CHUNK_SIZE; lz++) {
                    for (int ly = 0; ly < Chunk.CHUNK_SIZE; ly++) {
                        final int wx = minX + lx;
                        final int wy = minY + ly;
                        final int wz = minZ + lz;


                        double base = terrainNoise.noise3D(wx * 0.005, wz * 0.005, 0.0);
                        double detail = detailNoise.noise3D(wx * 0.015, wz * 0.015, 0.0);
                        double combined = (base + detail * 0.4) * 0.5 + 0.5; // normalize 0..1
                        // This is the parent's height plus 60, so combined 0.5 gives 48 + 0 + 60 =
                        // 108; it is later clamped to no less than -50 instead of 24.
                        int terrainHeight = (int)(SEA_LEVEL + (combined - 0.5) * 320.0) + 60;

                        // Inverted
                        double bottom = detailNoise.noise3D(wx * 0.15, wz * 0.15, 0.0);
                        // The underside samples the detail noise ten times more finely (0.15
                        // against 0.015) and scales it by 0.4 alone. For example, bottom 0.5 gives
                        // anticombined 0.6 and antiterrainHeight 48 + 32 + 60 = 140, so cells up
                        // to y 110 become air.
                        double anticombined = (bottom * 0.4) * 0.5 + 0.5; // normalize 0..1
                        int antiterrainHeight = (int)(SEA_LEVEL + (anticombined - 0.5) * 320.0) + 60;


                        // keep it within reasonable v bounds
                        terrainHeight = Math.max(-50, Math.min(1024, terrainHeight));
                        antiterrainHeight = Math.max(-500, Math.min(1024, antiterrainHeight));

                        // float away
                            if (wy <= antiterrainHeight - 30) {
                                // Air takes priority over every layer, so where the cutoff reaches
                                // the top height the whole column is empty.
                                chunk.setBlock(lx, ly, lz, Blocks.air.blockID);
                            }
                            else {
                                if (wy <= terrainHeight - 4) {
                                    chunk.setBlock(lx, ly, lz, Blocks.stone.blockID);
                                } else if (wy < terrainHeight) {
                                    chunk.setBlock(lx, ly, lz, Blocks.dirt.blockID);
                                } else if (wy == terrainHeight) {
                                    if (biomeType == BiomeType.DESERT) {
                                        chunk.setBlock(lx, ly, lz, Blocks.sand.blockID);
                                    } else {
                                        chunk.setBlock(lx, ly, lz, Blocks.grass.blockID);
                                    }
                                }
                            }
                        }
                    }


            }

        // oreGen runs for every chunk, with no ToyBox switch like the parent's passes.
        this.oreGen.populate(chunk, minX, minY, minZ);
    }
}
