/*
 * Chunk has two roles, chosen by its constructor. A data chunk stores block IDs, metadata and
 * per-column light depths for a CHUNK_SIZE cube, and runs its generators and decorators once each.
 * A render chunk covers a world box and compiles it into two display lists, one for lit faces and
 * one for unlit faces. A render chunk needs rebuild before render shows anything. setDirty records
 * when the chunk went stale, and DirtyChunkSorter orders pending rebuilds by that time.
 */
package net.zallevel.dangerzone.world.chunk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import net.zallevel.dangerzone.block.Block;
import net.zallevel.dangerzone.block.Blocks;
import net.zallevel.dangerzone.client.DZ2;
import net.zallevel.dangerzone.entity.Player;
import net.zallevel.dangerzone.phys.AABB;
import net.zallevel.dangerzone.render.Tesselator;
import org.galdafen.dangerzonegame.dangerutils.Textures;
import net.zallevel.dangerzone.world.FaceToRender;
import net.zallevel.dangerzone.world.World;
import net.zallevel.dangerzone.world.dimension.Dimension;
import net.zallevel.dangerzone.world.generate.chunk.ChunkGenerator;

import static org.lwjgl.opengl.GL11.*;

public class Chunk {
	public AABB aabb;
	public World world;

	public int x0, y0, z0;
	public int x1, y1, z1;

	public float x, y, z;
	private boolean dirty = true;
	/**
	 * Base of two consecutive display list IDs: lists for layer 0 and lists + 1 for layer 1.
	 */
	private int lists = -1;

	public long dirtiedTime = 0;

	public Dimension dimension;

	private static Tesselator t = Tesselator.INSTANCE;

	/**
	 * Counters shared by all render chunks: updates counts every layer rebuild, while totalTime
	 * and totalUpdates count only rebuilds that drew at least one custom-model block.
	 */
	public static int updates = 0;
	public static long totalTime = 0;
	public static int totalUpdates = 0;
	public static int CHUNK_SIZE = 16;

	public int chunkX, chunkY, chunkZ;

	public byte[] blocks;
	public byte[] metadata;
	private int[] lightDepths;

	public boolean decorated;
	public boolean generated;

	public Chunk(Dimension d, World world, int x0, int y0, int z0, int x1, int y1, int z1) {
		this.world = world;
		place(d, x0, y0, z0, x1, y1, z1);

		// Reserves the two lists rebuild compiles into; this needs a current OpenGL context on the
		// calling thread.
		lists = glGenLists(2);
	}

	/**
	 * Puts this render chunk over the world box from x0 up to but not including x1, keeping its
	 * display lists.
	 */
	public void place(Dimension d, int x0, int y0, int z0, int x1, int y1, int z1) {
		this.dimension = d;

		this.x0 = x0;
		this.y0 = y0;
		this.z0 = z0;

		this.x1 = x1;
		this.y1 = y1;
		this.z1 = z1;
		// The box center is the point distanceToSqr measures from.
		x = (x0 + x1) / 2.0f;
		y = (y0 + y1) / 2.0f;
		z = (z0 + z1) / 2.0f;

		this.aabb = new AABB((float) x0, (float) y0, (float) z0, (float) x1, (float) y1, (float) z1);
	}


	public Chunk(Dimension d, int chunkX, int chunkY, int chunkZ) {
		dimension = d;
		this.chunkX = chunkX; this.chunkY = chunkY; this.chunkZ = chunkZ;
		blocks = new byte[CHUNK_SIZE * CHUNK_SIZE * CHUNK_SIZE];
		metadata = new byte[CHUNK_SIZE * CHUNK_SIZE * CHUNK_SIZE];
		lightDepths = new int[CHUNK_SIZE * CHUNK_SIZE];
		decorated = false;
		generated = false;
	}

	public int getBlock(int x, int y, int z) {
		// The layout is y first, then z, then x. Block (x 1, y 2, z 3) is at (2 * 16 + 3) * 16 + 1
		// = 561. Masking with 0xff reads the signed byte as an ID from 0 to 255.
		return blocks[(y * CHUNK_SIZE + z) * CHUNK_SIZE + x] & 0xff;
	}

