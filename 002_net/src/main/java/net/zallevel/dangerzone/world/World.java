/*
 * Keeps a voxel world of 16×16×16 chunks in a concurrent map keyed by ChunkPos, and sends block
 * reads, block writes, collision queries, lighting and random block ticks through that map. Chunks
 * arrive in two ways. getChunk loads or generates a missing chunk on the calling thread, while
 * updateLoadedChunks queues async loads around the player and async saves for chunks out of range
 * on a daemon I/O pool. pendingLoads and pendingSaves are shared by the caller and the pool
 * threads so one position is not queued twice. shutdown runs save and then stops the pool, so no
 * chunk work can be queued after it.
 */
package net.zallevel.dangerzone.world;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.swing.JOptionPane;

import net.zallevel.dangerzone.block.Block;
import net.zallevel.dangerzone.block.Blocks;
import net.zallevel.dangerzone.client.DZ2;
import net.zallevel.dangerzone.entity.Entity;
import net.zallevel.dangerzone.entity.LocalPlayer;
import net.zallevel.dangerzone.entity.Player;
import net.zallevel.dangerzone.fun.ToyBox;
import net.zallevel.dangerzone.phys.AABB;
import net.zallevel.dangerzone.utils.DZ2Crash;
import net.zallevel.dangerzone.world.chunk.ChunkPos;
import net.zallevel.dangerzone.world.chunk.WorldChunk;
import net.zallevel.dangerzone.world.dimension.Dimension;
import net.zallevel.dangerzone.world.dimension.Dimensions;
import net.zallevel.dangerzone.world.generate.chunk.ChunkGenerator;

import org.galdafen.dangerzonegame.dangerutils.PropUtil;

/**
 * World coordinates map to a chunk by floorDiv by 16 and to a cell inside it by floorMod 16, so x
 * = -1 lands in chunk -1 at local 15 rather than chunk 0 at local -1.
 */
public class World {
    public String worldName;
    public long worldSeed;                               // worldgen seed

    /**
     * Radius in chunks on each axis around the player; updateLoadedChunks keeps (2r+1)^3 chunks,
     * so 1 gives 27 and 2 gives 125.
     */
    public int renderDistance = 1;                               // render distance
    public ArrayList<Entity> entities = new ArrayList<Entity>();
    public ArrayList<Player> players = new ArrayList<Player>();
    public LocalPlayer localPlayer;                              // our player...
    public WorldRenderer worldRenderer;
    /**
     * Notified by setBlock only after a block really changes; this is a plain list with no
     * locking.
     */
    private ArrayList<IWorldListener> levelListeners = new ArrayList<IWorldListener>();

    /**
     * Number of block cells of budget that buys one random block tick in tick().
     */
    private static final int TILE_UPDATE_INTERVAL = 400;

    /**
     * Written both by the calling thread and by pool threads; putIfAbsent everywhere means the
     * first chunk stored for a position wins.
     */
    private final ConcurrentHashMap<ChunkPos, WorldChunk> loadedChunks = new ConcurrentHashMap<>();
    /**
     * Leftover budget carried between tick calls, always below TILE_UPDATE_INTERVAL after a tick,
     * so small worlds still get ticks over several calls.
     */
    private int unprocessed = 0;
    /**
     * At least 2; with 8 processors it is 7, and the pool below then gets max(2, 7/2) = 3 threads.
     */
    private static final int NUM_THREADS = Math.max(2, Runtime.getRuntime().availableProcessors() - 1);

    // track chunks being loaded/saved to prevent duplicates
    private final Set<ChunkPos> pendingLoads = ConcurrentHashMap.newKeySet();
    /**
     * A position stays here from queueing until its write ends, and updateLoadedChunks skips such
     * entries so one chunk is not written by two tasks.
     */
    private final Set<ChunkPos> pendingSaves = ConcurrentHashMap.newKeySet();

    private Random rand = new Random(); // used in block ticks and chunks

    // I/O thread pool for async chunk operations
    private final ExecutorService ioExecutor = Executors.newFixedThreadPool(
            Math.max(2, NUM_THREADS/2),
            task -> {
                // Every pool thread runs as a named daemon thread.
                Thread t = new Thread(task);
                t.setDaemon(true); // so the program can exit...
                t.setName("Chunk-IO-Thread");
                return t;
            });

