/*
 * Plain block that differs from the base only in its break sound.
 */
package net.zallevel.dangerzone.block;

public class BlockDirt extends Block
{
	public BlockDirt(String n, String tex)
	{
		super(n, tex);
		this.breaksound = "DZ2:breakGround";
	}
}
