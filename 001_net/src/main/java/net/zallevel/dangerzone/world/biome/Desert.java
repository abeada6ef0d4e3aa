/*
 * Biome whose surface and filler layers are both sand; the tag is passed through unchanged.
 */
package net.zallevel.dangerzone.world.biome;

import net.zallevel.dangerzone.block.Blocks;

public class Desert extends Biome {
	public Desert(String tag) {
		super(tag);
		this.topBlock = Blocks.sand.blockID;
		this.fillerBlock = Blocks.sand.blockID;
	}
}
