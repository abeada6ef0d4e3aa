package net.zallevel.dangerzone.block;

/**
 * A box of blood: a full block that takes its texture from its own file rather than from the
 * caller.
 */
public class BlockBoxOBlood extends Block
{
	public BlockBoxOBlood(String tag)
	{
		super(tag);
		this.texturePath = "/blocks/box_of_blood.png";
	}
}
