package net.zallevel.dangerzone.item;

/**
 * An item made of a Tier, such as the stone shovel and sword.
 */
public class ItemTool extends Item
{
	public final Tier tier;

	public ItemTool(String tag, String texturePath, Tier tier)
	{
		super(tag, texturePath);
		this.tier = tier;
	}
}
