/*
 * Fills one 16×16×16 chunk with blocks from seeded noise and a per-chunk Random. The constructor
 * derives seven noise generators and a biome from the world seed. generateChunk either builds one
 * of four fixed layouts and returns, or shapes noise-based terrain and then runs caves, clouds,
 * trees, tall grass and flowers in that order on the same chunkRandom. Later passes read what
 * earlier ones wrote: caves spare water, and decorations look for grass under air via
 * getLocalSurfaceY. Because the Random is shared, reordering the passes or adding a roll changes
 * every later result.
 */
package net.zallevel.dangerzone.world.generate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import net.zallevel.dangerzone.block.Blocks;
import net.zallevel.dangerzone.client.DZ2;
import net.zallevel.dangerzone.fun.Settings;
import net.zallevel.dangerzone.world.chunk.WorldChunk;
import net.zallevel.dangerzone.world.noise.PerlinNoiseGenerator;


public class DZ2WorldGenerator extends WorldGenerator {

    /**
     * World y of the water surface. Terrain height is centred on it, filler and surface cells
     * below it become sand or seabed, and DEFAULT columns are flooded up to it.
     */
    private static final int SEA_LEVEL = 48;
    
    /**
     * Each noise field gets its own seed in the constructor, so terrain, caves, clouds and each
     * kind of decoration vary independently of one another.
     */
    private PerlinNoiseGenerator terrainNoise = null;
    private PerlinNoiseGenerator detailNoise = null;
    private PerlinNoiseGenerator caveNoise = null;
    private PerlinNoiseGenerator cloudNoise = null;
    private PerlinNoiseGenerator treeNoise = null;
    private PerlinNoiseGenerator tallGrassNoise = null;
    private PerlinNoiseGenerator flowerNoise = null;
    
    /**
     * Set once in the constructor, so every chunk this generator builds uses the same biome.
     */
    private final BiomeType biomeType;

    /**
     * Block IDs are resolved through Blocks.getBlockID when the class initialises, once rather
     * than per chunk.
     */
    public static List<OreConfig> oreConfigs = new ArrayList<OreConfig>(
        Arrays.asList(
            new OreConfig(Blocks.getBlockID("dz2:ruby_ore"), 0.5, 0.015, 2, 4),
            new OreConfig(Blocks.getBlockID("dz2:mese_ore"), 0.6, 0.02, 2, 4),
            new OreConfig(Blocks.getBlockID("dz2:iron_ore"), 0.7, 0.025, 3, 6),
            new OreConfig(Blocks.getBlockID("dz2:copper_ore"), 0.65, 0.035, 4, 8)
        )
    );
    
    /**
     * Starts empty. generateFlowers tries entries in list order and stops at the first that places
     * a flower, so list order sets priority.
     */
    public static List<FlowerConfig> flowerConfigs = new ArrayList<FlowerConfig>(
        Arrays.asList(
        )
    );
    
    /**
     * Starts empty; while it has no entries, generateRegularTreesInChunk is never called.
     */
    public static List<TreeConfig> treeConfigs = new ArrayList<TreeConfig>(
        Arrays.asList(
        )
    );
    
    /**
     * Starts empty. Entries here are placed before any regular tree, so their canopies claim air
     * first.
     */
    public static List<GreatTreeConfig> greatTreeConfigs = new ArrayList<GreatTreeConfig>(
        Arrays.asList(
        )
    );

