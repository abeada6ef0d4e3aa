package net.zallevel.dangerzone.block;

public class BlockSand extends Block
{
	public BlockSand(String n, String tex)
	{
		super(n, tex);
		this.breaksound = "DZ2:breakGround";
	}
}
