/*
 * Keeps a static registry of dimensions, found by tag through maps and by numeric id through a
 * fixed array. Registration assigns nextId, so ids follow call order.
 */
package org.galdafen.dangerzonegame;

import java.util.HashMap;
import java.util.Map;

public class Dimensions {

    private static final Map<String, Dimension> dimensionRegistry = new HashMap<>();
    private static final Map<String, Integer> tagToId = new HashMap<>();
    public static int nextId = 0;
    public static int dimensionLimit = -1;
    public static final int maxDimensions = 4096;

    public static Dimension[] dimensions = new Dimension[maxDimensions];


    public static Dimension overworldDimension = new Dimension("DZ2:Overworld");
    public static Dimension dangerDimension = new Dimension("DZ2:Danger");



    /**
     * A tag registered again gets a new id, while its old array slot stays filled; registering
     * past 4096 entries throws ArrayIndexOutOfBoundsException.
     */
    public static void registerDimension(Dimension dimension) {
        dimensionRegistry.put(dimension.dimensionTag, dimension);
        tagToId.put(dimension.dimensionTag, nextId);
        dimensions[nextId] = dimension;
        nextId++;
    }

    /**
     * Uses the given tag instead of the dimension's own, so one dimension can sit under several
     * tags and ids.
     */
    public static void registerDimension(Dimension dimension, String tag) {
        dimensionRegistry.put(tag, dimension);
        tagToId.put(tag, nextId);
        dimensions[nextId] = dimension;
        nextId++;
    }

    public static Dimension getDimension(String tag) {
        return dimensionRegistry.get(tag);
    }

    public static int getDimensionID(String tag) {
        // -1 marks a tag never registered.
        return tagToId.getOrDefault(tag, -1);
    }

    public static Dimension getDimensionByID(int id) {
        // In-range ids that were never registered also return null.
        if (id < 0 || id >= dimensions.length) {
            return null;
        }
        return dimensions[id];
    }



}