    /**
     * A non-null forcedBiome replaces the seeded biome pick.
     */
    public DZ2WorldGenerator(long worldSeed, BiomeType forcedBiome) {
        super(worldSeed, forcedBiome);

        // One Random seeded by the world seed feeds terrainNoise directly and hands each later
        // generator a fresh seed via nextLong. Reordering these lines changes which seed each one
        // gets, and so changes every world built from a given seed.
        Random random = new Random(worldSeed);

        this.terrainNoise = new PerlinNoiseGenerator(random);
        this.detailNoise = new PerlinNoiseGenerator(new Random(random.nextLong()));
        this.caveNoise =  new PerlinNoiseGenerator(new Random(random.nextLong()));
        this.cloudNoise =  new PerlinNoiseGenerator(new Random(random.nextLong()));
        this.treeNoise = new PerlinNoiseGenerator(new Random(random.nextLong()));
        this.tallGrassNoise = new PerlinNoiseGenerator(new Random(random.nextLong()));
        this.flowerNoise = new PerlinNoiseGenerator(new Random(random.nextLong()));
        
        // The biome roll is taken from the same Random after all noise seeding. A seed therefore
        // maps to the same biome only while that sequence and the number of BiomeType constants
        // stay unchanged.
        if (forcedBiome != null) {
            this.biomeType = forcedBiome;
        } else {
            BiomeType[] types = BiomeType.values();
            this.biomeType = types[random.nextInt(types.length)];
        }
    }

