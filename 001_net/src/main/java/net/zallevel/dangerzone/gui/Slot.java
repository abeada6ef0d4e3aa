/*
 * Draws one inventory slot as a 64-pixel textured square, greyed when selected, then draws a
 * darker outline over it with the shared tessellator.
 */
package net.zallevel.dangerzone.gui;

import net.zallevel.dangerzone.render.Tesselator;
import org.galdafen.dangerzonegame.dangerutils.Textures;

import org.lwjgl.opengl.GL11;

public class Slot extends Component {

	/**
	 * Public and non-final, so a change resizes every slot drawn afterwards.
	 */
	public static int SLOT_SIZE = 64;
	public static int SLOT_SPACING = 0;

	public Slot(int id) {
		super(id);
	}

	/**
	 * The z shift below is not popped, so it stays in the caller's matrix after return.
	 */
	public static void drawSlot(int x, int y, boolean selected) {
		float tx = 1.0F;

		GL11.glTranslated(0.0D, 0.0D, -2.000D);

		GL11.glEnable(GL11.GL_TEXTURE_2D);

		Tesselator tess = Tesselator.INSTANCE;

		// With culling off, the quad shows whatever its winding; culling is switched back on after
		// the flush.
		GL11.glDisable(GL11.GL_CULL_FACE);

		Textures.bindNearest("/gui/slot.png");

		tess.begin(GL11.GL_QUADS);

		if (selected) {
			tess.setColor(0.7F, 0.7F, 0.7F);
		} else {
			tess.setColor(1.0F, 1.0F, 1.0F);
		}

		tess.addVertexWithUV(x, y, 0.0F, 0.0F, 0.0F);
		tess.addVertexWithUV(x + SLOT_SIZE, y, 0.0F, tx, 0.0F);
		tess.addVertexWithUV(x + SLOT_SIZE, y + SLOT_SIZE, 0.0F, tx, tx);
		tess.addVertexWithUV(x, y + SLOT_SIZE, 0.0F, 0.0F, tx);
		tess.flush();
		GL11.glEnable(GL11.GL_CULL_FACE);

		GL11.glDisable(GL11.GL_TEXTURE_2D);

		// The outline sits at z = 1, above the quad at z = 0, with texturing off so it draws as a
		// flat grey line.
		tess.begin(GL11.GL_LINE_LOOP);
		tess.setColor(0.4F, 0.4F, 0.4F);
		tess.addVertex(x, y, 1.0F);
		tess.addVertex(x + SLOT_SIZE, y, 1.0F);
		tess.addVertex(x + SLOT_SIZE, y + SLOT_SIZE, 1.0F);
		tess.addVertex(x, y + SLOT_SIZE, 1.0F);
		tess.flush();
	}
}
