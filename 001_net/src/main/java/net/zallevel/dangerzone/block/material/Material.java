/*
 * Holds fixed namespaced string identifiers for block materials; each constant is a plain String,
 * so code using them stores and compares materials as text.
 */
package net.zallevel.dangerzone.block.material;

public class Material {
	public static final String air = "dz2:material_air";
	public static final String ground = "dz2:material_ground";
	public static final String stone = "dz2:material_stone";
	public static final String fragile = "dz2:material_fragile";
	public static final String plant = "dz2:material_plant";
	public static final String wood = "dz2:material_wood";
	public static final String fluid = "dz2:material_fluid";
	public static final String hotFluid = "dz2:material_hotfluid";
}
