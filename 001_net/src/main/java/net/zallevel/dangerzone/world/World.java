/*
 * Holds one game world: a concurrent map of chunks keyed by dimension and chunk coordinates, the
 * entity and player lists, and the properties kept in world.dat. updateLoadedChunks keeps a cube
 * of chunks around the player filled by queuing disk loads or generation on a daemon IO pool, and
 * writes and drops chunks that leave the cube. The pendingLoads and pendingSaves sets mark work
 * already queued, so each coordinate has at most one async load and one async save in flight.
 * Block reads and writes convert world coordinates to a chunk plus a local cell and fetch the
 * chunk through DZ2.clientcc. save, clearChunks and shutdown write the properties, player, skills
 * and every loaded chunk, waiting on the IO pool.
 */
package net.zallevel.dangerzone.world;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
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
import net.zallevel.dangerzone.entity.Player;
import net.zallevel.dangerzone.fun.ToyBox;
import net.zallevel.dangerzone.mods.ModLoader;
import net.zallevel.dangerzone.phys.AABB;
import net.zallevel.dangerzone.utils.DZ2Crash;
import net.zallevel.dangerzone.world.chunk.Chunk;
import net.zallevel.dangerzone.world.chunk.ChunkThread;
import net.zallevel.dangerzone.world.chunk.LightingThread;
import net.zallevel.dangerzone.world.dimension.Dimension;
import net.zallevel.dangerzone.world.dimension.Dimensions;
import net.zallevel.dangerzone.world.explosion.Explosion;

import org.galdafen.dangerzonegame.dangerutils.PropUtil;

public class World
{
    public String worldName;
    public long worldSeed;
    /**
     * Radius in chunks on each axis; a value of 1 keeps a 3x3x3 cube of 27 chunks around the
     * player.
     */
    public int renderDistance = 1;
    public ArrayList<Entity> entities;
    public java.util.ArrayList<Player> players;
    
    /**
     * Live chunk store shared by the game thread and the IO pool; the key includes the dimension,
     * so equal x, y, z in two dimensions are separate entries.
     */
    private final ConcurrentHashMap<Coords, Chunk> loadedChunks = new ConcurrentHashMap<Coords, Chunk>();
    /**
     * At least 2 even on a one-core machine; with 8 processors this is 7.
     */
    private static final int NUM_THREADS = Math.max(2, Runtime.getRuntime().availableProcessors() - 1);
    private final Set<Coords> pendingLoads = ConcurrentHashMap.newKeySet();
    private final Set<Coords> pendingSaves = ConcurrentHashMap.newKeySet();
    public Random rand = new Random();
    /**
     * IO pool size is half of NUM_THREADS but never below 2, so 8 processors give 3 threads. The
     * threads are daemons and so do not keep the JVM alive on exit.
     */
    private final ExecutorService ioExecutor = Executors.newFixedThreadPool(Math.max(2, NUM_THREADS / 2), r -> {
        Thread t = new Thread(r);
        t.setDaemon(true);
        t.setName("Chunk-IO-Thread");
        return t;
    });
    
    public java.util.Properties worldProperties = new Properties();
    /**
     * Current on-disk format. It is written to world.dat and compared with the stored value on
     * load.
     */
    public static int worldformat = 5;
    /**
     * Static, so the format read by the last readWorldPersonality call applies to every World
     * instance and to all later chunk reads.
     */
    private static int readworldformat = 0;
    private static int readentitycount = 0;
    
    public ChunkThread chunkthread;
    public static boolean decorationtest = true;
    
    public LightingThread lightingthread;
    
    /**
     * The seed comes from the world name's hash, so the same name gives the same seed on every run
     * unless ToyBox.ALWAYS_RANDOM_SEED is set. For an existing world directory,
     * readWorldPersonality then replaces it with the stored Seed.
     */
    public World(String worldname)
    {
        worldName = worldname;
        if(ToyBox.ALWAYS_RANDOM_SEED)
        {
            worldSeed = rand.nextLong();
        }else
        {
            worldSeed = worldname.hashCode();
        }
        players = new java.util.ArrayList<Player>();
        entities = new java.util.ArrayList<Entity>();
        // The decoration and lighting threads are created only when decorationtest is set;
        // otherwise chunkthread stays null, which the chunk code checks before queuing
        // decorations.
        if(decorationtest)
        {
            chunkthread = new ChunkThread();
            chunkthread.start();
            lightingthread = new LightingThread(this);
            lightingthread.start();
        }
        
        File worlddir = new File(worldName);
        if(worlddir.exists())readWorldPersonality();
        
    }
    
