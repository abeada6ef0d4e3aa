/*
 * Enumerates six biome kinds as plain constants with no fields or behaviour.
 */
package net.zallevel.dangerzone.world.generate;

public enum BiomeType {
	DEFAULT, DESERT, FLAT, PILLARS, SKYGRID, DZ20141116;
}
