/*
 * Transparent block that passes light, is non-solid and hides faces only against same-tag
 * neighbours, so adjacent panes drop their shared faces.
 */
package net.zallevel.dangerzone.block;

public class BlockGlass extends Block
{
	public BlockGlass(String n, String tex)
	{
		super(n, tex);
		this.breaksound = "DZ2:shatter";
	}

	public boolean blocksLight()
	{
		return false;
	}
	
	public int getCullingMode()
	{
		return 1;
	}

	public boolean isSolid()
	{
		return false;
	}
}