	public int getBlockMeta(int x, int y, int z) {
		return metadata[(y * CHUNK_SIZE + z) * CHUNK_SIZE + x] & 0xff;
	}

	public void setBlock(int x, int y, int z, int type) {
		// The cast keeps only the low 8 bits, so a type above 255 wraps.
		blocks[(y * CHUNK_SIZE + z) * CHUNK_SIZE + x] = (byte) type;
	}

	public void setBlockMeta(int x, int y, int z, int meta) {
		metadata[(y * CHUNK_SIZE + z) * CHUNK_SIZE + x] = (byte) meta;
	}

	public int getLightDepth(int x, int z) {
		// One depth per column, indexed by x plus z times CHUNK_SIZE.
		return lightDepths[x + z * CHUNK_SIZE];
	}

	public void setLightDepth(int x, int z, int depth) {
		lightDepths[x + z * CHUNK_SIZE] = depth;
	}

	public void generate(World w) {
		// Every generator of the chunk's own dimension runs once; later calls do nothing because
		// generated stays true.
		if (!generated) {
			// Generators come from the chunk's own dimension.
			for (ChunkGenerator gen : dimension.chunkGenerators) {
				gen.generateChunk(w, this, this.chunkX, this.chunkY, this.chunkZ, w.worldSeed, Chunk.CHUNK_SIZE);
			}
			generated = true;
		} else {
			return;
		}
	}

	public void decorate() {
		if (!decorated) {
			// Unlike generate, decorators come from the player's current dimension and act on
			// DZ2.world, not on this chunk's dimension.
			for (ChunkGenerator gen : DZ2.thePlayer.dimension.chunkGenerators) {
				gen.decorate(DZ2.world, DZ2.thePlayer.dimension, this.chunkX, this.chunkY, this.chunkZ);
			}
			decorated = true;
		} else {
			return;
		}
	}

	/**
	 * Compiles one layer into display list lists + layer. It first collects visible faces and
	 * custom-model blocks across the box, grouped by texture. It then draws each group after a
	 * single bind.
	 */
	private void rebuild(int layer) {
		dirty = false;
		updates++;
		long before = System.nanoTime();
		int tiles = 0;
		glNewList(lists + layer, GL_COMPILE);
		Map<String, List<FaceToRender>> facesByTexture = new HashMap<>();
		for (int x = x0; x < x1; x++) {
			for (int y = y0; y < y1; y++) {
				for (int z = z0; z < z1; z++) {
					if (world.getBlock(dimension, x, y, z) != 0) {
						Block block = Blocks.getBlockByID(world.getBlock(dimension, x, y, z));
						if (block != null) {
							if (block.hasCustomModel()) {
								// A custom-model block is stored once with face -1 and draws
								// itself later; a null texture path is filed under the empty key.
								String texture = block.texturePath != null ? block.texturePath : "";
								facesByTexture.computeIfAbsent(texture, k -> new ArrayList<>())
								.add(new FaceToRender(x, y, z, -1, block, true));
							} else {
								collectFacesToRender(block, layer, x, y, z, facesByTexture);
							}
						}
					}
				}
			}
		}

		// Group faces by texture so each texture is bound only once
		List<Entry<String, List<FaceToRender>>> sortedEntries = new ArrayList<>(facesByTexture.entrySet());
		// Sorting the keys gives the same draw order on every rebuild.
		sortedEntries.sort((e1, e2) -> e1.getKey().compareTo(e2.getKey()));
		for (Entry<String, List<FaceToRender>> entry : sortedEntries) {
			// The empty key skips binding, so its faces use whatever texture is already bound.
			if (entry.getKey() != null && !entry.getKey().isEmpty()) {
				Textures.bindNearest(entry.getKey());
			}
			t.begin(GL_QUADS);
			for (FaceToRender face : entry.getValue()) {
				if (face.isCustom) {
					// The tesselator is flushed before a custom block renders and restarted after
					// it, so the block's own drawing doesn't mix with the batched quads.
					t.flush();
					face.block.render(t, world, layer, face.x, face.y, face.z);
					t.begin(GL_QUADS);
					tiles++;
				} else {
					DZ2.worldRenderer.renderFace(t, face.x, face.y, face.z, face.faceIndex);
				}
			}
			t.flush();
		}

		glEndList();
		long nTime = System.nanoTime();

		// Timing is kept only for rebuilds that drew custom-model blocks.
		if (tiles > 0) {
			totalTime += (nTime - before);
			totalUpdates++;
		}
	}


