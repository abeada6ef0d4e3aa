/*
 * Draws a text button through the shared Tesselator. It first draws a quad textured with
 * /gui/slot.png, tinted grey when highlighted, then a dark grey outline. Last comes the label,
 * drawn by Gui.drawText at 0.75 scale from the top-left corner.
 */
package net.zallevel.dangerzone.gui;

import static org.galdafen.dangerzonegame.dangerutils.Textures.bindNearest;
import static org.lwjgl.opengl.GL11.*;

import net.zallevel.dangerzone.render.Tesselator;

import org.newdawn.slick.Color;
import org.newdawn.slick.UnicodeFont;

public class Button extends Component
{
	public String text;
	
	public Button(int id, String text) {
		super(id);
		this.text = text;
	}
	
	public void drawButton(UnicodeFont fontRenderer, int x, int y, int width, int height, boolean highlighted)
	{
		float ts = 1.f;

		// Moves the button 2 units back on z; nothing here pops the matrix, so the shift stays on
		// the current modelview.
		glTranslated(0, 0, -2);

		glEnable(GL_TEXTURE_2D);
		Tesselator t = Tesselator.INSTANCE;

		glDisable(GL_CULL_FACE);

		bindNearest("/gui/slot.png");

		t.begin(GL_QUADS);
		if(highlighted)
			t.setColor(0.7f, 0.7f, 0.7f);
		else
			t.setColor(1.0f, 1.0f, 1.0f);
		t.addVertexWithUV(x, y, 0, 0, 0);
		t.addVertexWithUV(x + width, y, 0, ts, 0);
		t.addVertexWithUV(x + width, y + height, 0, ts, ts);
		t.addVertexWithUV(x, y + height, 0, 0, ts);
		t.flush();

		glEnable(GL_CULL_FACE);

		glDisable(GL_TEXTURE_2D);
		t.begin(GL_LINE_LOOP);
		t.setColor(0.4f, 0.4f, 0.4f);
		// The outline is at z 1, one unit in front of the fill at z 0.
		t.addVertex(x, y, 1);
		t.addVertex(x+width, y, 1);
		t.addVertex(x+width, y+height, 1);
		t.addVertex(x, y+height, 1);
		t.flush();

		float[] scale = new float[3];
		for(int i = 0; i < 2; i++)
		{
			scale[i] = 0.75f;
		}
		Gui.drawText(fontRenderer, text, new Color(1f, 1f, 1f), scale, x, y);
	}
}
