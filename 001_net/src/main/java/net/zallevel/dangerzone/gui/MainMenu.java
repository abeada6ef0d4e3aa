/*
 * Renders the title screen each frame and starts the game on a key press. drawGui sets a
 * screen-sized orthographic projection with y growing downward, then draws the title text, a
 * slowly tumbling sky-textured plane at the screen centre, and a greeting with the user's name.
 * The angle in rot grows on every draw call, so the spin speed follows the frame rate. Pressing
 * space sets a black clear colour and hands control to the world loader.
 */
package net.zallevel.dangerzone.gui;

import net.zallevel.dangerzone.client.DZ2;
import org.galdafen.dangerzonegame.dangerutils.Textures;

import org.lwjgl.LWJGLException;
import org.lwjgl.input.Keyboard;
import org.lwjgl.opengl.GL11;
import org.newdawn.slick.Color;

public class MainMenu extends Gui {

	/**
	 * Angle in degrees for glRotated; it grows by 0.01 per call, not scaled by partialTicks.
	 */
	private double rot = 0.0F;

	public void drawGui(float partialTicks) {
		rot += 0.01F;
		if (fontRenderer == null) {
			System.err.println("Font renderer is null, skipping rendering");
		} else {
			GL11.glClearColor(0.5F, 0.8F, 1.0F, 0.0F);
			// Only the depth buffer is cleared here, so the colour set above applies only when the
			// colour buffer is cleared.
			GL11.glClear(GL11.GL_DEPTH_BUFFER_BIT);

			GL11.glMatrixMode(GL11.GL_PROJECTION);

			GL11.glLoadIdentity();
			// Bottom and top are swapped so y = 0 is the top edge; the -200 shift below keeps
			// drawing inside the 10 to 30000 depth range.
			GL11.glOrtho(0.0D, screenWidth, screenHeight, 0.0D, 10.0D,
					30000.0D);

			GL11.glMatrixMode(GL11.GL_MODELVIEW);

			GL11.glLoadIdentity();

			GL11.glTranslatef(0.0F, 0.0F, -200.0F);

			GL11.glPushMatrix();
			GL11.glEnable(GL11.GL_TEXTURE_2D);

			GL11.glDisable(GL11.GL_TEXTURE_2D);
			GL11.glPopMatrix();

			GL11.glPushMatrix();
			GL11.glTranslated(0.0D, 0.0D, 15.0D);
			GL11.glScaled(1.5D, 1.5D, 1.5D);

			drawText(fontRenderer, DZ2.titleName,
					new Color(1.0F, 1.0F, 1.0F), 250.0F, screenHeight / 2 - 160);
			GL11.glPopMatrix();

			GL11.glPushMatrix();
			GL11.glTranslated(screenWidth / 2, screenHeight / 2, -5.0D);
			// Turning about the (1,1,1) diagonal tumbles the plane on all three axes at once.
			GL11.glRotated(rot, 1.0D, 1.0D, 1.0D);
			GL11.glColor3f(1.0F, 1.0F, 1.0F);
			Textures.bindNearest("/env/sky.png");
			GL11.glEnable(GL11.GL_TEXTURE_2D);
			// Makes a 512 by 512 quad, since 256 is a half-extent, with texture coordinates
			// running from 0 to 16.
			drawPlane(256.0D, 0.0D, 256.0D, 16.0D);
			GL11.glDisable(GL11.GL_TEXTURE_2D);
			GL11.glPopMatrix();

			GL11.glPushMatrix();
			drawText(fontRenderer, "Hi, " + DZ2.user.username + "!",
					new Color(1.0F, 1.0F, 1.0F), 40.0F, 20.0F);
			GL11.glPopMatrix();
		}
	}

	/**
	 * Only space does anything. A failed world load is printed and swallowed, which leaves the
	 * menu in place.
	 */
	public void handleKeyboard(int key) {
		if (key == Keyboard.KEY_SPACE)
			try {
				GL11.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);

				DZ2.loadIntoWorld();
			} catch (LWJGLException e) {
				e.printStackTrace();
			}
	}

	/**
	 * Draws a flat quad in the XZ plane at height ply with corners at ±plx and ±plz, and texture
	 * coordinates from 0 to tx.
	 */
	public void drawPlane(double plx, double ply, double plz, double tx) {
		GL11.glBegin(GL11.GL_QUADS);
		GL11.glTexCoord2d(0.0D, 0.0D);
		GL11.glVertex3d(-plx, ply, -plz);
		GL11.glTexCoord2d(tx, 0.0D);
		GL11.glVertex3d(plx, ply, -plz);
		GL11.glTexCoord2d(tx, tx);
		GL11.glVertex3d(plx, ply, plz);
		GL11.glTexCoord2d(0.0D, tx);
		GL11.glVertex3d(-plx, ply, plz);
		GL11.glEnd();
	}
}