    public Properties worldProperties = new Properties();
    /**
     * Compared with the WorldType property in readWorldPersonality; a mismatch ends the program.
     */
    public static int worldformat = 4;                   // basically a check so you don't load incompatible worlds

    /**
     * The name's int hashCode is widened to long, so one name always yields the same seed, and a
     * negative hash gives a negative seed.
     */
    public World(String name) { // name is also the world's directory
        this.worldName = name;

        if (ToyBox.ALWAYS_RANDOM_SEED) {
            this.worldSeed = rand.nextLong(); // random seed for test worlds
        } else {
            // use world name as seed, so the same generation happens
            this.worldSeed = name.hashCode();
        }
    }

    /**
     * Returns the cached chunk or blocks the caller while it is read or generated. If two threads
     * both miss, both may build a chunk, but only the first putIfAbsent is kept and both callers
     * get that instance.
     */
    public WorldChunk getChunk(Dimension dimension, int chunkX, int chunkY, int chunkZ) {
        ChunkPos pos = new ChunkPos(dimension, chunkX, chunkY, chunkZ);

        // check if chunk is already loaded
        WorldChunk chunk = loadedChunks.get(pos);
        if (chunk == null) {
            // if not cached. load synchronously (blocking)
            chunk = generateChunk(dimension, chunkX, chunkY, chunkZ);

            // cache it, unless another thread got there first
            WorldChunk existing = loadedChunks.putIfAbsent(pos, chunk);
            if (existing != null) {
                chunk = existing; // something else loaded it right in front of us...
            }
        }

        return chunk;
    }

    /**
     * If an async load of this position is running, waits 10 ms and re-checks the map; if the
     * chunk is still missing it reads the file itself and falls back to generation.
     */
    private WorldChunk generateChunk(Dimension dimension, int chunkX, int chunkY, int chunkZ) {
        ChunkPos pos = new ChunkPos(dimension, chunkX, chunkY, chunkZ);

        // synchronously load a chunk... dont whine, getChunk() needs it immediately
        if (pendingLoads.contains(pos)) {
            // uh oh, already loading via async, so wait for it to finish
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag that sleep cleared, so the caller can still see it.
                Thread.currentThread().interrupt();
            }
            // and check again just in case
            WorldChunk existing = loadedChunks.get(pos);
            if (existing != null) return existing;
        }

