/*
 * Builds chunk terrain from seeded Perlin noise, or from fixed layouts when the biome is FLAT,
 * DZ20141116, PILLARS or SKYGRID. The constructor derives four noise generators from one seeded
 * Random and creates the feature generators. generateChunk picks a branch by biomeType; the fixed
 * layouts return early, and the noise branch computes a column height and lays stone, filler, a
 * surface block and sea water. After noise terrain come optional cave, tree, cloud, grass and
 * flower passes, then ores and an optional debug pass. decorate does nothing, so all placement
 * happens per chunk.
 */
package net.zallevel.dangerzone.world.generate.chunk;

import java.util.Random;

import net.zallevel.dangerzone.block.Blocks;
import net.zallevel.dangerzone.fun.Settings;
import net.zallevel.dangerzone.fun.ToyBox;
import net.zallevel.dangerzone.world.World;
import net.zallevel.dangerzone.world.generate.BiomeType;
import net.zallevel.dangerzone.world.chunk.Chunk;
import net.zallevel.dangerzone.world.dimension.Dimension;
import net.zallevel.dangerzone.world.generate.Ores;
import net.zallevel.dangerzone.world.generate.world.Clouds;
import net.zallevel.dangerzone.world.generate.world.Foliage;
import net.zallevel.dangerzone.world.generate.world.TallGrass;
import net.zallevel.dangerzone.world.generate.world.Trees;
import net.zallevel.dangerzone.world.generate.world.WorldGenerator;
import net.zallevel.dangerzone.world.noise.PerlinNoiseGenerator;

import org.galdafen.dangerzonegame.dangerutils.RNG;

public class DZ2ChunkGenerator extends ChunkGenerator {
    /**
     * Water fills empty cells up to this world y. The filler and surface rules also test y 47, one
     * below it, so underwater ground becomes beach.
     */
    public static final int SEA_LEVEL = 48;

    public PerlinNoiseGenerator terrainNoise = null;
    public PerlinNoiseGenerator detailNoise = null;
    public PerlinNoiseGenerator caveNoise = null;
    public PerlinNoiseGenerator gravelNoise = null;

    public final BiomeType biomeType;

    public WorldGenerator foliageGen;
    public WorldGenerator tallGrassGen;
    public WorldGenerator cloudGen;
    public WorldGenerator treeGen;
    public WorldGenerator oreGen;

    /**
     * Seeded from the world seed plus a fixed offset, a separate stream from the Random that seeds
     * the noise, and handed to generateCaves.
     */
    Random chunkRandom;

    //--------------------------------------------------------------------------------------------------------------
    // Construct a new DZ2ChunkGenerator for the given seed
    //--------------------------------------------------------------------------------------------------------------
    public DZ2ChunkGenerator(long seed, BiomeType biome) {
        super(seed);
        // The four noise seeds come from successive nextLong calls on this Random, so a given
        // world seed always yields the same terrain, and reordering these lines would change every
        // generated world.
        Random random = new Random(seed);
        chunkRandom = new Random(seed + -79853376560253016L);
        terrainNoise = new PerlinNoiseGenerator(random.nextLong(), 1.0, 1.0, 1, 0.5);
        detailNoise  = new PerlinNoiseGenerator(random.nextLong() - 1L, 0.5, 1.0, 2, 0.5);
        caveNoise    = new PerlinNoiseGenerator(random.nextLong() - 2L, 1.0, 1.0, 1, 0.5);
        gravelNoise = new PerlinNoiseGenerator(random.nextLong() - 3L, 1.0, 1.0, 1, 0.5);

        // set biome
        biomeType = biome;

        // add tile generators
        foliageGen = new Foliage(seed);
        tallGrassGen = new TallGrass(seed);
        cloudGen = new Clouds(128, 144, seed);
        treeGen = new Trees(seed);
        oreGen = new Ores(seed);
    }