    @Override
    public void generateChunk(WorldChunk chunk, int chunkX, int chunkY, int chunkZ, long worldSeed, int chunkSize) {

        // Mixes worldSeed with chunkX and chunkZ using two large multipliers. chunkY is not part
        // of the seed, so every chunk in one vertical column starts from the same sequence.
        Random chunkRandom = new Random(worldSeed + chunkX * 341873128712L + chunkZ * 132897987541L);

        // World position of local cell 0, always chunk index × 16, whatever chunkSize is.
        final int minX = chunkX * 16;
        final int minY = chunkY * 16;
        final int minZ = chunkZ * 16;
        
        // The test is on world y, so ore lies only at y 0.
        if (this.biomeType == BiomeType.FLAT) {
            for (int lx = 0; lx < 16; lx++) {
                for (int lz = 0; lz < 16; lz++) {
                    for (int ly = 0; ly < 16; ly++) {
                        if (minY + ly == 0) {
                            // Two independent rolls decide each cell. Ruby when the first roll is
                            // 0 (1/3), iron when a second roll is 1 (2/3 × 1/3 = 2/9), copper
                            // otherwise (4/9).
                            if (chunkRandom.nextInt(3) == 0) {
                                chunk.setBlock(lx, ly, lz, Blocks.getBlockID("dz2:ruby_block"));
                            } else if (chunkRandom.nextInt(3) == 1) {
                                chunk.setBlock(lx, ly, lz, Blocks.getBlockID("dz2:iron_block"));
                            } else {
                                chunk.setBlock(lx, ly, lz, Blocks.getBlockID("dz2:copper_block"));
                            }
                        }
                    }
                    chunk.setLightDepth(lx, lz, 0);
                }
            }
            return;
        } else if (this.biomeType == BiomeType.DZ20141116) {
            // Clears everything below world y 0 to air and lays a blue coral floor at y 0. Light
            // depth is 0 for every column in these fixed layouts.
            for (int lx = 0; lx < 16; lx++) {
                for (int lz = 0; lz < 16; lz++) {
                    for (int ly = 0; ly < 16; ly++) {
                        final int worldY = minY + ly;
                        
                        if (worldY <= -1) {
                            chunk.setBlock(lx, ly, lz, 0);
                        } else if (worldY == 0) {
                            chunk.setBlock(lx, ly, lz, Blocks.getBlockID("dz2:blue_coral"));
                        }
                    }
                    chunk.setLightDepth(lx, lz, 0);
                }
            }
            // A 12×12 blue coral slab at world y 64, in the low x/z corner of each chunk.
            for (int lx = 0; lx < 12; lx++) {
                for (int lz = 0; lz < 12; lz++) {
                    for (int ly = 0; ly < 16; ly++) {
                        final int worldY = minY + ly;
                        
                        if (worldY == 64) {
                            chunk.setBlock(lx, ly, lz, Blocks.getBlockID("dz2:blue_coral"));
                        }
                    }
                    chunk.setLightDepth(lx, lz, 0);
                }
            }
            // A single red coral column at local (0,0), filling every cell from world y -1 upward
            // within this chunk.
            for (int lx = 0; lx < 1; lx++) {
                for (int lz = 0; lz < 1; lz++) {
                    for (int ly = 0; ly < 16; ly++) {
                        final int worldY = minY + ly;
                        
                        if (worldY >= -1) {
                            chunk.setBlock(lx, ly, lz, Blocks.getBlockID("dz2:red_coral"));
                        }
                    }
                    chunk.setLightDepth(lx, lz, 0);
                }
            }
            return;
        } else if (this.biomeType == BiomeType.PILLARS) {
            // Ground layers: air below 0, bedrock at 0, dirt at 1–4, grass at 5.
            for (int lx = 0; lx < 16; lx++) {
                for (int lz = 0; lz < 16; lz++) {
                    for (int ly = 0; ly < 16; ly++) {
                        final int worldY = minY + ly;
                        
                        if (worldY <= -1) {
                            chunk.setBlock(lx, ly, lz, 0);
                        } else if (worldY == 0) {
                            chunk.setBlock(lx, ly, lz, Blocks.getBlockID("dz2:bedrock"));
                        } else if (worldY <= 4) {
                            chunk.setBlock(lx, ly, lz, Blocks.getBlockID("dz2:dirt"));
                        } else if (worldY == 5) {
                            chunk.setBlock(lx, ly, lz, Blocks.getBlockID("dz2:grass"));
                        }
                    }
                    chunk.setLightDepth(lx, lz, 0);
                }
            }
            // A 12×12 glass pillar from y -1 upward overwrites the ground in the low corner.
            // Neighbouring pillars are separated by local x/z 12–15, a 4-wide strip of open grass.
            for (int lx = 0; lx < 12; lx++) {
                for (int lz = 0; lz < 12; lz++) {
                    for (int ly = 0; ly < 16; ly++) {
                        final int worldY = minY + ly;
                        
                        if (worldY >= -1) {
                            chunk.setBlock(lx, ly, lz, Blocks.getBlockID("dz2:glass"));
                        }
                    }
                    chunk.setLightDepth(lx, lz, 0);
                }
            }
            return;
        } else if (this.biomeType == BiomeType.SKYGRID) {
            // Only local cell (0,0,0) is set, to a random ID from 1 to blockPaintLimit, which
            // gives one block per chunk on a 16-block grid.
            for (int lx = 0; lx < 1; lx++) {
                for (int lz = 0; lz < 1; lz++) {
                    for (int ly = 0; ly < 1; ly++) {
                        chunk.setBlock(lx, ly, lz, 1 + chunkRandom.nextInt(DZ2.getInstance().blockPaintLimit));
                    }
                    chunk.setLightDepth(lx, lz, 0);
                }
            }
            return;
        }
        
        for (int lx = 0; lx < 16; lx++) {
            for (int lz = 0; lz < 16; lz++) {
                final int wx = minX + lx;
                final int wz = minZ + lz;

                // Two samples are combined: the broad shape at scale 0.005, plus detail at 0.015
                // weighted by 0.4. The sum is then mapped by x × 0.5 + 0.5.
                double base = terrainNoise.noise3D(wx * 0.005, wz * 0.005, 0);
                double detail = detailNoise.noise3D(wx * 0.015, wz * 0.015, 0);

                double normalized = (base + detail * 0.4);
                normalized = normalized * 0.5 + 0.5;

                // Map the noise around sea level and clamp the height
                int terrainHeight = (int) (SEA_LEVEL + (normalized - 0.5) * 320);
                // Example: normalized 0.7 gives 48 + 0.2 × 320 = 112. Normalized 0.4 gives 16,
                // which is raised to the floor of 24.
                terrainHeight = Math.max(24, Math.min(512, terrainHeight));

                for (int ly = 0; ly < 16; ly++) {
                    final int worldY = minY + ly;

                    // Everything at or below world y 0 is stone whatever the column height, so the
                    // floor is always solid.
                    if (worldY <= 0) {
                        chunk.setBlock(lx, ly, lz, Blocks.getBlockID("dz2:stone"));
                        continue;
                    }

                    // Example with height 60: stone up to 56, filler at 57–59, surface at 60.
                    // Filler is sand when it lies below SEA_LEVEL.
                    if (worldY <= terrainHeight - 4) {
                        chunk.setBlock(lx, ly, lz, Blocks.getBlockID("dz2:stone"));
                        continue;
                    }

                    if (worldY < terrainHeight) {
                        if (worldY <= SEA_LEVEL - 1) {
                            chunk.setBlock(lx, ly, lz, Blocks.getBlockID("dz2:sand"));
                        } else {
                            chunk.setBlock(lx, ly, lz, Blocks.getBlockID("dz2:dirt"));
                        }
                        continue;
                    }

                    if (worldY == terrainHeight) {
                        // In DESERT the whole surface is sand. Elsewhere, surfaces below SEA_LEVEL
                        // become seabed and those at or above it become grass.
                        if (this.biomeType == BiomeType.DESERT) {
                            chunk.setBlock(lx, ly, lz, Blocks.getBlockID("dz2:sand"));
                        } else if (worldY <= SEA_LEVEL - 1) {
                            // The rolls are chained, each taken only if the previous one failed:
                            // blue 1/51, red 1/76, pink 1/101, sponge 1/151, gravel 1/4, otherwise
                            // sand.
                            if (chunkRandom.nextInt(51) == 25) {
                                chunk.setBlock(lx, ly, lz, Blocks.getBlockID("dz2:blue_coral"));
                            } else if (chunkRandom.nextInt(76) == 25) {
                                chunk.setBlock(lx, ly, lz, Blocks.getBlockID("dz2:red_coral"));
                            } else if (chunkRandom.nextInt(101) == 25) {
                                chunk.setBlock(lx, ly, lz, Blocks.getBlockID("dz2:pink_coral"));
                            } else if (chunkRandom.nextInt(151) == 25) {
                                chunk.setBlock(lx, ly, lz, Blocks.getBlockID("dz2:sponge"));
                            } else if (chunkRandom.nextInt(4) == 2) {
                                chunk.setBlock(lx, ly, lz, Blocks.getBlockID("dz2:gravel"));
                            } else {
                                chunk.setBlock(lx, ly, lz, Blocks.getBlockID("dz2:sand"));
                            }
                        } else {
                            chunk.setBlock(lx, ly, lz, Blocks.getBlockID("dz2:grass"));
                        }
                        continue;
                    }

                    // Empty cells above the surface up to SEA_LEVEL become water only in DEFAULT.
                    // Other biomes leave them as air.
                    if (worldY <= SEA_LEVEL) {
                        int existing = chunk.getBlock(lx, ly, lz);
                        if (existing == 0 && this.biomeType == BiomeType.DEFAULT) {
                            chunk.setBlock(lx, ly, lz, Blocks.getBlockID("dz2:water"));
                        }
                    }
                }

                // The light depth is the world y of the column's top terrain block.
                chunk.setLightDepth(lx, lz, terrainHeight);
            }
        }

        // CAVES
        generateCaves(chunk, chunkRandom, minX, minZ, minY);
        
        //cloud logic
        generateClouds(chunk, chunkRandom, chunkX, chunkZ, minY, chunkSize);
        
        // Trees run before tall grass and flowers. A trunk turns the grass beneath it to dirt and
        // raises the column top, so the later passes skip those columns.
        generateTrees(chunk, chunkRandom, minX, minZ, chunkSize);
        
        generateTallGrass(chunk, chunkRandom, minX, minZ, chunkSize);
        
        generateFlowers(chunk, chunkRandom, minX, minZ, chunkSize);
        
        // With debug_additions on, the light depth of these four corner columns is reset to 0.
        for (int lx = 0; lx < 2; lx++) {
            for (int lz = 0; lz < 2; lz++) {
                for (int ly = 0; ly < 16; ly++) {
                    if (Settings.debug_additions) {
                        chunk.setBlock(lx, ly, lz, 1 + chunkRandom.nextInt(DZ2.getInstance().blockPaintLimit));
                    }
                }
                if (Settings.debug_additions) chunk.setLightDepth(lx, lz, 0);
            }
        }
        
    }
    
