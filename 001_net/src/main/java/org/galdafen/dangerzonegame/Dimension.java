/*
 * Holds a dimension's tag and its list of world generators, and counts every construction in the
 * shared dimension limit.
 */
package org.galdafen.dangerzonegame;

import java.util.ArrayList;
import java.util.List;

import net.zallevel.dangerzone.fun.ToyBox;
import net.zallevel.dangerzone.world.generate.WorldGenerator;

public class Dimension {


    public String dimensionTag;
    public List<WorldGenerator> worldGenerators;

    public Dimension(String tag) {
        this.worldGenerators = new ArrayList<WorldGenerator>();
        this.dimensionTag = tag;

        // This counts constructions, not registrations: starting from -1, the two built-in
        // dimensions bring it to 1.
        Dimensions.dimensionLimit++;

        if (ToyBox.DEBUG_PRINTS) {
            System.out.println("made dimension : " + tag);
        }

    }

}
