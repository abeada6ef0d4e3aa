/*
 * Stores one 16x16x16 cube of block types as unsigned bytes, plus a 16x16 grid of per-column light
 * depths, both addressed by local coordinates 0 to 15.
 */
package net.zallevel.dangerzone.world.chunk;

public class WorldChunk {
	public final int chunkX, chunkY, chunkZ;
	public final byte[] blocks;
	private final int[] lightDepths;
	
	public WorldChunk(int chunkX, int chunkY, int chunkZ) {
		this.chunkX = chunkX;
		this.chunkY = chunkY;
		this.chunkZ = chunkZ;
		
		this.blocks = new byte[16 * 16 * 16];
		this.lightDepths = new int[16 * 16];
	}
	
	public int getBlock(int x, int y, int z) {
		// The index is x + 16z + 256y, so (1,2,3) maps to 801; masking with 0xFF returns 0 to 255,
		// matching setBlock's byte cast.
		return blocks[(y * 16 + z) * 16 + x] & 0xFF;
	}
	
	public void setBlock(int x, int y, int z, int type) {
		blocks[(y * 16 + z) * 16 + x] = (byte)type;
	}
	
	public int getLightDepth(int x, int z) {
		return lightDepths[x + z * 16];
	}
	
	public void setLightDepth(int x, int z, int depth) {
		lightDepths[x + z * 16] = depth;
	}
}