	/**
	 * x, y, z are the neighbor's coordinates. Every path that shows a face also needs isLit ^
	 * (layer == 1), because == binds tighter than ^. A face with a lit neighbor goes to layer 0
	 * and one with an unlit neighbor goes to layer 1. Example: a lit neighbor on layer 1 gives
	 * true ^ true = false.
	 */
	private boolean shouldRenderFace(Block block, int x, int y, int z, int layer, int face) {
	    if (!block.shouldCullFace(face)) {
	        return world.isLit(dimension, x, y, z) ^ layer == 1;
	    }

	    Block adjacentBlock = Blocks.getBlockByID(world.getBlock(dimension, x, y, z));
	    int cullingMode = block.getCullingMode();

	    // Culling mode 0: hide faces against solid blocks
	    if (cullingMode == 0) {
	        if (!world.isSolidBlock(dimension, x, y, z)) {
	            if (world.isLit(dimension, x, y, z) ^ layer == 1) {
	                return true;
	            }
	        }
	        return false;
	    }

	    // Culling mode 1: hide faces against blocks of the same type
	    if (cullingMode == 1) {
	        boolean shouldCull = adjacentBlock != null && adjacentBlock.blockTag.equals(block.blockTag);
	        if (!shouldCull) {
	            if (world.isLit(dimension, x, y, z) ^ layer == 1) {
	                return true;
	            }
	        }
	        return false;
	    }

	    // Culling mode 2: never hide faces
	    if (cullingMode == 2) {
	        return world.isLit(dimension, x, y, z) ^ layer == 1;
	    }

	    // Any other culling mode behaves like mode 0.
	    if (!world.isSolidBlock(dimension, x, y, z)) {
	        if (world.isLit(dimension, x, y, z) ^ layer == 1) {
	            return true;
	        }
	    }
	    return false;
	}

	private void collectFacesToRender(Block block, int layer, int x, int y, int z, 
			Map<String, List<FaceToRender>> facesByTexture) {
		// Face 0 is -y, 1 +y, 2 -z, 3 +z, 4 -x and 5 +x; the check coordinates are the neighbor
		// across that face.
		for (int face = 0; face < 6; face++) {
			int checkX = x, checkY = y, checkZ = z;
			switch (face) {
			case 0: checkY--; break;
			case 1: checkY++; break;
			case 2: checkZ--; break;
			case 3: checkZ++; break;
			case 4: checkX--; break;
			case 5: checkX++; break;
			}

			if (shouldRenderFace(block, checkX, checkY, checkZ, layer, face)) {
				String texture = block.getTexturePath(face);
				if (texture == null) texture = "";
				facesByTexture.computeIfAbsent(texture, k -> new ArrayList<>())
				.add(new FaceToRender(x, y, z, face, block, false));
			}
		}
	}

	public void rebuild() {
		// Each layer call clears dirty and adds one to updates.
		rebuild(0);
		rebuild(1);
	}

	public void render(int layer) {
		// Before the first rebuild the list is empty and draws nothing.
		glCallList(lists + layer);
	}

	public void setDirty() {
		// Only the change from clean to dirty records the time, so repeated calls don't move the
		// stamp DirtyChunkSorter compares.
		if (!dirty) {
			dirtiedTime = System.currentTimeMillis();
		}
		dirty = true;
	}

	public boolean isDirty() {
		return dirty;
	}

	public double distanceToSqr(Player player) {
		// Squared distance keeps the same order as true distance without a square root.
		double xd = player.x - x;
		double yd = player.y - y;
		double zd = player.z - z;
		return xd * xd + yd * yd + zd * zd;
	}
}