        // With LOAD_GAME off the disk result is ignored and the chunk is regenerated even when a
        // file exists.
        WorldChunk chunk = loadChunkSync(dimension, chunkX, chunkY, chunkZ);
        if (chunk == null || !ToyBox.LOAD_GAME) {
            // saved chunks don't exist, need world gen
            chunk = new WorldChunk(dimension, chunkX, chunkY, chunkZ);
            // The chunk's own dimension picks the generators.
            for (ChunkGenerator gen : dimension.chunkGenerators)
                gen.generateChunk(this, chunk, chunkX, chunkY, chunkZ, worldSeed, 16);
            return chunk;
        } else {
            // loaded chunk, good
            return chunk;
        }
    }

    /**
     * The player position becomes a chunk position by flooring position/16: playerX = -0.5 gives
     * floor(-0.03125) = -1, so chunk -1.
     */
    public void updateLoadedChunks(Dimension dimension, double playerX, double playerY, double playerZ) {
        int playerChunkX = (int) Math.floor(playerX / 16.0);
        int playerChunkY = (int) Math.floor(playerY / 16.0);
        int playerChunkZ = (int) Math.floor(playerZ / 16.0);

        // Every position in the cube is kept, but only those neither loaded nor pending are queued
        // to load.
        Set<ChunkPos> chunksToKeep = new HashSet<>();
        List<ChunkPos> chunksToLoad = new ArrayList<>();

        for (int dx = -renderDistance; dx <= renderDistance; dx++) {
            for (int dz = -renderDistance; dz <= renderDistance; dz++) {
                for (int dy = -renderDistance; dy <= renderDistance; dy++) {
                    int chunkX = playerChunkX + dx;
                    int chunkY = playerChunkY + dy;
                    int chunkZ = playerChunkZ + dz;

                    ChunkPos pos = new ChunkPos(dimension, chunkX, chunkY, chunkZ);
                    chunksToKeep.add(pos);

                    if (!loadedChunks.containsKey(pos) && !pendingLoads.contains(pos)) {
                        chunksToLoad.add(pos);
                    }
                }
            }
        }

        // sort chunks by distance from player so closer chunks load first
        chunksToLoad.sort((a, b) -> {
            // Manhattan distance in chunks; the sort is stable, so ties keep loop order. This is
            // submit order only, and with several threads chunks may finish out of order.
            int distA = Math.abs(a.x - playerChunkX) + Math.abs(a.y - playerChunkY) + Math.abs(a.z - playerChunkZ);
            int distB = Math.abs(b.x - playerChunkX) + Math.abs(b.y - playerChunkY) + Math.abs(b.z - playerChunkZ);
            return Integer.compare(distA, distB);
        });

        for (ChunkPos pos : chunksToLoad) {
            // Each call only queues a task and returns; the chunk shows up in loadedChunks later.
            loadChunkAsync(pos.dimension, pos.x, pos.y, pos.z);
        }

        // Out-of-range chunks not already being saved are queued for writing; they stay in
        // loadedChunks until the write succeeds.
        if (ToyBox.SAVE_GAME) {
            // find chunks to unload
            List<Map.Entry<ChunkPos, WorldChunk>> chunksToUnload = new ArrayList<>();
            for (Map.Entry<ChunkPos, WorldChunk> entry : loadedChunks.entrySet()) {
                if (!chunksToKeep.contains(entry.getKey()) && !pendingSaves.contains(entry.getKey())) {
                    chunksToUnload.add(entry);
                }
            }

            for (Map.Entry<ChunkPos, WorldChunk> entry : chunksToUnload) {
                saveChunkAsync(entry.getValue(), entry.getKey());
            }
        } else {
            // there is no need to save if SAVE_GAME is off, of course
            loadedChunks.keySet().retainAll(chunksToKeep);
        }
    }

    /**
     * pendingLoads.add returns false when the position is already queued, so at most one async
     * load per position runs at a time.
     */
    private void loadChunkAsync(Dimension dimension, int chunkX, int chunkY, int chunkZ) {
        ChunkPos pos = new ChunkPos(dimension, chunkX, chunkY, chunkZ);

        // skip if already pending
        if (!pendingLoads.add(pos)) return;

        ioExecutor.submit(() -> {
            try {
                WorldChunk chunk = loadChunkFromDisk(dimension, chunkX, chunkY, chunkZ);
                if (chunk == null || !ToyBox.LOAD_GAME) {
                    // doesn't exist, generate world
                    chunk = new WorldChunk(dimension, chunkX, chunkY, chunkZ);
                    for (ChunkGenerator worldGen : dimension.chunkGenerators)
                        worldGen.generateChunk(this, chunk, chunkX, chunkY, chunkZ, worldSeed, 16);
                    // putIfAbsent lets a chunk that getChunk already stored on the calling thread
                    // win; this result is then discarded.
                    loadedChunks.putIfAbsent(pos, chunk);
                } else {
                    // loaded chunk, great!!
                    loadedChunks.putIfAbsent(pos, chunk);
                }
            } catch (Exception e) {
                System.err.println("Error loading chunk " + pos + ": " + e.getMessage());
                e.printStackTrace();
            } finally {
                // Cleared in finally so a failed load does not block the position; the next
                // updateLoadedChunks call can queue it again.
                pendingLoads.remove(pos);
            }
        });
    }

    /**
     * Queues at most one write per position, keyed by pendingSaves.
     */
    private void saveChunkAsync(WorldChunk chunk, ChunkPos pos) {
        // skip if already pending
        if (!pendingSaves.add(pos)) return;

        ioExecutor.submit(() -> {
            try {
                // Removal follows the write, so until then the chunk stays in loadedChunks and
                // getChunk keeps returning this instance instead of regenerating it. A failed
                // write keeps the chunk loaded.
                if (saveChunkToDisk(chunk)) loadedChunks.remove(pos);
            } catch (Exception e) {
                System.err.println("Error saving chunk " + pos + ": " + e.getMessage());
                e.printStackTrace();
            } finally {
                pendingSaves.remove(pos);
            }
        });
    }

    /**
     * Marks the position pending during the read so updateLoadedChunks does not queue an async
     * load of the same file meanwhile.
     */
    private WorldChunk loadChunkSync(Dimension dimension, int chunkX, int chunkY, int chunkZ) {
        // for getChunk()
        ChunkPos pos = new ChunkPos(dimension, chunkX, chunkY, chunkZ);
        pendingLoads.add(pos);
        try {
            return loadChunkFromDisk(dimension, chunkX, chunkY, chunkZ);
        } finally {
            pendingLoads.remove(pos);
        }
    }

    /**
     * Reads worldName/DIM-<id>/chunk_<x>_<y>_<z>.dat, for example chunk (1,-2,3) of world "test"
     * gives test/DIM-<id>/chunk_1_-2_3.dat. Returns null when the file is missing or any read
     * fails, and callers then generate a fresh chunk.
     */
    private WorldChunk loadChunkFromDisk(Dimension dimension, int chunkX, int chunkY, int chunkZ) {
        try {
            File chunkFile = new File(worldName + "/" + "DIM-" + Dimensions.getDimensionID(dimension.dimensionTag), "chunk_" + chunkX + "_" + chunkY + "_" + chunkZ + ".dat");
            if (!chunkFile.exists()) return null;
            try (DataInputStream file = new DataInputStream(new GZIPInputStream(new FileInputStream(chunkFile)))) {
            WorldChunk chunk = new WorldChunk(dimension, chunkX, chunkY, chunkZ);
            // readFully needs exactly blocks.length bytes; a shorter file throws EOFException,
            // which the outer catch turns into null.
            file.readFully(chunk.blocks);
            // 256 light-depth ints, x outer and z inner; this order must match saveChunkToDisk.
            for (int x = 0; x < 16; x++) {
                for (int z = 0; z < 16; z++) {
                    chunk.setLightDepth(x, z, file.readInt());
                }
            }
            return chunk;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Overwrites any existing file for this position. Its path must match the one built in
     * loadChunkFromDisk. Returns false when the file could not be written.
     */
    private boolean saveChunkToDisk(WorldChunk chunk) {
        try {
            // mkdirs also creates the world directory if it is missing.
            File chunkDir = new File(worldName, "DIM-" + Dimensions.getDimensionID(chunk.dimension.dimensionTag));
            if (!chunkDir.exists()) chunkDir.mkdirs();
            File chunkFile = new File(chunkDir, "chunk_" + chunk.chunkX + "_" + chunk.chunkY + "_" + chunk.chunkZ + ".dat");
            // FileOutputStream truncates an old file; closing the gzip stream writes its trailer,
            // and true is returned only after that close.
            try (DataOutputStream file = new DataOutputStream(new GZIPOutputStream(new FileOutputStream(chunkFile)))) {
            file.write(chunk.blocks);
            for (int x = 0; x < 16; x++) {
                for (int z = 0; z < 16; z++) {
                    file.writeInt(chunk.getLightDepth(x, z));
                }
            }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Scans down from localY-1 inside the single chunk holding y and returns the local y of the
     * first non-air cell, not a world y, or -1 if none. For y = 20: chunk 1, localY 4, cells 3..0
     * are checked, and a block at local 2 returns 2.
     */
    public int getSurfaceHeight(Dimension dimension, int x, int y, int z) {
        int chunkX = Math.floorDiv(x, 16);
        int chunkY = Math.floorDiv(y, 16);
        int chunkZ = Math.floorDiv(z, 16);

        WorldChunk chunk = getChunk(dimension, chunkX, chunkY, chunkZ);

        int localX = Math.floorMod(x, 16);
        int localY = Math.floorMod(y, 16);
        int localZ = Math.floorMod(z, 16);

        for (int y1 = localY-1; y1 >= 0; y1--) {
            if (chunk.getBlock(localX, y1, localZ) != 0) {
                return y1;
            }
        }

        return -1;
    }

    /**
     * Submits one write per loaded chunk and then waits for each. A false result from
     * saveChunkToDisk is not reported here; only exceptions and waits that time out reach the
     * crash report.
     */
    public void save() {
        if (ToyBox.SAVE_GAME) {
            // make worlddir
            try {
                File worlddir = new File(worldName);
                if (!worlddir.exists()) {
                    worlddir.mkdirs();
                }
            } catch(Exception e) {
                DZ2Crash.crashReport(e);
            }

            List<Future<?>> saveFutures = new ArrayList<>();
            // The values view is weakly consistent, so chunks added by pool threads during this
            // loop may or may not be written.
            for (WorldChunk chunk : loadedChunks.values()) {
                Future<?> future = ioExecutor.submit(() -> {
                    try {
                        saveChunkToDisk(chunk);
                    } catch(Exception e) {
                        DZ2Crash.crashReport(e);
                    }
                });
                saveFutures.add(future);
            }

            // and wait for all to complete
            for (Future<?> future : saveFutures) {
                try {
                    // Each future gets its own 30-second limit, so the total wait grows with the
                    // number of chunks; a timeout does not cancel the write.
                    future.get(30, TimeUnit.SECONDS);
                } catch(Exception e) {
                    DZ2Crash.crashReport(e, "chunk save timeout");
                }
            }
        }
    }

    /**
     * Loads world.dat and reads WorldType through PropUtil with bounds 0 and Integer.MAX_VALUE and
     * worldformat as the fallback. If the file cannot be opened, the crash report runs and
     * readworldformat keeps worldformat, so the format check passes. A different number shows a
     * dialog and exits with status 1.
     */
    public void readWorldPersonality() {
        InputStream input = null;
        int readworldformat = worldformat;
        try {
            input = new FileInputStream(worldName+"/world.dat");

            worldProperties.load(input);
            readworldformat = PropUtil.getPropertyInt(worldProperties, "WorldType", 0, Integer.MAX_VALUE, worldformat);
        } catch(IOException io) {
            DZ2Crash.crashReport(io);
        }
        if (input!=null) {
            try {
                input.close();
            } catch(IOException ioe) {
                DZ2Crash.crashReport(ioe,"DZ2 couldn't find your world's properties file... Your world might be corrupted.");
            }
        }
        if (readworldformat!=this.worldformat) {
            JOptionPane.showMessageDialog(null,"Tried to load a world with world format "+readworldformat+",\n but DZ2's current world format is "+this.worldformat+"!","Failed to start "+DZ2.titleName,JOptionPane.ERROR_MESSAGE);
            DZ2Crash.crashReport("Player tried to load an older DZ2 world!");
            System.exit(1);
        }
    }

    /**
     * x1 and z1 are widths, not end coordinates, so the loops cover x0..x0+x1-1. Each column's
     * depth is one above its topmost light blocker across all loaded chunks with matching
     * chunkX/chunkZ, or Integer.MIN_VALUE if none is found. A top blocker at world y 39 gives
     * depth 40.
     */
    public void calcLightDepths(Dimension dimension, int x0, int y0, int z0, int x1, int y1, int z1) {
        for (int x = x0; x < x0 + x1; x++) {
            for (int z = z0; z < z0 + z1; z++) {
                int chunkX = Math.floorDiv(x, 16);
                int chunkZ = Math.floorDiv(z, 16);

                int localX = Math.floorMod(x, 16);
                int localZ = Math.floorMod(z, 16);

                int lightDepth = Integer.MIN_VALUE;


                for (WorldChunk chunk : loadedChunks.values()) {
                    if (chunk.chunkX == chunkX && chunk.chunkZ == chunkZ) {
                        // search from top to bottom for Y within this chunk
                        for (int localY = 15; localY >= 0; localY--) {
                            int worldY = chunk.chunkY * 16 + localY;
                            // Inside a chunk the scan stops at the first blocker from the top;
                            // worldY > lightDepth keeps a lower chunk from replacing a higher
                            // result.
                            if (worldY > lightDepth && isLightBlocker(dimension, x, worldY, z)) {
                                lightDepth = worldY + 1;
                                break;
                            }
                        }
                    }
                }

                // set it to chunks
                for (WorldChunk chunk : loadedChunks.values()) {
                    if (chunk.chunkX == chunkX && chunk.chunkZ == chunkZ) {
                        // Every loaded chunk in the column gets the same value, so isLit can read
                        // it from whichever chunk holds y.
                        chunk.setLightDepth(localX, localZ, lightDepth);
                    }
                }
            }
        }
    }

    /**
     * Ids with no registered Block give null and never block light.
     */
    public boolean isLightBlocker(Dimension dimension, int x, int y, int z) {
        Block tile = Blocks.blocks[this.getBlock(dimension, x, y, z)];
        return tile == null ? false : tile.blocksLight();
    }

    /**
     * Bounds are floored and the upper ones are raised by 1 first, so x0 = 0.2, x1 = 2.5 covers
     * cells 0, 1 and 2. Each cell whose Block returns a non-null AABB adds it, and getBlock may
     * load or generate chunks on the way.
     */
    public ArrayList<AABB> getCubes(Dimension dimension, AABB box) {
        ArrayList<AABB> boxes = new ArrayList<AABB>();
        if (boxes != null) {
            int x0 = (int) Math.floor(box.x0);
            int x1 = (int) Math.floor(box.x1 + 1.0F);
            int y0 = (int) Math.floor(box.y0);
            int y1 = (int) Math.floor(box.y1 + 1.0F);
            int z0 = (int) Math.floor(box.z0);
            int z1 = (int) Math.floor(box.z1 + 1.0F);

            for (int x = x0; x < x1; x++) {
                for (int y = y0; y < y1; y++) {
                    for (int z = z0; z < z1; z++) {
                        Block tile = Blocks.blocks[this.getBlock(dimension, x, y, z)];
                        if (tile != null) {
                            AABB aabb = tile.getAABB(x, y, z);
                            if (aabb != null)
                                boxes.add(aabb);
                        }
                    }
                }
            }
            return boxes;
        }
        return boxes;
    }

    /**
     * Returns false and does nothing when the cell already holds type. Otherwise it writes the
     * block, recomputes the light of that one column, and then tells the listeners.
     */
    public boolean setBlock(Dimension dimension, int x, int y, int z, int type) {
        int chunkX = Math.floorDiv(x, 16);
        int chunkY = Math.floorDiv(y, 16);
        int chunkZ = Math.floorDiv(z, 16);

        WorldChunk chunk = getChunk(dimension, chunkX, chunkY, chunkZ);

        int localX = Math.floorMod(x, 16);
        int localY = Math.floorMod(y, 16);
        int localZ = Math.floorMod(z, 16);

        if (type == chunk.getBlock(localX, localY, localZ)) {
            return false;
        }

        chunk.setBlock(localX, localY, localZ, type);
        // Light is recomputed before listeners run, so they see the updated depth.
        this.calcLightDepths(dimension, x, 0, z, 1, 1, 1);
        for (IWorldListener levelListener : levelListeners) {
            levelListener.tileChanged(dimension, x, y, z);
        }

        return true;
    }

    /**
     * Integer.MIN_VALUE means no blocker was found, so the whole column is lit; otherwise y is lit
     * at or above the depth, so with depth 40, y = 40 is lit and y = 39 is not.
     */
    public boolean isLit(Dimension dimension, int x, int y, int z) {
        int chunkX = Math.floorDiv(x, 16);
        int chunkY = Math.floorDiv(y, 16);
        int chunkZ = Math.floorDiv(z, 16);

        WorldChunk chunk = getChunk(dimension, chunkX, chunkY, chunkZ);

        int localX = Math.floorMod(x, 16);
        int localZ = Math.floorMod(z, 16);

        int lightDepth = chunk.getLightDepth(localX, localZ);
        if (lightDepth == Integer.MIN_VALUE) return true;
        if (y >= lightDepth) return true;
        return false;
    }

    /**
     * Goes through getChunk, so reading any cell loads or generates its chunk on the calling
     * thread.
     */
    public int getBlock(Dimension dimension, int x, int y, int z) {
        int chunkX = Math.floorDiv(x, 16);
        int chunkY = Math.floorDiv(y, 16);
        int chunkZ = Math.floorDiv(z, 16);

        WorldChunk chunk = getChunk(dimension, chunkX, chunkY, chunkZ);

        int localX = Math.floorMod(x, 16);
        int localY = Math.floorMod(y, 16);
        int localZ = Math.floorMod(z, 16);

        return chunk.getBlock(localX, localY, localZ);
    }

    /**
     * Ids with no registered Block count as not solid.
     */
    public boolean isSolidBlock(Dimension dimension, int x, int y, int z) {
        Block block = Blocks.blocks[this.getBlock(dimension, x, y, z)];
        return block == null ? false : block.isSolid();
    }

    /**
     * Compares only the floored entity position with the cell, not the entity's box, so an entity
     * overlapping a cell from a neighbouring one is not counted.
     */
    public boolean isEntityInBlock(int xScaled, int yScaled, int zScaled) {
        for (Entity entity : this.entities) {
            int ex = (int) Math.floor(entity.x);
            int ey = (int) Math.floor(entity.y);
            int ez = (int) Math.floor(entity.z);
            if (ex == xScaled && ey == yScaled && ez == zScaled) return true;
        }
        return false;
    }

    /**
     * Budget grows by every cell of every loaded chunk. With 27 chunks: 27 × 4096 = 110592, giving
     * 276 ticks and a remainder of 192 carried in unprocessed.
     */
    public void tick() {
        if (loadedChunks.isEmpty()) return;

        int totalBlocks = loadedChunks.size() * 16 * 16 * 16;

        unprocessed += totalBlocks;
        int ticks = unprocessed / TILE_UPDATE_INTERVAL;
        unprocessed -= ticks * TILE_UPDATE_INTERVAL;

        if (ticks == 0) return;

        // get safe copy of loaded chunks for ticking
        WorldChunk[] chunkArray = getLoadedChunks().toArray(new WorldChunk[0]);
        int numChunks = chunkArray.length;

        if (numChunks == 0) return;

        // One random block for each tick of the budget.
        for (int i = 0; i < ticks; i++) {
            // pick random chunk
            WorldChunk chunk = chunkArray[rand.nextInt(numChunks)];

            // local coords for ticking
            int localX = rand.nextInt(16);
            int localY = rand.nextInt(16);
            int localZ = rand.nextInt(16);

            int blockId = chunk.getBlock(localX, localY, localZ);
            if (blockId == 0) continue;  // skip air blocks

            Block block = Blocks.blocks[blockId];
            if (block != null) {
                // convert to world coords
                int worldX = chunk.chunkX * 16 + localX;
                int worldY = chunk.chunkY * 16 + localY;
                int worldZ = chunk.chunkZ * 16 + localZ;

                block.tick(this, worldX, worldY, worldZ, rand);
            }
        }
    }

    /**
     * A live view of the map, so it changes as async loads and saves finish.
     */
    public Collection<WorldChunk> getLoadedChunks() {
        return loadedChunks.values();
    }

    public void addListener(IWorldListener levelListener) {
        levelListeners.add(levelListener);
    }

    public void removeListener(IWorldListener levelListener) {
        levelListeners.remove(levelListener);
    }

    public void setRenderDistance(int renderDistance) {
        this.renderDistance = renderDistance;
    }

    public int getRenderDistance() {
        return renderDistance;
    }

    /**
     * Saves first, then drops all chunks, render chunks and entities; worldRenderer must be set.
     * Render distance is set to 0 during the clear and restored at the end.
     */
    public void clearChunks() {
        this.save();
        int prevRenderDistance = this.getRenderDistance();
        this.setRenderDistance(0);
        loadedChunks.clear();
        worldRenderer.clearRenderChunks();
        entities.clear();
        this.setRenderDistance(prevRenderDistance);
    }

    public Entity addEntity(Entity e) {
        entities.add(e);
        return e;
    }

    /**
     * save waits for its own writes first; shutdown then refuses new tasks while queued unload
     * saves finish, and shutdownNow interrupts whatever is left after 30 seconds.
     */
    public void shutdown() {
        // save all chunks before shutdown
        this.save();

        ioExecutor.shutdown();
        try {
            // wait up to 30 seconds for everything to finish btw
            if (!ioExecutor.awaitTermination(30, TimeUnit.SECONDS)) {
                System.err.println("forcing shutdown");
                ioExecutor.shutdownNow();
            }
        } catch (InterruptedException e) {
            ioExecutor.shutdownNow();
            // Restores the interrupt flag after awaitTermination was interrupted.
            Thread.currentThread().interrupt();
        }
    }
}