    /**
     * Carves air wherever 3D noise falls below -0.58 between world y 12 and 99. The vertical scale
     * of 0.08 is lower than the horizontal 0.1, so cave shapes stretch slightly along y.
     */
    private void generateCaves(WorldChunk chunk, Random rand, int minX, int minZ, int minY) {
        for (int lx = 0; lx < 16; lx++) {
            for (int lz = 0; lz < 16; lz++) {
                for (int ly = 0; ly < 16; ly++) {
                    final int worldY = minY + ly;
                    
                    if (worldY < 12 || worldY >= 100) continue;
                    
                    double n = caveNoise.noise3D((minX + lx) * 0.1, worldY * 0.08, (minZ + lz) * 0.1);
                    
                    if (n < -0.58) {
                        // Water cells are kept, so carving under the sea leaves the water in
                        // place.
                        if (chunk.getBlock(lx, ly, lz) != Blocks.getBlockID("dz2:water")) {
                            chunk.setBlock(lx, ly, lz, 0);
                        }
                    }
                }
            }
        }
    }
    
    /**
     * worldHeight here is the chunkSize passed to generateChunk. Example: at noise 0 the start
     * chance per column is 0.5 × 0.008 = 0.004, about one cloud per 256 columns.
     */
    private void generateClouds(WorldChunk chunk, Random rand, int chunkX, int chunkZ, int minY, int worldHeight) {
        int CLOUD_MIN_Y = 172;
        int CLOUD_MAX_Y = 234;

        for (int lx = 0; lx < 16; lx++) {
            for (int lz = 0; lz < 16; lz++) {
                int worldX = chunkX * 16 + lx;
                int worldZ = chunkZ * 16 + lz;
                
                double noiseValue = cloudNoise.noise3D(worldX * 0.0025, worldZ * 0.0025, (worldZ + lz) * 0.1);
                double cloudProbability = (noiseValue + 1.0) / 2.0;
                
                if (rand.nextDouble() < cloudProbability * 0.008) {
                    // baseY falls in 172..233. The check below keeps only starts up to 230.
                    int baseY = CLOUD_MIN_Y + rand.nextInt(CLOUD_MAX_Y - CLOUD_MIN_Y);
                    
                    if (baseY < CLOUD_MIN_Y || baseY > CLOUD_MAX_Y - 4) {
                        continue;
                    }
                    
                    // baseY - minY converts the world height to this chunk's local y.
                    // generateCloud drops every cell unless that height lies inside the chunk.
                    generateCloud(chunk, rand, lx, baseY - minY, lz, worldHeight);
                }
            }
        }
    }
    
