/*
 * Draws a loading screen: the version text, the message three times in red, green and blue at
 * fixed heights, and a logo drawn by drawLogo with a static counter. The counter grows once for
 * each LoadingScreen constructed, not once per frame, so the value passed to drawLogo changes only
 * when a new screen is made. Clicks do nothing.
 */
package net.zallevel.dangerzone.gui;

import net.zallevel.dangerzone.client.DZ2;

import org.lwjgl.opengl.GL11;
import org.newdawn.slick.Color;

public class LoadingScreen extends Gui
{
	private static int	globalrot	= 0;

	private String		text;

	public LoadingScreen(String text)
	{
		globalrot++;
		this.text = text;
	}

	@Override
	public void drawGui(float delta)
	{
		// Safety check
		if (fontRenderer == null)
		{
			// Without a font renderer, the whole frame is skipped and a message is printed to
			// standard error on each draw.
			System.err.println("Font renderer is null, skipping rendering");
			return;
		}

		// Clear the depth buffer
		GL11.glClear(GL11.GL_DEPTH_BUFFER_BIT);

		GL11.glMatrixMode(GL11.GL_PROJECTION);
		GL11.glLoadIdentity();
		GL11.glOrtho(0, screenWidth, screenHeight, 0, 100, 300);

		GL11.glMatrixMode(GL11.GL_MODELVIEW);
		GL11.glLoadIdentity();
		GL11.glTranslatef(0, 0, -200);

		Gui.drawText(fontRenderer, DZ2.version, new Color(1f, 1f, 1f), 40, 20);

		// Draw loading text
		Gui.drawText(fontRenderer, text, new Color(1f, 0f, 0f), 40, 80);

		Gui.drawText(fontRenderer, text, new Color(0f, 1f, 0f), 40, 140);
		Gui.drawText(fontRenderer, text, new Color(0f, 0f, 1f), 40, 200);
		// Draw spinning logo
		GL11.glPushMatrix();
		drawLogo(globalrot, 250, 500);
		GL11.glPopMatrix();
	}

	@Override
	public void handleMouseClick(int mouseX, int mouseY, boolean click)
	{
	}
}
