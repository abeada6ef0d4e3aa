/*
 * Renders a credits screen with a y-down orthographic projection and a black full-screen backdrop.
 * Centred text lines are then offset vertically by the static scroll amount, and the logo is drawn
 * rotated by the static globalrot. Neither static is changed here, so any scrolling or spinning
 * comes from code that writes them.
 */
package net.zallevel.dangerzone.gui;

import static org.lwjgl.opengl.GL11.*;

import net.zallevel.dangerzone.render.Tesselator;

import org.newdawn.slick.Color;

public class Credits extends Gui
{
	public static int globalrot;
	/**
	 * Vertical offset applied to every credit line; it is reset to 250 whenever a Credits screen
	 * is constructed.
	 */
	public static float scroll;
	public Credits()
	{
		scroll = 250.f;
	}
	@Override
	public void drawGui(float partialTicks)
	{
		int lineIndex = 1;
		// Line N is drawn at 60*N before the scroll offset, so with scroll at 250 the first
		// heading lands at y 310. The doubled increments below leave a blank 60 px gap between
		// groups.
		float lineHeight = 60.0f;
		
		if(fontRenderer == null)
		{
			System.err.println("Font renderer is null, skipping rendering");
			return;
		}

		glClear(GL_DEPTH_BUFFER_BIT);
		glMatrixMode(GL_PROJECTION);
		glLoadIdentity();
		glOrtho(0, screenWidth, screenHeight, 0, 100, 300);

		glMatrixMode(GL_MODELVIEW);
		glLoadIdentity();
		glTranslatef(0, 0, -200);

		Tesselator t = Tesselator.INSTANCE;

		int x = 0;
		int y = 0;

		glDisable(GL_CULL_FACE);

		t.begin(GL_QUADS);
		t.setColor(0, 0, 0);
		t.addVertex(x, y, 0);
		t.addVertex(x + screenWidth, y, 0);
		t.addVertex(x + screenWidth, y + screenHeight, 0);
		t.addVertex(x, y + screenHeight, 0);
		t.flush();

		glEnable(GL_CULL_FACE);

		glPushMatrix();
		glTranslatef(0, scroll, 0);
		
		drawCenteredText(fontRenderer, "DZ2 developed by:", new Color(1f, 1f, 1f), lineHeight * lineIndex);
		lineIndex ++;
		drawCenteredText(fontRenderer, "devone (dev.one@mail.example)", new Color(1f, 1f, 1f), lineHeight * lineIndex);
		lineIndex ++;
		drawCenteredText(fontRenderer, "Web hosting by:", new Color(1f, 1f, 1f), lineHeight * lineIndex);
		lineIndex ++;
		drawCenteredText(fontRenderer, "Host Person (hosting.example)", new Color(1f, 1f, 1f), lineHeight * lineIndex);
		lineIndex ++;
		lineIndex ++;
		drawCenteredText(fontRenderer, "DangerZone and OreSpawn developed by:", new Color(1f, 1f, 1f), lineHeight * lineIndex);
		lineIndex ++;
		drawCenteredText(fontRenderer, "Sample Author", new Color(1f, 1f, 1f), lineHeight * lineIndex);
		lineIndex ++;
		lineIndex ++;
		drawCenteredText(fontRenderer, "Defraud The Government", new Color(1f, 1f, 1f), lineHeight * lineIndex);
		lineIndex ++;
		drawCenteredText(fontRenderer, "game-site.example", new Color(1f, 1f, 1f), lineHeight * lineIndex);
		lineIndex ++;
		glPopMatrix();
		
		glPushMatrix();
		// With the 1280x720 size set by Gui, the logo centre is at (1130, 30), near the top-right
		// corner.
		drawLogo(globalrot, screenWidth - 150, screenHeight - 690);
		glPopMatrix();
	}
	@Override
	public void handleMouseClick(int mouseX, int mouseY, boolean click)
	{
		
	}	
}