    /**
     * Fills a square of side 2 × cloudSize + 1 (7, 9 or 11), two layers thick, centred on the
     * column. Cells outside the chunk are dropped, so clouds near an edge are cut off. Each empty
     * cell is filled with an 80% chance.
     */
    private void generateCloud(WorldChunk chunk, Random rand, int centerLX, int baseY, 
                             int centerLZ, int worldHeight) {
        int cloudSize = 3 + rand.nextInt(3);
        
        for (int dx = -cloudSize; dx <= cloudSize; dx++) {
            for (int dz = -cloudSize; dz <= cloudSize; dz++) {
                for (int dy = 0; dy <= 1; dy++) {
                    int lx = centerLX + dx;
                    int ly = baseY + dy;
                    int lz = centerLZ + dz;
                    
                    if (ly < 0 || ly >= worldHeight || 
                        lx < 0 || lx >= 16 || 
                        lz < 0 || lz >= 16) {
                        continue;
                    }
                    
                    if (chunk.getBlock(lx, ly, lz) == 0) {
                        if (rand.nextDouble() > 0.2) {
                            chunk.setBlock(lx, ly, lz, Blocks.getBlockID("dz2:cloud_block"));
                        }
                    }
                }
            }
        }
    }
    
    private void generateTrees(WorldChunk chunk, Random rand, int worldX, int worldZ, int worldHeight) {
        // DESERT gets no trees. Great trees go first, so their wider canopies take the air before
        // regular trees are placed.
        if (this.biomeType == BiomeType.DESERT) {
            return;
        }
        for (GreatTreeConfig config : greatTreeConfigs) {
            generateGreatTreesInChunk(chunk, rand, worldX, worldZ, worldHeight, config);
        }
        for (TreeConfig config : treeConfigs) {
            generateRegularTreesInChunk(chunk, rand, worldX, worldZ, worldHeight, config);
        }
    }
    