    public Chunk getChunk(Dimension d, int chunkX, int chunkY, int chunkZ)
    {
        if(d != DZ2.thePlayer.dimension)
        {
            // Chunks are always served from the player's current dimension
            d = DZ2.thePlayer.dimension;
        }
        
        Coords pos = new Coords(d, chunkX, chunkY, chunkZ);
        Chunk chunk = loadedChunks.get(pos);
        
        // Two threads can both miss and both generate; putIfAbsent keeps whichever chunk arrived
        // first and every caller returns that one.
        if(chunk == null)
        {
            // Try to atomically put a new chunk, but only if not already present
            chunk = generateChunk(pos);
            Chunk existing = loadedChunks.putIfAbsent(pos, chunk);
            if(existing != null) {
                chunk = existing; // Another thread loaded it first
            }
        }
        
        return chunk;
    }
    
    /**
     * Makes a chunk on the calling thread. If an async load of the same spot is running, it waits
     * once for 10 ms and takes the result if it has landed; otherwise it reads the file itself. A
     * file chunk is used only when ToyBox.LOAD_GAME is set, else a fresh chunk is generated and,
     * if not yet decorated, handed to the decoration thread.
     */
    private Chunk generateChunk(Coords pos)
    {
        if(pendingLoads.contains(pos))
        {
            try {
                Thread.sleep(10);
            } catch(InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            Chunk existing = loadedChunks.get(pos);
            if(existing != null) return existing;
        }
        
        Chunk chunk = loadChunkSync(pos);
        if(chunk != null && ToyBox.LOAD_GAME) return chunk;
        
        // Generate new chunk
        chunk = new Chunk(pos.d, pos.x, pos.y, pos.z);
        if(!chunk.generated) {
        	chunk.generate(this);
        }
        
        if(chunkthread != null && !chunk.decorated)
        {
        	// Add to decoration queue (thread-safe)
            chunkthread.queuedchunkdecorations.add(chunk);
        }
        
        return chunk;
    }
    
    //=====================
    //CHUNK MANAGER SYSTEM
    //=====================
    public void updateLoadedChunks(Dimension d, double playerX, double playerY, double playerZ)
    {
        // Math.floor rather than a plain cast, because a cast truncates toward zero: a player just
        // below zero on an axis must map to chunk -1, not chunk 0.
        int playerChunkX = (int)Math.floor(playerX / Chunk.CHUNK_SIZE);
        int playerChunkY = (int)Math.floor(playerY / Chunk.CHUNK_SIZE);
        int playerChunkZ = (int)Math.floor(playerZ / Chunk.CHUNK_SIZE);
        
        Set<Coords> chunksToKeep = new HashSet<Coords>();
        ArrayList<Coords> chunksToLoad = new ArrayList<Coords>();
        
        for(int dx = -renderDistance; dx <= renderDistance; dx++)
        {
            for(int dz = -renderDistance; dz <= renderDistance; dz++)
            {
                for(int dy = -renderDistance; dy <= renderDistance; dy++)
                {
                    int chunkX = playerChunkX + dx;
                    int chunkY = playerChunkY + dy;
                    int chunkZ = playerChunkZ + dz;
                    
                    Coords pos = new Coords(d, chunkX, chunkY, chunkZ);
                    chunksToKeep.add(pos);
                    
                    // Spots already loaded or already being loaded are skipped, so calling this
                    // every frame does not queue duplicates.
                    if(!loadedChunks.containsKey(pos) && !pendingLoads.contains(pos))
                    {
                        chunksToLoad.add(pos);
                    }
                }
            }
        }
        
        // Nearest chunks load first, by Manhattan distance in chunks: offset (1,0,0) has distance
        // 1 and is queued before (1,1,0) at distance 2.
        chunksToLoad.sort((a, b) -> {
            int distA = Math.abs(a.x - playerChunkX) + Math.abs(a.y - playerChunkY) + Math.abs(a.z - playerChunkZ);
            int distB = Math.abs(b.x - playerChunkX) + Math.abs(b.y - playerChunkY) + Math.abs(b.z - playerChunkZ);
            return Integer.compare(distA, distB);
        });
        
        for(Coords pos : chunksToLoad)
        {
            loadChunkAsync(pos);
        }
        // When saving is enabled, chunks outside the cube are written before removal; without it
        // they are dropped from the map at once and their changes are lost.
        if(ToyBox.SAVE_GAME)
        {
        	List<Map.Entry<Coords, Chunk>> chunksToUnload = new java.util.ArrayList<>();
            for (java.util.Map.Entry<Coords, Chunk> entry : loadedChunks.entrySet()) {
                if (!chunksToKeep.contains(entry.getKey()) && !pendingSaves.contains(entry.getKey())) {
                    chunksToUnload.add(entry);
                }
            }
            for (java.util.Map.Entry<Coords, Chunk> entry : chunksToUnload) {
                saveChunkAsync(entry.getValue(), entry.getKey());
            }
        }else
        {
	        loadedChunks.keySet().retainAll(chunksToKeep);
        }
    }
    
    public void tick()
    {
        DZ2.particleEngine.tick();
        // Index loop with i-- after a removal: removing index 3 shifts the next entity into slot
        // 3, and the i-- then i++ visits it. size() is read on each pass, so entities appended
        // during a tick are reached in the same loop.
        for(int i = 0; i < entities.size(); i++)
        {
            Entity entity = entities.get(i);
            entity.tick();
            if(entity.removed)
                entities.remove(i--);
        }
        for(Player player : players) player.tick();
        if(DZ2.startClient)
        {
            DZ2.thePlayer.tick();
            DZ2.worldRenderer.updateSky();
        }
        ModLoader.tickMods();
    }
    
    private void loadChunkAsync(Coords p)
    {
        // add returns false when the coordinate is already marked, so a second request for the
        // same chunk returns here.
        if(!pendingLoads.add(p)) return; // ConcurrentHashMap.newKeySet().add()
        
        ioExecutor.submit(() -> {
            try {
                Chunk chunk = loadChunkFromDisk(p.d, p.x, p.y, p.z);
                if(chunk != null && ToyBox.LOAD_GAME)
                {
                    // putIfAbsent keeps a chunk that another path, such as getChunk, stored
                    // meanwhile.
                    loadedChunks.putIfAbsent(p, chunk);
                } else {
                    // Generate new chunk
                    chunk = new Chunk(p.d, p.x, p.y, p.z);
                    chunk.generate(this);
                    if(chunkthread != null) {
                        chunkthread.queuedchunkdecorations.add(chunk);
                    }
                    loadedChunks.putIfAbsent(p, chunk);
                }
            } catch(Exception e) {
                DZ2Crash.crashReport(e, "couldn't load chunk.");
            } finally {
                // The marker is cleared even when loading throws, so a later update can queue the
                // chunk again.
                pendingLoads.remove(p);
            }
        });
    }
    
    private void saveChunkAsync(Chunk chunk, Coords pos)
    {
        // The chunk is taken out of loadedChunks only after its file is written, so it stays
        // readable until then. If the save fails, the chunk stays loaded and a later update
        // queues another save.
        if(!pendingSaves.add(pos)) return;
        
        ioExecutor.submit(() -> {
            try {
                if(saveChunkToDisk(chunk)) loadedChunks.remove(pos); // Unload after successful save
            } catch(Exception e) {
                DZ2Crash.crashReport(e, "couldn't save chunk.");
            } finally {
                pendingSaves.remove(pos);
            }
        });
    }
    
    /**
     * Marks the coordinate as loading while it reads on the calling thread, so updateLoadedChunks
     * will not queue an async load of it meanwhile.
     */
    private Chunk loadChunkSync(Coords p)
    {
        // For chunks that need immediate loading
        pendingLoads.add(p);
        try {
            return loadChunkFromDisk(p.d, p.x, p.y, p.z);
        } finally {
            pendingLoads.remove(p);
        }
    }
    
    /**
     * Returns null when no file exists, which callers take as a signal to generate. The file is
     * gzip data under worldName/DIM-<id>/chunk_x_y_z.dat holding the block array, the metadata
     * array, then CHUNK_SIZE*CHUNK_SIZE ints of light depth in x-major, z-minor order; this must
     * match saveChunkToDisk. A short or damaged file makes readFully throw, which is reported and
     * also yields null.
     */
    private Chunk loadChunkFromDisk(Dimension d, int chunkX, int chunkY, int chunkZ)
    {
        try {
            File chunkFile = new File(worldName + "/" + "DIM-" + Dimensions.getDimensionID(d.dimensionTag), "chunk_" + chunkX + "_" + chunkY + "_" + chunkZ + ".dat");
            if(!chunkFile.exists()) return null;
            
            try (DataInputStream file = new DataInputStream(new GZIPInputStream(new FileInputStream(chunkFile)))) {
            Chunk chunk = new Chunk(d, chunkX, chunkY, chunkZ);
            
            file.readFully(chunk.blocks);
            // Files read under format 4 hold no metadata array, so the light depths follow the
            // blocks directly.
            if(readworldformat != 4)
            {
            file.readFully(chunk.metadata);
            }
            // Load lighting map
            for(int x = 0; x < Chunk.CHUNK_SIZE; x++)
            {
                for(int z = 0; z < Chunk.CHUNK_SIZE; z++)
                {
                    chunk.setLightDepth(x, z, file.readInt());
                }
            }
            
            return chunk;
            }
        } catch(Exception e) {
            DZ2Crash.crashReport(e);
            return null;
        }
    }
    
    /**
     * Returns false when the file could not be written.
     */
    private boolean saveChunkToDisk(Chunk chunk)
    {
        try {
            File chunkDir = new File(worldName, "DIM-" + Dimensions.getDimensionID(chunk.dimension.dimensionTag));
            // Creates the dimension folder and any missing parents on the first save into that
            // dimension.
            if(!chunkDir.exists()) chunkDir.mkdirs();
            
            File chunkFile = new File(chunkDir, "chunk_" + chunk.chunkX + "_" + chunk.chunkY + "_" + chunk.chunkZ + ".dat");
            try (DataOutputStream file = new DataOutputStream(new GZIPOutputStream(new FileOutputStream(chunkFile)))) {
            
            file.write(chunk.blocks);
            file.write(chunk.metadata);
            for(int x = 0; x < Chunk.CHUNK_SIZE; x++)
            {
                for(int z = 0; z < Chunk.CHUNK_SIZE; z++)
                {
                    file.writeInt(chunk.getLightDepth(x, z));
                }
            }
            }
            return true;
        } catch(Exception e) {
            DZ2Crash.crashReport(e);
            return false;
        }
    }
    
    /**
     * Does nothing unless ToyBox.SAVE_GAME is set. Writes world.dat, the player and the skills on
     * the calling thread, then submits one write per loaded chunk to the IO pool and waits for
     * each. Chunks stay loaded afterwards.
     */
    public void save()
    {
    	if(ToyBox.SAVE_GAME)
    	{
        try {
        	File worlddir = new File(worldName);
        	if(!worlddir.exists()) worlddir.mkdirs();
        }catch(Exception e)
        {
        	DZ2Crash.crashReport(e);
        }
        writeWorldPersonality();
        DZ2.thePlayer.putils.writePlayer(DZ2.thePlayer);
        DZ2.skills.writeSkills();
        List<Future<?>> saveFutures = new ArrayList<>();
        for(Chunk chunk : loadedChunks.values())
        {
            Future<?> future = ioExecutor.submit(() -> {
                try {
                    saveChunkToDisk(chunk);
                } catch(Exception e) {
                    DZ2Crash.crashReport(e);
                }
            });
            saveFutures.add(future);
        }
        
        // Wait for all saves to complete (with timeout)
        for(Future<?> future : saveFutures)
        {
            try {
                // The 30 second limit applies to each future in turn, so the total wait can be
                // longer; a timeout or a failed write is reported and the loop moves on to the
                // next chunk.
                future.get(30, TimeUnit.SECONDS); // 30 second timeout
            } catch(Exception e) {
                DZ2Crash.crashReport(e, "chunk save timeout");
            }
        }
    	}
    }
    
    /**
     * Applies Entity-<i>.dat to the entity already at index i, for i below the Entities count read
     * from world.dat, so the list must already hold that many entities. Only the dimension,
     * position and velocity are applied; a missing key gives the DZ2:Overworld tag or 0.
     */
    public void readentities()
    {
    	if(!ToyBox.LOAD_GAME) return;
    	for(int i = 0;i<readentitycount;i++)
    	{
    	Entity e = entities.get(i);
    	Properties prop = new Properties();
    	InputStream input = null;
        try
        {
        	input = new FileInputStream(worldName+"/entities/"+"Entity-"+i+".dat");
        	prop.load(input);
        	e.dimension = Dimensions.getDimension(PropUtil.getPropertyString(prop, "Dimension", "DZ2:Overworld"));
        	double x = PropUtil.getPropertyDouble(prop, "PosX", -Double.MAX_VALUE, Double.MAX_VALUE, 0);
        	double y = PropUtil.getPropertyDouble(prop, "PosY", -Double.MAX_VALUE, Double.MAX_VALUE, 0);
        	double z = PropUtil.getPropertyDouble(prop, "PosZ", -Double.MAX_VALUE, Double.MAX_VALUE, 0);
        	e.xd = PropUtil.getPropertyDouble(prop, "VelocityX", -Double.MAX_VALUE, Double.MAX_VALUE, 0);
        	e.yd = PropUtil.getPropertyDouble(prop, "VelocityY", -Double.MAX_VALUE, Double.MAX_VALUE, 0);
        	e.zd = PropUtil.getPropertyDouble(prop, "VelocityZ", -Double.MAX_VALUE, Double.MAX_VALUE, 0);
        	
        	// Position goes through setPos while velocity is assigned directly.
        	e.setPos(x, y, z);
        	
        }catch(IOException exep)
        { 
        	DZ2Crash.crashReport(exep);
        }
        if(input != null)
        {
        	try
        	{
        		input.close();
        	}catch(IOException exep)
        	{
        		DZ2Crash.crashReport(exep);
        	}
        }
    	}
    }
    
    /**
     * Writes one properties file per entity, named by its list index, the same scheme readentities
     * uses. Rotation and lifetime are stored along with dimension, position and velocity.
     */
    public void writeentities()
    {
    	if(!ToyBox.SAVE_GAME) return;
    	for(int i = 0;i<entities.size();i++)
    	{
    	Entity e = entities.get(i);
    	Properties prop = new Properties();
    	OutputStream output = null;
        try
        {
        	prop.setProperty("Dimension", e.dimension.dimensionTag);
        	prop.setProperty("PosX", e.x+"");
        	prop.setProperty("PosY", e.y+"");
        	prop.setProperty("PosZ", e.z+"");
        	prop.setProperty("VelocityX", e.xd+"");
        	prop.setProperty("VelocityY", e.yd+"");
        	prop.setProperty("VelocityZ", e.zd+"");
        	prop.setProperty("XRot", e.xRot+"");
        	prop.setProperty("YRot", e.yRot+"");
        	prop.setProperty("ZRot", e.zRot+"");
        	prop.setProperty("Lifetime", e.lifetime+"");
        	output = new FileOutputStream(worldName+"/entities/"+"Entity-"+i+".dat");
        	prop.store(output, null);
        }catch(IOException ex)
        {
        	DZ2Crash.crashReport(ex);
        }
        if(output != null)
        {
        	try
        	{
        		output.close();
        	}catch(IOException ex)
        	{
        		DZ2Crash.crashReport(ex, "DZ2 couldn't save your player's properties file...");
        	}
        }
    	}
    }
    
    /**
     * Loads world.dat into worldProperties and sets the read format, seed and entity count. A
     * missing WorldFormat key counts as the current format, and a missing Seed gives 1998.
     */
    public void readWorldPersonality()
    {
    	InputStream input = null;
    	// Reset first, so if the file cannot be opened the value stays 0 and the format check
    	// below stops the game.
    	readworldformat = 0;
        try
        {
        	input = new FileInputStream(worldName+"/world.dat");
        	worldProperties.load(input);
        	readworldformat = PropUtil.getPropertyInt(worldProperties, "WorldFormat", 0, Integer.MAX_VALUE, worldformat);
        	worldSeed = PropUtil.getPropertyLong(worldProperties, "Seed", Long.MIN_VALUE, Long.MAX_VALUE, 1998);
        	readentitycount = PropUtil.getPropertyInt(worldProperties, "Entities", 0, Integer.MAX_VALUE, 0);
        }catch(IOException e)
        { 
        	DZ2Crash.crashReport(e);
        }
        if(input != null)
        {
        	try
        	{
        		input.close();
        	}catch(IOException e)
        	{
        		DZ2Crash.crashReport(e, "DZ2 couldn't find your world's properties file... Your world might be corrupted.");
        	}
        }
        // Any difference from the current format, older or newer, shows an error dialog and ends
        // the process with status 1.
        if(readworldformat != worldformat)
        {
        	JOptionPane.showMessageDialog(null, "Tried to load a world with world format "+readworldformat+",\n but DZ2's current world format is "+worldformat+"!", "Failed to start "+DZ2.titleName, JOptionPane.ERROR_MESSAGE);
        	DZ2Crash.crashReport("Player tried to load an older DZ2 world!");
        	System.exit(1);
        }
    }
    
    /**
     * Rewrites the same Properties object that was loaded, so keys other than the three set here
     * are written back unchanged.
     */
    public void writeWorldPersonality()
    {
    	OutputStream output = null;
        try
        {
        	worldProperties.setProperty("WorldFormat", worldformat+"");
        	worldProperties.setProperty("Seed", worldSeed+"");
        	worldProperties.setProperty("Entities", entities.size()+"");
        	output = new FileOutputStream(worldName+"/world.dat");
        	worldProperties.store(output, null);
        }catch(IOException e)
        {
        	DZ2Crash.crashReport(e);
        }
        if(output != null)
        {
        	try
        	{
        		output.close();
        	}catch(IOException e)
        	{
        		DZ2Crash.crashReport(e, "DZ2 couldn't save your world's properties file...");
        	}
        }
    }
    
    /**
     * x1 and z1 are widths, not end coordinates: x0=10, x1=4 covers x 10 to 13. For each column,
     * every loaded chunk at that chunk X and Z is scanned from its top cell down, and the depth
     * becomes one above the highest light-blocking block found, or -500000000 if none is found.
     */
    public void calcLightDepths(Dimension d, int x0, int y0, int z0, int x1, int y1, int z1)
    {
        for(int x = x0; x < x0 + x1; x++)
        {
            for(int z = z0; z < z0 + z1; z++)
            {
                // Find chunk containing this X,Z position
                int chunkX = Math.floorDiv(x, Chunk.CHUNK_SIZE);
                int chunkZ = Math.floorDiv(z, Chunk.CHUNK_SIZE);
                int localX = Math.floorMod(x, Chunk.CHUNK_SIZE);
                int localZ = Math.floorMod(z, Chunk.CHUNK_SIZE);
                
                int lightDepth = -500000000; // Very low value
                
                // Scan each loaded chunk in this column from its top down
                for (Chunk chunk : loadedChunks.values()) {
                    if (chunk.chunkX == chunkX && chunk.chunkZ == chunkZ) {
                        for(int localY = Chunk.CHUNK_SIZE - 1; localY >= 0; localY--) {
                            int worldY = chunk.chunkY * Chunk.CHUNK_SIZE + localY;
                            // The worldY > lightDepth test lets a chunk higher in the column raise
                            // the result even when it is visited after a lower one, since map
                            // iteration order is arbitrary.
                            if(worldY > lightDepth && isLightBlocker(d, x, worldY, z)) {
                                lightDepth = worldY + 1;
                                break;
                            }
                        }
                    }
                }
                
                // Update light depth in all affected chunks
                for (Chunk chunk : loadedChunks.values()) {
                    if (chunk.chunkX == chunkX && chunk.chunkZ == chunkZ) {
                        // Every stacked chunk in the column stores the same value, so isLit gives
                        // one answer for a column whichever chunk it reads.
                        chunk.setLightDepth(localX, localZ, lightDepth);
                    }
                }
            }
        }
    }
    
    public boolean isLightBlocker(Dimension d, int x, int y, int z)
    {
        Block b = Blocks.getBlockByID(getBlock(d, x, y, z));
        return (b == null) ? false : b.blocksLight();
    }
    
    /**
     * Collects the collision boxes of the block cells touched by box. The upper bound floor(max +
     * 1) is exclusive: for x0=0.5 and x1=1.2 it is 2, so cells 0 and 1 are tested, and a box
     * ending exactly at 2.0 also takes cell 2.
     */
    public ArrayList<AABB> getCubes(Dimension d, AABB box)
    {
        ArrayList<AABB> boxes = new ArrayList<AABB>();
        if(boxes == null)return boxes;
        int x0 = (int)Math.floor(box.x0);
        int x1 = (int)Math.floor((box.x1+1.0));
        int y0 = (int)Math.floor(box.y0);
        int y1 = (int)Math.floor((box.y1+1.0));
        int z0 = (int)Math.floor(box.z0);
        int z1 = (int)Math.floor((box.z1+1.0));
        for(int x = x0; x < x1; x++)
        {
            for(int y = y0; y < y1; y++)
            {
                for(int z = z0; z < z1; z++)
                {
        Block b = Blocks.getBlockByID(getBlock(d, x, y, z));
        if(b == null)continue;
        AABB aabb = b.getAABB(x, y, z);
        if(aabb != null)
        {
            boxes.add(aabb);
        }
                }
            }
        }
        return boxes;
    }
    
    /**
     * Returns false without touching anything when the cell already holds that type. Otherwise it
     * queues a lighting update and a render update at the world coordinates. floorMod keeps local
     * indexes in 0..CHUNK_SIZE-1: x = -1 gives chunk -1 and local CHUNK_SIZE-1.
     */
    public boolean setBlock(Dimension d, int x, int y, int z, int type)
    {
        int chunkX = Math.floorDiv(x, Chunk.CHUNK_SIZE);
        int chunkY = Math.floorDiv(y, Chunk.CHUNK_SIZE);
        int chunkZ = Math.floorDiv(z, Chunk.CHUNK_SIZE);
        int localX = Math.floorMod(x, Chunk.CHUNK_SIZE);
        int localY = Math.floorMod(y, Chunk.CHUNK_SIZE);
        int localZ = Math.floorMod(z, Chunk.CHUNK_SIZE);
        Chunk chunk = DZ2.clientcc.getChunk(d, chunkX, chunkY, chunkZ);
        if(type == chunk.getBlock(localX, localY, localZ))return false;
        chunk.setBlock(localX, localY, localZ, type);
        lightingthread.pendinglightingupdates.add(new Coords(d, x, y, z));
        DZ2.worldRenderer.pendingblockupdates.add(new Coords(d, x, y, z));
        return true;
    }
    
    /**
     * Always returns true. Only a render update is queued, not a lighting update.
     */
    public boolean setBlockMeta(Dimension d, int x, int y, int z, int meta)
    {
        int chunkX = Math.floorDiv(x, Chunk.CHUNK_SIZE);
        int chunkY = Math.floorDiv(y, Chunk.CHUNK_SIZE);
        int chunkZ = Math.floorDiv(z, Chunk.CHUNK_SIZE);
        int localX = Math.floorMod(x, Chunk.CHUNK_SIZE);
        int localY = Math.floorMod(y, Chunk.CHUNK_SIZE);
        int localZ = Math.floorMod(z, Chunk.CHUNK_SIZE);
        Chunk chunk = DZ2.clientcc.getChunk(d, chunkX, chunkY, chunkZ);
        chunk.setBlockMeta(localX, localY, localZ, meta);
        DZ2.worldRenderer.pendingblockupdates.add(new Coords(d, x, y, z));
        return true;
    }
    
    /**
     * Lit means at or above the column's stored light depth. calcLightDepths stores one above the
     * top blocker, so the blocker's own cell is dark and the cell above it is lit.
     */
    public boolean isLit(Dimension d, int x, int y, int z)
    {
        int chunkX = Math.floorDiv(x, Chunk.CHUNK_SIZE);
        int chunkY = Math.floorDiv(y, Chunk.CHUNK_SIZE);
        int chunkZ = Math.floorDiv(z, Chunk.CHUNK_SIZE);
        int localX = Math.floorMod(x, Chunk.CHUNK_SIZE);
        int localZ = Math.floorMod(z, Chunk.CHUNK_SIZE);
        Chunk chunk = DZ2.clientcc.getChunk(d, chunkX, chunkY, chunkZ);
        int lightDepth = chunk.getLightDepth(localX, localZ);
        if(y >= lightDepth)
            return true;
        return false;
    }
    
    public int getBlock(Dimension d, int x, int y, int z)
    {
        int chunkX = Math.floorDiv(x, Chunk.CHUNK_SIZE);
        int chunkY = Math.floorDiv(y, Chunk.CHUNK_SIZE);
        int chunkZ = Math.floorDiv(z, Chunk.CHUNK_SIZE);
        int localX = Math.floorMod(x, Chunk.CHUNK_SIZE);
        int localY = Math.floorMod(y, Chunk.CHUNK_SIZE);
        int localZ = Math.floorMod(z, Chunk.CHUNK_SIZE);
        Chunk chunk = DZ2.clientcc.getChunk(d, chunkX, chunkY, chunkZ);
        return chunk.getBlock(localX, localY, localZ);
    }
    
    public int getBlockMeta(Dimension d, int x, int y, int z)
    {
        int chunkX = Math.floorDiv(x, Chunk.CHUNK_SIZE);
        int chunkY = Math.floorDiv(y, Chunk.CHUNK_SIZE);
        int chunkZ = Math.floorDiv(z, Chunk.CHUNK_SIZE);
        int localX = Math.floorMod(x, Chunk.CHUNK_SIZE);
        int localY = Math.floorMod(y, Chunk.CHUNK_SIZE);
        int localZ = Math.floorMod(z, Chunk.CHUNK_SIZE);
        Chunk chunk = DZ2.clientcc.getChunk(d, chunkX, chunkY, chunkZ);
        return chunk.getBlockMeta(localX, localY, localZ);
    }

    public boolean isSolidBlock(Dimension d, int x, int y, int z)
    {
        // Indexes Blocks.blocks directly with the stored ID; an empty slot counts as not solid.
        Block block = Blocks.blocks[getBlock(d, x, y, z)];
        return (block == null) ? false : block.isSolid();
    }
    
    /**
     * Compares the floored entity position with the cell. Only the entities list is checked, not
     * players.
     */
    public boolean isEntityInBlock(int x, int y, int z)
    {
        for(Entity entity : entities)
        {
            int ix = (int)Math.floor(entity.x);
            int iy = (int)Math.floor(entity.y);
            int iz = (int)Math.floor(entity.z);
            if(ix == x && iy == y && iz == z)
                return true;
        }
        return false;
    }

    /**
     * Returns the map's live view, not a copy, so it reflects concurrent loads and unloads during
     * iteration.
     */
    public Collection<Chunk> getLoadedChunks() {
        return loadedChunks.values();
    }

    /**
     * Hands out the shared map itself; anything callers put or remove changes what this world
     * holds.
     */
    public ConcurrentHashMap<Coords, Chunk> getLoadedChunkMap()
    {
        return loadedChunks;
    }

    public void setRenderDistance(int distance) {
        this.renderDistance = distance;
    }
    
    public int getRenderDistance() {
        return this.renderDistance;
    }

    /**
     * Saves first so nothing is lost, then empties the chunk map, pending markers, decoration
     * queue, explosions, render updates and entity list. Block ticking is paused and render
     * distance is held at 0 during the clear, then both are restored and the sky is redrawn.
     */
    public void clearChunks()
    {
        save();
        pendingLoads.clear();
        pendingSaves.clear();
        loadedChunks.clear(); // ConcurrentHashMap.clear()
        if(chunkthread != null) {
            chunkthread.queuedchunkdecorations.clear();
        }
        Explosion.activeExplosions.clear();
        DZ2.worldRenderer.pendingblockupdates.clear();
        int prevRenderDistance = getRenderDistance();
        setRenderDistance(0);
        BlockTickThread.paused = true;
        if(DZ2.blockticker != null) DZ2.blockticker.unprocessed = 0;
        DZ2.worldRenderer.clearRenderChunks();
        entities.clear();
        System.gc();
        setRenderDistance(prevRenderDistance);
        WorldRenderer.skyneedsupdating = true;
        DZ2.worldRenderer.updateSky();
        BlockTickThread.paused = false;
    }
    
    public Entity addEntity(Entity e)
    {
    	entities.add(e);
    	return e;
    }
    
    /**
     * Sets the fields directly and then calls setPos with the same values.
     */
    public Entity addEntity(Entity entity, double x, double y, double z)
    {
    	entity.x = x;
    	entity.y = y;
    	entity.z = z;
    	entity.setPos(x, y, z);
    	entities.add(entity);
    	return entity;
    }
    
    public void shutdown()
    {
    	// Save all world state
        save();
    	shutdownwithoutsave();
    }
    
    /**
     * Signals the chunk thread to stop, then lets queued IO tasks finish for up to 30 seconds
     * before forcing the pool down. If interrupted, it forces the shutdown and restores the
     * thread's interrupt flag.
     */
    public void shutdownwithoutsave()
    {
        ChunkThread.started = false;
        if(chunkthread != null) chunkthread.interrupt();
        
        // Shutdown executor service gracefully
        ioExecutor.shutdown();
        try {
            if(!ioExecutor.awaitTermination(30, TimeUnit.SECONDS)) {
                System.err.println("forcing shutdown");
                ioExecutor.shutdownNow();
            }
        } catch(InterruptedException e) {
            ioExecutor.shutdownNow();
            Thread.currentThread().interrupt();
        }
    }
    
    /**
     * Integer dimension IDs are mapped through Dimensions.getDimensionByID before calling the
     * Dimension-based method.
     */
    public boolean setblock(int d, int x, int y, int z, int t)
    {
    	return setBlock(Dimensions.getDimensionByID(d), x, y, z, t);
    }
    
    /**
     * Metadata is written before the block type, and only setBlock's result is returned, so this
     * is false when the type was already there even though the metadata was changed.
     */
    public boolean setblockandmeta(int d, int x, int y, int z, int t, int meta)
    {
    	setBlockMeta(Dimensions.getDimensionByID(d), x, y, z, meta);
    	return setBlock(Dimensions.getDimensionByID(d), x, y, z, t);
    }
    
    /**
     * Calls setblockandmeta, so lighting and render updates are still queued.
     */
    public boolean setblockandmetanonotify(int d, int x, int y, int z, int t, int meta)
    {
    	return setblockandmeta(d, x, y, z, t, meta);
    }
    
    public int getblock(int d, int x, int y, int z)
    {
    	return getBlock(Dimensions.getDimensionByID(d), x, y, z);
    }
    
    public int getblockmeta(int d, int x, int y, int z)
    {
    	return getBlockMeta(Dimensions.getDimensionByID(d), x, y, z);
    }
    
    /**
     * Calls setblock, so lighting and render updates are still queued.
     */
    public boolean setblocknonotify(int d, int x, int y, int z, int t)
    {
    	return setblock(d, x, y, z, t);
    }
}
