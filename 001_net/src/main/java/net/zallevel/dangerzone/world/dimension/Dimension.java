/*
 * Holds one dimension's tag, numeric ID, sky colour, cloud height and list of chunk generators.
 * The constructor fills in the defaults, and subclasses overwrite them after calling super.
 */
package net.zallevel.dangerzone.world.dimension;

import java.util.ArrayList;
import java.util.List;

import net.zallevel.dangerzone.fun.ToyBox;
import net.zallevel.dangerzone.world.generate.chunk.ChunkGenerator;

public class Dimension {

	public String dimensionTag;

	public List<ChunkGenerator> chunkGenerators = new ArrayList<ChunkGenerator>();

	public float cloudHeight = 0;

	public float skyr = 0;
	public float skyg = 0;
	public float skyb = 0;
	public boolean skybox = false;
	/**
	 * Set only by Dimensions.registerDimension, and stays 0 until that runs.
	 */
	public int dimensionID;

	public Dimension(String tag) {
		this.dimensionTag = tag;
		// Default sky is a light blue (0.5, 0.8, 1.0) drawn with a skybox, with clouds at height
		// 128.
		this.cloudHeight = 128.0f;

		skyr = 0.5f;
		skyg = 0.8f;
		skyb = 1.0f;

		skybox = true;

		if (ToyBox.DEBUG_PRINTS) {
			System.out.println("made dimension : " + tag);
		}
	}

}