    private void generateRegularTreesInChunk(WorldChunk chunk, Random rand, int worldX, int worldZ, 
                                           int worldHeight, TreeConfig config) {
        // Only columns 2..13 are used, so the 3×3 canopy around a trunk stays inside the chunk.
        for (int lx = 2; lx < 14; lx++) {
            for (int lz = 2; lz < 14; lz++) {
                int wx = worldX + lx;
                int wz = worldZ + lz;
                
                double treeNoiseSample = treeNoise.noise3D(wx * 0.05 + config.noiseOffset, 
                                                   wz * 0.05 + config.noiseOffset, 0);
                double normalizedNoise = (treeNoiseSample + 1.0) / 2.0;
                
                // A column needs both a roll under probabilityThreshold and normalized tree noise
                // above 0.4.
                if (rand.nextDouble() < config.probabilityThreshold && normalizedNoise > 0.4) {
                    int surfaceY = getLocalSurfaceY(chunk, lx, lz, worldHeight);
                    // Keeps at least 10 cells between the surface and worldHeight. Only grass
                    // columns whose surface index is at most SEA_LEVEL take a tree, and their
                    // grass becomes dirt first.
                    if (surfaceY > 0 && surfaceY < worldHeight - 10) {
                        int surfaceBlock = chunk.getBlock(lx, surfaceY, lz);
                        if (surfaceBlock == Blocks.getBlockID("dz2:grass") && surfaceY <= SEA_LEVEL) {
                            chunk.setBlock(lx, surfaceY, lz, Blocks.getBlockID("dz2:dirt"));
                            
                            generateRegularTree(chunk, rand, lx, surfaceY + 1, lz, worldHeight, config);
                        }
                    }
                }
            }
        }
    }
    
    private void generateRegularTree(WorldChunk chunk, Random rand, int lx, int baseY, int lz, 
                                   int worldHeight, TreeConfig config) {
        // The trunk height range is inclusive: min 4 and max 6 give 4 + nextInt(3), which is 4..6.
        int trunkHeight = config.minTrunkHeight + rand.nextInt(config.maxTrunkHeight - config.minTrunkHeight + 1);
        
        // Needs room for the trunk plus the two leaf layers above its top cell.
        if (baseY + trunkHeight + 2 >= worldHeight) return;
        
        for (int y = 0; y < trunkHeight; y++) {
            int blockY = baseY + y;
            if (blockY >= worldHeight) break;
            chunk.setBlock(lx, blockY, lz, config.logBlockID);
        }
        
        // The canopy begins at the top trunk cell and is three layers tall. Leaves only fill air,
        // so that trunk cell keeps its log.
        int leafStartY = baseY + trunkHeight - 1;
        
        for (int leafX = lx - 1; leafX <= lx + 1; leafX++) {
            for (int leafY = leafStartY; leafY <= leafStartY + 2; leafY++) {
                for (int leafZ = lz - 1; leafZ <= lz + 1; leafZ++) {
                    // Leave out the top corners of the canopy
                    if (Math.abs(leafX - lx) == 1 && Math.abs(leafZ - lz) == 1 && leafY == leafStartY + 2) {
                        continue;
                    }
                    
                    if (leafY >= 0 && leafY < worldHeight && 
                        leafX >= 0 && leafX < 16 && 
                        leafZ >= 0 && leafZ < 16) {
                        
                        if (chunk.getBlock(leafX, leafY, leafZ) == 0) {
                            chunk.setBlock(leafX, leafY, leafZ, config.leavesBlockID);
                        }
                    }
                }
            }
        }
    }
    
