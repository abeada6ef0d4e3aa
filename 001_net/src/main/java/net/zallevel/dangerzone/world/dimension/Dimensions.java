/*
 * A static registry that maps dimension tags and sequential integer IDs to Dimension objects,
 * backed by two hash maps and a fixed array of 16384 slots. The static fields only construct the
 * built-in dimensions. A dimension gets an ID, and can be found by tag or ID, only after
 * registerDimension is called on it. Chunk generators are attached per dimension through
 * registerChunkGenerator.
 */
package net.zallevel.dangerzone.world.dimension;

import java.util.HashMap;
import java.util.Map;

import net.zallevel.dangerzone.world.generate.chunk.ChunkGenerator;

public class Dimensions {

	private static final Map<String, Dimension> dimensionRegistry = new HashMap<>();
	private static final Map<String, Integer> tagToId = new HashMap<>();
	public static int nextId = 0;
	public static int dimensionLimit = -1;
	public static final int maxDimensions = 16384;
	public static Dimension[] dimensions = new Dimension[maxDimensions];

	public static Dimension overworldDimension = new Dimension("DZ2:Overworld");
	public static Dimension dangerDimension = new DangerDimension("DZ2:Danger");
	public static Dimension pillarsDimension = new Dimension("DZ2:Pillars");
	public static Dimension skyDimension = new SkyDimension("DZ2:Sky");
	public static Dimension mashupDimension = new Dimension("DZ2:Mashup");
	public static Dimension bigRoundTreeDimension = new Dimension(
			"DZ2:Big Round Tree Dimension");
	public static Dimension deschutesDimension = new Dimension("DZ2:Deschutes");

	/**
	 * IDs follow registration order: the first call gets 0, the next 1, and so on. Registering the
	 * same tag again replaces the map entries but uses up a new ID and leaves the old array slot
	 * filled. Once nextId reaches 16384, the array write throws ArrayIndexOutOfBoundsException,
	 * and by then both maps have already been updated.
	 */
	public static void registerDimension(Dimension dimension) {
		dimensionRegistry.put(dimension.dimensionTag, dimension);
		tagToId.put(dimension.dimensionTag, nextId);
		dimensions[nextId] = dimension;
		dimension.dimensionID = nextId;
		nextId++;
	}

	public static void registerChunkGenerator(Dimension d, ChunkGenerator generator) {
		d.chunkGenerators.add(generator);
	}

	public static Dimension getDimension(String tag) {
		return dimensionRegistry.get(tag);
	}

	/**
	 * Returns -1 for a tag that was never registered.
	 */
	public static int getDimensionID(String tag) {
		return tagToId.getOrDefault(tag, -1);
	}

	/**
	 * Returns null both for an ID outside 0..16383 and for an in-range slot that nothing has been
	 * registered into.
	 */
	public static Dimension getDimensionByID(int id) {
		if (id >= 0 && id < dimensions.length) {
			return dimensions[id];
		} else {
			return null;
		}
	}

}
