/*
 * Builds a dimension with a black sky, no skybox and a cloudHeight of 2.1474836E9.
 */
package net.zallevel.dangerzone.world.dimension;

public class DangerDimension extends Dimension {

	public DangerDimension(String tag) {
		super(tag);
		skyr = 0.0f;
		skyg = 0.0f;
		skyb = 0.0f;
		cloudHeight = 2.1474836E9f;
		skybox = false;
	}

}