    private void generateGreatTreesInChunk(WorldChunk chunk, Random rand, int worldX, int worldZ, 
                                         int worldHeight, GreatTreeConfig config) {
        // Columns 3..13 leave more margin for wide trunks. The noise threshold of 0.2 is looser
        // than the 0.4 used for regular trees.
        for (int lx = 3; lx < 14; lx++) {
            for (int lz = 3; lz < 14; lz++) {
                int wx = worldX + lx;
                int wz = worldZ + lz;
                
                double treeNoiseSample = treeNoise.noise3D(wx * 0.05 + config.noiseOffset, 
                                                   wz * 0.05 + config.noiseOffset, 0);
                double normalizedNoise = (treeNoiseSample + 1.0) / 2.0;
                
                if (rand.nextDouble() < config.probabilityThreshold && normalizedNoise > 0.2) {
                    int surfaceY = getLocalSurfaceY(chunk, lx, lz, worldHeight);
                    if (surfaceY > 0 && surfaceY < worldHeight) {
                        int surfaceBlock = chunk.getBlock(lx, surfaceY, lz);
                        if (surfaceBlock == Blocks.getBlockID("dz2:grass")) {
                            // Dirt covers offsets -halfWidth..halfWidth while the trunk spans
                            // 0..trunkWidth-1. Example with width 2: half 1, dirt at -1..1, trunk
                            // at 0..1.
                            int halfWidth = config.trunkWidth / 2;
                            for (int dx = -halfWidth; dx <= halfWidth; dx++) {
                                for (int dz = -halfWidth; dz <= halfWidth; dz++) {
                                    int dirtX = lx + dx;
                                    int dirtZ = lz + dz;
                                    
                                    if (dirtX >= 0 && dirtX < 16 && dirtZ >= 0 && dirtZ < 16) {
                                        chunk.setBlock(dirtX, surfaceY, dirtZ, Blocks.getBlockID("dz2:dirt"));
                                    }
                                }
                            }
                            
                            generateGreatTree(chunk, rand, lx, surfaceY + 1, lz, worldHeight, config);
                        }
                    }
                }
            }
        }
    }
    
    private void generateGreatTree(WorldChunk chunk, Random rand, int lx, int baseY, int lz, 
                                 int worldHeight, GreatTreeConfig config) {
        int trunkHeight = config.minTrunkHeight + rand.nextInt(config.maxTrunkHeight - config.minTrunkHeight + 1);
        
        // Requires four cells of headroom above the trunk before anything is placed.
        if (baseY + trunkHeight + 4 >= worldHeight) return;
        
        for (int y = 0; y < trunkHeight; y++) {
            int blockY = baseY + y;
            if (blockY >= worldHeight) break;
            
            for (int dx = 0; dx < config.trunkWidth; dx++) {
                for (int dz = 0; dz < config.trunkWidth; dz++) {
                    int trunkX = lx + dx;
                    int trunkZ = lz + dz;
                    
                    if (trunkX >= 0 && trunkX < 16 && trunkZ >= 0 && trunkZ < 16) {
                        chunk.setBlock(trunkX, blockY, trunkZ, config.logBlockID);
                    }
                }
            }
        }
        
        // Five leaf layers start two below the trunk top. The lower two use maxCanopyRadius and
        // the upper three use minCanopyRadius.
        int leafStartY = baseY + trunkHeight - 2;
        
        for (int ly = leafStartY; ly <= leafStartY + 4; ly++) {
            if (ly < 0 || ly >= worldHeight) continue;
            
            int radius = (ly < leafStartY + 2) ? config.maxCanopyRadius : config.minCanopyRadius;
            
            // The +x/+z bound adds trunkWidth - 1 so the canopy covers the whole trunk footprint.
            // Example with radius 3 and width 2: lx - 3 to lx + 4, 8 cells.
            for (int leafX = lx - radius; leafX <= lx + radius + config.trunkWidth - 1; leafX++) {
                for (int leafZ = lz - radius; leafZ <= lz + radius + config.trunkWidth - 1; leafZ++) {
                    // On the top layer, cells more than one away from lx and lz on both axes are
                    // skipped, which trims the corners. Distances are measured from the trunk's
                    // low corner, not its centre.
                    if (ly == leafStartY + 4 && Math.abs(leafX - lx) > 1 && Math.abs(leafZ - lz) > 1) {
                        continue;
                    }
                    
                    if (leafX < 0 || leafX >= 16 || leafZ < 0 || leafZ >= 16) {
                        continue;
                    }
                    
                    if (chunk.getBlock(leafX, ly, leafZ) == 0) {
                        chunk.setBlock(leafX, ly, leafZ, config.leavesBlockID);
                    }
                }
            }
        }
    }

