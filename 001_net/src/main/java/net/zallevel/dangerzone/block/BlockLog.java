package net.zallevel.dangerzone.block;

public class BlockLog extends Block
{
	private String sideTexture;
	
	public BlockLog(String n, String topTex,String sideTex)
	{
		super(n);
		this.texturePath = topTex;
		this.sideTexture = sideTex;
		this.breaksound = "DZ2:breakWood";
	}
	
	/**
	 * Faces 0 and 1 use the end texture; the four sides use sideTexture.
	 */
	public String getTexturePath(int face)
	{
		return face == TOP ? this.texturePath : face == BOTTOM ? this.texturePath : sideTexture;
	}
}
