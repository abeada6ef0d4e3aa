package net.zallevel.dangerzone.item;

/**
 * A tool material: wooden 0, stone 1, iron 2 and diamond 3, each with the number of uses a tool
 * of it lasts.
 */
public class Tier
{
	public final int level;
	public final int uses;

	public Tier(int level, int uses)
	{
		this.level = level;
		this.uses = uses;
	}
}