    private void generateTallGrass(WorldChunk chunk, Random rand, int worldX, int worldZ, int worldHeight) {
        if (this.biomeType == BiomeType.DESERT) {
            return;
        }
        for (int lx = 0; lx < 16; lx++) {
            for (int lz = 0; lz < 16; lz++) {
                int wx = worldX + lx;
                int wz = worldZ + lz;
                
                // A scale of 0.2 gives small patches. Columns whose normalized value is above 0.6
                // then need a 30% roll.
                double noiseValue = tallGrassNoise.noise3D(wx * 0.2, wz * 0.2, 0);
                double tallGrassProbability = (noiseValue + 1.0) / 2.0;
                
                if (tallGrassProbability > 0.6) {
                    if (rand.nextDouble() < 0.3) {
                        int surfaceY = getLocalSurfaceY(chunk, lx, lz, worldHeight);
                        // There must be a cell above the surface within worldHeight, and it must
                        // be air.
                        if (surfaceY >= 0 && surfaceY < worldHeight - 1) {
                            int surfaceBlock = chunk.getBlock(lx, surfaceY, lz);
                            if (surfaceBlock == Blocks.getBlockID("dz2:grass")) {
                                int aboveBlock = chunk.getBlock(lx, surfaceY + 1, lz);
                                if (aboveBlock == 0) {
                                    chunk.setBlock(lx, surfaceY + 1, lz, Blocks.getBlockID("dz2:tall_grass"));
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    
    private void generateFlowers(WorldChunk chunk, Random rand, int worldX, int worldZ, int worldHeight) {
        if (this.biomeType == BiomeType.DESERT) {
            return;
        }
        for (int lx = 0; lx < 16; lx++) {
            for (int lz = 0; lz < 16; lz++) {
                int surfaceY = getLocalSurfaceY(chunk, lx, lz, worldHeight);
                if (surfaceY >= 0 && surfaceY < worldHeight - 1) {
                    int surfaceBlock = chunk.getBlock(lx, surfaceY, lz);
                    if (surfaceBlock == Blocks.getBlockID("dz2:grass")) {
                        int aboveBlock = chunk.getBlock(lx, surfaceY + 1, lz);
                        if (aboveBlock == 0) {
                            
                            // Each config samples the noise 1000 units apart by index, giving it
                            // its own pattern. The first config that passes places its block and
                            // breaks out, so later configs never overwrite it.
                            for (int i = 0; i < flowerConfigs.size(); i++) {
                                FlowerConfig flower = flowerConfigs.get(i);
                                int wx = worldX + lx;
                                int wz = worldZ + lz;
                                double noiseValue = flowerNoise.noise3D(wx * 0.1 + i * 1000, 
                                                                    wz * 0.1 + i * 1000, 0);
                                // noiseOffset shifts the noise before halving: noise 0.4 with
                                // offset 1.0 gives 0.7, which is then compared to
                                // probabilityThreshold.
                                double flowerProbability = (noiseValue + flower.noiseOffset) / 2.0;
                                
                                if (flowerProbability > flower.probabilityThreshold && 
                                    rand.nextDouble() < 0.3) {
                                    chunk.setBlock(lx, surfaceY + 1, lz, flower.blockID);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Scans from worldHeight - 1 down and treats both 0 and dz2:air as empty. It returns -1 for a
     * column with nothing in it, and every caller rejects that value.
     */
    private int getLocalSurfaceY(WorldChunk chunk, int lx, int lz, int worldHeight) {
        for (int y = worldHeight - 1; y >= 0; y--) {
            int id = chunk.getBlock(lx, y, lz);
            if (id != 0 && id != Blocks.getBlockID("dz2:air")) {
                return y;
            }
        }
        return -1;
    }

}
