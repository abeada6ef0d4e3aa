package net.zallevel.dangerzone.world;

import net.zallevel.dangerzone.block.Block;

/**
 * One face a render chunk draws: the block at x, y, z and its face 0-5, or the whole block
 * (faceIndex -1) when it draws its own custom model.
 */
public class FaceToRender {
	public final int x, y, z;
	public final int faceIndex;
	public final Block block;
	public final boolean isCustom;

	public FaceToRender(int x, int y, int z, int faceIndex, Block block, boolean isCustom) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.faceIndex = faceIndex;
		this.block = block;
		this.isCustom = isCustom;
	}
}
