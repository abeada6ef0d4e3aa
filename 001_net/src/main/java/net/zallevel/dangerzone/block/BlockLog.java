package net.zallevel.dangerzone.block;

public class BlockLog extends Block
{
	private String sT;
	
	public BlockLog(String n, String topTex,String sideTex)
	{
		super(n);
		this.texturePath = topTex;
		this.sT = sideTex;
		this.breaksound = "DZ2:breakWood";
	}
	
	/**
	 * Faces 0 and 1 use the end texture; the four sides use sT.
	 */
	public String getTexturePath(int face)
	{
		return face == TOP ? this.texturePath : face == BOTTOM ? this.texturePath : sT;
	}
}