    //--------------------------------------------------------------------------------------------------------------
    // Generate the chunk at the given X, Y, Z in the world
    //--------------------------------------------------------------------------------------------------------------
    @Override
    public void generateChunk(World w, Chunk chunk, int chunkX, int chunkY, int chunkZ, long worldSeed, int chunkSize) {
        // World coordinates of the chunk's lowest corner; adding a local index gives a cell's
        // world position. For example, with a chunk size of 16, chunkY -1 makes minY -16 and ly 15
        // maps to world y -1.
        final int minX = chunkX * Chunk.CHUNK_SIZE;
        final int minY = chunkY * Chunk.CHUNK_SIZE;
        final int minZ = chunkZ * Chunk.CHUNK_SIZE;

        // FLAT and the other fixed layouts ignore noise and return early, skipping caves, trees,
        // clouds, grass, flowers and ores. Only cells at world y 0 are written.
        if(biomeType == BiomeType.FLAT) {
            for (int lx = 0; lx < Chunk.CHUNK_SIZE; lx++) {
                for (int lz = 0; lz < Chunk.CHUNK_SIZE; lz++) {
                    for (int ly = 0; ly < Chunk.CHUNK_SIZE; ly++) {
                        // The check uses the world y, so ore lies only at y 0. Each else-if draws
                        // a fresh number, so the later branches come up less often than one
                        // shared draw would give.
                        if(minY + ly == 0){
                            if(RNG.randomInt(1,3) == 1){
                                chunk.setBlock(lx, ly, lz, Blocks.ruby.blockID);
                            }
                            else if(RNG.randomInt(1,3) == 2){
                                chunk.setBlock(lx, ly, lz, Blocks.iron.blockID);
                            }
                            else{
                                chunk.setBlock(lx, ly, lz, Blocks.copper.blockID);
                            }
                        }
                    }
                    chunk.setLightDepth(lx, lz, 0);
                }
            }
            return;
        }

        // DZ20141116: cells below world y 0 are set to 0 and y 0 becomes a blue coral floor. The
        // three loops run in order, so later ones overwrite earlier ones where they overlap.
        if(biomeType == BiomeType.DZ20141116) {
            for (int lx = 0; lx < Chunk.CHUNK_SIZE; lx++) {
                for (int lz = 0; lz < Chunk.CHUNK_SIZE; lz++) {
                    for (int ly = 0; ly < Chunk.CHUNK_SIZE; ly++) {
                        final int worldY = minY + ly;
                        if(worldY <= -1){
                            chunk.setBlock(lx, ly, lz, 0);
                        }
                        else{
                            if(worldY == 0){
                                chunk.setBlock(lx, ly, lz, Blocks.blueCoral.blockID);
                            }
                        }
                    }
                    chunk.setLightDepth(lx, lz, 0);
                }
            }
            // Only the 12 by 12 corner of columns, local x and z 0 to 11, gets the floating
            // layers, blue coral at y 64 and pink at y 128. With chunks wider than 12, this leaves
            // gaps between the layers of neighbouring chunks.
            for (int lx = 0; lx < 12; lx++) {
                for (int lz = 0; lz < 12; lz++) {
                    for (int ly = 0; ly < Chunk.CHUNK_SIZE; ly++) {
                        final int worldY = minY + ly;
                        if(worldY == 64){
                            chunk.setBlock(lx, ly, lz, Blocks.blueCoral.blockID);
                        }
                        if(worldY == 128){
                            chunk.setBlock(lx, ly, lz, Blocks.pinkCoral.blockID);
                        }
                    }
                    chunk.setLightDepth(lx, lz, 0);
                }
            }
            // Column (0,0) alone becomes red coral from y -1 upward, replacing both the cleared
            // cell at y -1 and the floor at y 0.
            for (int lx = 0; lx < 1; lx++) {
                for (int lz = 0; lz < 1; lz++) {
                    for (int ly = 0; ly < Chunk.CHUNK_SIZE; ly++) {
                        final int worldY = minY + ly;
                        if(worldY >= -1){
                            chunk.setBlock(lx, ly, lz, Blocks.redCoral.blockID);
                        }
                    }
                    chunk.setLightDepth(lx, lz, 0);
                }
            }
            return;
        }

        // PILLARS: cells below y 0 are cleared, y 0 is bedrock, y 1 to 4 are dirt and y 5 is
        // grass; nothing above is written.
        if(biomeType == BiomeType.PILLARS) {
            for (int lx = 0; lx < Chunk.CHUNK_SIZE; lx++) {
                for (int lz = 0; lz < Chunk.CHUNK_SIZE; lz++) {
                    for (int ly = 0; ly < Chunk.CHUNK_SIZE; ly++) {
                        final int worldY = minY + ly;
                        if(worldY <= -1){
                            chunk.setBlock(lx, ly, lz, 0);
                        }
                        else{
                            if(worldY == 0){
                                chunk.setBlock(lx, ly, lz, Blocks.bedrock.blockID);
                            }
                            else{
                                if(worldY <= 4){
                                    chunk.setBlock(lx, ly, lz, Blocks.dirt.blockID);
                                }
                                else{
                                    if(worldY == 5){
                                        chunk.setBlock(lx, ly, lz, Blocks.grass.blockID);
                                    }
                                }
                            }
                        }
                    }
                    chunk.setLightDepth(lx, lz, 0);
                }
            }
            // Runs after the floor, so the 12 by 12 corner of columns turns to glass from y -1
            // upward, replacing the floor there and rising through each chunk above.
            for (int lx = 0; lx < 12; lx++) {
                for (int lz = 0; lz < 12; lz++) {
                    for (int ly = 0; ly < Chunk.CHUNK_SIZE; ly++) {
                        final int worldY = minY + ly;
                        if(worldY >= -1){
                            chunk.setBlock(lx, ly, lz, Blocks.glass.blockID);
                        }
                    }
                    chunk.setLightDepth(lx, lz, 0);
                }
            }
            return;
        }

        // SKYGRID writes only local cell (0,0,0) of each chunk, with a random block id drawn
        // between 1 and Blocks.blockLimit, so there is one block per chunk in a regular grid.
        if(biomeType == BiomeType.SKYGRID) {
            for (int lx = 0; lx < 1; lx++) {
                for (int lz = 0; lz < 1; lz++) {
                    for (int ly = 0; ly < 1; ly++) {
                        chunk.setBlock(lx, ly, lz, RNG.randomInt(1,Blocks.blockLimit));
                    }
                    chunk.setLightDepth(lx, lz, 0);
                }
            }
            return;
        }

        // The height depends only on world x and z, sampled at z 0 of the 3D noise, so it is the
        // same for every ly in a column.
        for (int lx = 0; lx < Chunk.CHUNK_SIZE; lx++) {
            for (int lz = 0; lz < Chunk.CHUNK_SIZE; lz++) {
                for (int ly = 0; ly < Chunk.CHUNK_SIZE; ly++) {
                    final int wx = minX + lx;
                    final int wy = minY + ly;
                    final int wz = minZ + lz;

                    double base = terrainNoise.noise3D(wx * 0.005, wz * 0.005, 0.0);
                    double gravelNoiseValue = gravelNoise.noise3D(wx * 0.03, wz * 0.03, 0.0);
                    double detail = detailNoise.noise3D(wx * 0.015, wz * 0.015, 0.0);


                    double combined = (base + detail * 0.4) * 0.5 + 0.5; // normalize 0..1
                    // Example: base 0.2 and detail 0.5 give combined (0.2 + 0.2) * 0.5 + 0.5 =
                    // 0.7, so the height is 48 + 0.2 * 320 = 112. Combined 0.5 puts the surface at
                    // SEA_LEVEL. The clamp that follows holds the height between 24 and 1024, so a
                    // raw 10 becomes 24.
                    int terrainHeight = (int)(SEA_LEVEL + (combined - 0.5) * 320.0);

                    // keep it within reasonable v bounds
                    terrainHeight = Math.max(24, Math.min(1024, terrainHeight));

                    // Stone runs up to four below the surface, then come three filler cells and
                    // the surface cell. For example, height 60 gives stone to 56, filler from 57
                    // to 59 and the surface at 60. Filler is sand at or below y 47 and dirt above
                    // it.
                    if (wy <= terrainHeight - 4) {
                        chunk.setBlock(lx, ly, lz, Blocks.stone.blockID);
                    } else if (wy < terrainHeight) {
                        if(wy <= 47){
                            chunk.setBlock(lx, ly, lz, Blocks.sand.blockID);
                        }
                        else{
                            chunk.setBlock(lx, ly, lz, Blocks.dirt.blockID);
                        }
                    } else if (wy == terrainHeight) {
                        // Desert surfaces are always sand. Elsewhere a surface at or below y 47
                        // lies under water and gets seabed blocks, and higher ground gets grass.
                        if(biomeType == BiomeType.DESERT){
                            chunk.setBlock(lx, ly, lz, Blocks.sand.blockID);
                        }
                        else{
                            // Each else-if makes a new draw and is tried only after the earlier
                            // ones fail, so blue coral is the most common and sponge the rarest.
                            // Cells that get none become gravel where the gravel noise is at most
                            // 0.24, and sand otherwise.
                            if(wy <= 47){
                                // Add some random coral

                                    if(RNG.randomInt(0,50) == 25){
                                        chunk.setBlock(lx, ly, lz, Blocks.blueCoral.blockID);
                                    }
                                    else if(RNG.randomInt(0,75) == 25){
                                        chunk.setBlock(lx, ly, lz, Blocks.redCoral.blockID);
                                    }
                                    else if(RNG.randomInt(0,100) == 25){
                                        chunk.setBlock(lx, ly, lz, Blocks.pinkCoral.blockID);
                                    }
                                    else if(RNG.randomInt(0,150) == 25){
                                        chunk.setBlock(lx, ly, lz, Blocks.sponge.blockID);
                                    }
                                    else{
                                        if(gravelNoiseValue <= 0.24){
                                            chunk.setBlock(lx, ly, lz, Blocks.gravel.blockID);
                                        }
                                        else{
                                            chunk.setBlock(lx, ly, lz, Blocks.sand.blockID);
                                        }
                                    }
                            }
                            else{
                                chunk.setBlock(lx, ly, lz, Blocks.grass.blockID);
                            }
                        }
                    } else if (wy <= SEA_LEVEL) {
                        // Water fill for sea level
                        if(chunk.getBlock(lx, ly, lz) == 0) {
                            // Water goes only into cells above the surface and up to SEA_LEVEL
                            // that are still 0, and only in DEFAULT, so a DESERT column below sea
                            // level stays open.
                            if(biomeType == BiomeType.DEFAULT) {
                                chunk.setBlock(lx, ly, lz, Blocks.water.blockID);
                            }
                        }
                    }
                }
            }
        }

        // Caves run after the water fill, so generateCaves can see water cells and leave them in
        // place.
        if(ToyBox.GENERATE_CAVES) {
            generateCaves(chunk, chunkRandom, minX, minZ, minY);
        }

        if(ToyBox.GENERATE_TREES) {
            treeGen.populate(chunk, minX, chunkSize, minZ);
        }

        if(ToyBox.GENERATE_CLOUDS) {
            this.cloudGen.populate(chunk, minX, minY, minZ);
        }

        if(ToyBox.GENERATE_TALLGRASS) {
            this.tallGrassGen.populate(chunk, minX, minY, minZ);
        }

        if(ToyBox.GENERATE_FLOWERS) {
            this.foliageGen.populate(chunk, minX, minY, minZ);
        }

        // Ores are added to every noise-terrain chunk; no ToyBox switch gates them.
        this.oreGen.populate(chunk, minX, minY, minZ);

        // Debug only: the 2 by 2 corner of columns is filled over the whole chunk height with
        // random block ids, overwriting terrain and features.
        if(Settings.debug_additions){
            for (int lx = 0; lx < 2; lx++) {
                for (int lz = 0; lz < 2; lz++) {
                    for (int ly = 0; ly < Chunk.CHUNK_SIZE; ly++) {
                        chunk.setBlock(lx, ly, lz, RNG.randomInt(1,Blocks.blockLimit));
                    }
                    chunk.setLightDepth(lx, lz, 0);
                }
            }
        }
    }

