/*
 * Base biome holding a tag and the block IDs for its surface and filler layers, which are grass
 * and dirt unless a subclass changes them.
 */
package net.zallevel.dangerzone.world.biome;

import net.zallevel.dangerzone.block.Blocks;
import net.zallevel.dangerzone.fun.ToyBox;

public class Biome {
	public String biomeTag;
	public int topBlock = Blocks.grass.blockID;
	public int fillerBlock = Blocks.dirt.blockID;
	public Biome(String tag) {
		biomeTag = tag;
		// Each constructed biome raises the shared Biomes.biomeLimit count.
		Biomes.biomeLimit++;
		if (ToyBox.DEBUG_PRINTS == true) {
			System.out.println("made biome : " + tag);
		}
	}
}
