/*
 * Builds a dimension that keeps the default sky but sets cloud height to -25.
 */
package net.zallevel.dangerzone.world.dimension;

public class SkyDimension extends Dimension {



	public SkyDimension(String tag) {
		super(tag);
		this.cloudHeight = -25;
	}

}
