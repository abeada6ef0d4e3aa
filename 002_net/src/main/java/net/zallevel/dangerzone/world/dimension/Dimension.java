/*
 * Holds a dimension's tag, its chunk generators and its cloud height, starting with no generators
 * and clouds at 128.
 */
package net.zallevel.dangerzone.world.dimension;

import java.util.ArrayList;
import java.util.List;

import net.zallevel.dangerzone.fun.ToyBox;
import net.zallevel.dangerzone.world.generate.chunk.ChunkGenerator;

public class Dimension {
	public String dimensionTag;
	public List<ChunkGenerator> chunkGenerators;
	public float cloudHeight;
	public Dimension(String dimensionTag)
	{

		this.chunkGenerators = new ArrayList<ChunkGenerator>();
		this.dimensionTag = dimensionTag;
		this.cloudHeight = 128;
		// Every construction raises the shared count in Dimensions, so each new instance changes
		// that static total.
		Dimensions.dimensionLimit++;
		if(ToyBox.DEBUG_PRINTS) {
			System.out.println("made dimension : " + dimensionTag);
		}
	}

}
