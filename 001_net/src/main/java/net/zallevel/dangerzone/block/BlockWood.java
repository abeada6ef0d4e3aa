/*
 * Plain block type that only sets its break sound to the wood sound.
 */
package net.zallevel.dangerzone.block;

public class BlockWood extends Block {

	public BlockWood(String tag, String tex) {
		super(tag, tex);
		breaksound = "DZ2:breakWood";
	}

}
