package net.zallevel.dangerzone.item;

public class ItemPickaxe extends ItemTool
{
	public ItemPickaxe(String tag, String texturePath, Tier tier)
	{
		super(tag, texturePath, tier);
	}
}