    /**
     * Empty: this generator does all its placement in generateChunk.
     */
    @Override
    public void decorate(World w, Dimension d, int cx, int cy, int cz) {
    }

    //--------------------------------------------------------------------------------------------------------------
    // Generate underground caves within the chunk
    //--------------------------------------------------------------------------------------------------------------
    private void generateCaves(Chunk chunk, Random rand, int minX, int minZ, int minY) {
        // The y coordinate is scaled by 0.01 against 0.015 for x and z, so the noise changes more
        // slowly with height. Cells where it falls below -0.48 are set to 0 unless they hold
        // water, which keeps the sea from draining into caves.
        for (int x = 0; x < Chunk.CHUNK_SIZE; x++) {
            for (int z = 0; z < Chunk.CHUNK_SIZE; z++) {
                for (int y = 0; y < Chunk.CHUNK_SIZE; y++) {
                    final int worldY = minY + y;
                    double n = caveNoise.noise3D((minX + x) * 0.015, (minZ + z) * 0.015, worldY * 0.01);
                    if (n < -0.48) {
                        if(chunk.getBlock(x, y, z) != Blocks.water.blockID) {
                            chunk.setBlock(x, y, z, 0);
                        }
                    }
                    chunk.setLightDepth(x, z, 0);
                }
            }
        }
    }
}
