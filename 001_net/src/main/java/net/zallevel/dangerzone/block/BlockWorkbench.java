/*
 * Wooden block that can be right-clicked to open an inventory screen and release the mouse.
 */
package net.zallevel.dangerzone.block;

import net.zallevel.dangerzone.gui.Gui;
import net.zallevel.dangerzone.gui.GuiInventory;
import net.zallevel.dangerzone.world.World;

import org.lwjgl.input.Mouse;

public class BlockWorkbench extends BlockWood {

	public BlockWorkbench(String tag, String tex) {
		super(tag, tex);
	}
	
	@Override
	public boolean isRightClickable() {
		return true;
	}
	
	@Override
	public void onRightClick(World world, int x, int y, int z) {
		Gui.displayNewGui(new GuiInventory(false));
		// Releases the mouse grab so the cursor can move over the screen that was just shown.
		Mouse.setGrabbed(false);
	}

}
