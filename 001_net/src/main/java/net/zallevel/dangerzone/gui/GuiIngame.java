/*
 * Draws the in-game HUD each frame, clearing only depth and setting a y-down ortho projection. It
 * draws the hotbar with icons and health, the debug lines while DZ2.f3 is set or the title when it
 * is not, the crosshair, and a timed status message. With fancy tooltips on, it also shows the
 * names of the targeted block and the held stack. Each helper runs inside its own matrix push/pop
 * so transforms don't leak between them. Player, world, hit result and timer state are read from
 * DZ2 statics.
 */
package net.zallevel.dangerzone.gui;

import static org.galdafen.dangerzonegame.dangerutils.Textures.bindNearest;
import static org.lwjgl.opengl.GL11.*;

import net.zallevel.dangerzone.block.Block;
import net.zallevel.dangerzone.block.Blocks;
import net.zallevel.dangerzone.client.DZ2;
import net.zallevel.dangerzone.container.ItemStack;
import net.zallevel.dangerzone.entity.LocalPlayer;
import net.zallevel.dangerzone.fun.Settings;
import net.zallevel.dangerzone.item.Item;
import net.zallevel.dangerzone.item.Items;
import net.zallevel.dangerzone.phys.HitResult;
import net.zallevel.dangerzone.render.Tesselator;

import org.newdawn.slick.Color;

public class GuiIngame extends Gui
{
	/**
	 * Counts drawGui calls since setMessage, not game ticks.
	 */
	private static int messageTicks;
	public static String currentMessage = "";
	public static boolean drawMessageNow = false;

	@Override
	public void drawGui(float partialTicks)
	{

		// With no font the whole HUD is skipped, including the hotbar and crosshair, not just the
		// text.
		if(fontRenderer == null)
		{
			System.err.println("Font renderer is null, skipping text rendering");
			return;
		}

		glClear(GL_DEPTH_BUFFER_BIT);
		glMatrixMode(GL_PROJECTION);
		glLoadIdentity();
		// Near 100 and far 300, together with the -200 z shift, put HUD geometry at mid-depth, so
		// small z offsets such as the count text's 1.1 stay inside the clip volume.
		glOrtho(0, screenWidth, screenHeight, 0, 100, 300);

		glMatrixMode(GL_MODELVIEW);
		glLoadIdentity();
		glTranslatef(0, 0, -200);

		glPushMatrix();
		drawHotbar();
		glPopMatrix();

		glPushMatrix();
		drawFpsCounter();
		glPopMatrix();

		glPushMatrix();
		drawVersionText();
		glPopMatrix();

		glPushMatrix();
		drawEntityCounter();
		glPopMatrix();

		glPushMatrix();
		drawCoords();
		glPopMatrix();

		glPushMatrix();
		drawRD();
		glPopMatrix();

		glPushMatrix();
		drawCrosshair();
		glPopMatrix();

		glPushMatrix();
		drawDebugVersionStr();
		glPopMatrix();

		glPushMatrix();
		drawDimension();
		glPopMatrix();

		if(drawMessageNow)
		{
			glPushMatrix();
			drawCurrentMessage();
			glPopMatrix();
		}

		if(Settings.fancy_tooltips)
		{
		glPushMatrix();
		whatamilookingat();
		glPopMatrix();

		glPushMatrix();
		whatamiholding();
		glPopMatrix();
		}
	}
	private void whatamilookingat()
	{
		if(DZ2.world != null)
		{
			HitResult hr = DZ2.hitResult;
			if(hr == null)
				return;
		// The name shown is the second colon-separated part of blockTag, e.g. a tag "x:stone"
		// shows "stone"; a null hit result draws nothing.
		String blockName = Blocks.getBlockByID(DZ2.world.getBlock(DZ2.thePlayer.dimension, hr.x, hr.y, hr.z)).blockTag.split(":")[1];

		if(blockName == null)
			blockName = "";
		drawCenteredText(fontRenderer, blockName, new Color(1f, 1f, 1f), 20);
		}
	}

	private void whatamiholding()
	{
		if(DZ2.world != null)
		{
			// An empty selected slot (null, or a stack at 0 such as player.dat's id -1) leaves the
			// name empty, so a blank line is drawn.
			ItemStack is = DZ2.thePlayer.inventory.container[DZ2.thePlayer.inventory.selectedSlot];
			String name = "";
			if(is != null && !is.isEmpty())
			{
		if(is.isBlock)
		name = Blocks.getBlockByID(is.id).blockTag.split(":")[1];
		else
			name = Items.getItemByID(is.id).itemTag.split(":")[1];
			}

		if(name == null)
			name = "";
		drawCenteredText(fontRenderer, name, new Color(1f, 1f, 1f), screenHeight - 160);
		}
	}
	
	/**
	 * Restarts the counter so a new message gets the full display time even if one is already
	 * showing.
	 */
	public static void setMessage(String msg)
	{
		currentMessage = msg;
		drawMessageNow = true;
		messageTicks = 0;
	}
	private void drawHotbar()
	{
		int hotbarSlots = 9;
		// Nine slots with gaps only between them; hotbarX centres that width. For example, a total
		// of 400 on a 1280 screen starts at 440, and the bar sits 40 px above the bottom edge.
		float totalWidth = hotbarSlots * (Slot.SLOT_SIZE + Slot.SLOT_SPACING) - Slot.SLOT_SPACING;
		float hotbarX = (screenWidth - totalWidth) / 2.0f;
		float hotbarY = screenHeight - Slot.SLOT_SIZE - 40;

		for(int i = 0; i < hotbarSlots; i++)
		{
			float slotX = hotbarX + i * (Slot.SLOT_SIZE + Slot.SLOT_SPACING);

			glEnable(GL_TEXTURE_2D);
			Tesselator t = Tesselator.INSTANCE;

			if(i == DZ2.thePlayer.inventory.selectedSlot) {
				Slot.drawSlot((int)slotX, (int)hotbarY, true);
			} else {
				Slot.drawSlot((int)slotX, (int)hotbarY, false);
			}

			ItemStack stack = DZ2.thePlayer.inventory.container[i];
			if(stack != null && !stack.isEmpty()) {
				glPushMatrix();
				// The icon origin is the slot centre moved 8 px down; the later scales make one
				// model unit 35.5 px for blocks and 48 px for items.
				glTranslatef(slotX + Slot.SLOT_SIZE / 2.0f,
						hotbarY + Slot.SLOT_SIZE / 2.0f + 8, 0);
				if(stack.isBlock) {
					Block block = Blocks.getBlockByID(stack.id);
					if(block != null) {
						glScalef(35.5f, 35.5f, 35.5f);
						glTranslatef(0.5f, 0.375f, 1);
						glScalef(-1, -1, 1);
						glRotatef(45, 1, 1, 1);

						// Only the texture for face index 1 is bound, so all six faces of a
						// standard block share it.
						bindNearest(block.getTexturePath(1));
						glEnable(GL_TEXTURE_2D);

						if(block.hasCustomModel()) {
							if(DZ2.world != null) {
								block.render(t, DZ2.world, 0, 0, 0, 0);
								}
						} else {
							t.begin(GL_QUADS);
							renderSlotBlock(t, block, 0, 0, 0);
							t.flush();
						}
						glDisable(GL_TEXTURE_2D);
					}
				} else {
					Item item = Items.getItemByID(stack.id);
					if(item != null) {
						glScalef(48.0f, 48.0f, 48.0f);
						glTranslatef(0.5f, 0.375f, 1);
						glScalef(-1, -1, 1);
						glEnable(GL_TEXTURE_2D);
						t.begin(GL_QUADS);
						Items.getItemByID(stack.id).render(t, DZ2.world, 0, 0, 0, 0);
						t.flush();
						glDisable(GL_TEXTURE_2D);
					}
				}
				glPopMatrix();

				// Single items show no number; the z of 1.1 keeps the digits in front of the icon.
				if(stack.count > 1 && fontRenderer != null) {
					String countText = "" + stack.count;
					glPushMatrix();
					glTranslatef(slotX + Slot.SLOT_SIZE - 20,
							hotbarY + Slot.SLOT_SIZE - 20, 1.1f);
					glScalef(0.8f, 0.8f, 0.8f);
					glEnable(GL_BLEND);
					glBlendFunc(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
					fontRenderer.drawString(0, 0, countText, new Color(1f, 1f, 1f));
					glDisable(GL_BLEND);
					glPopMatrix();
				}
			}
		}

		if(fontRenderer != null) {
			String healthText = "Health: " + DZ2.thePlayer.health;
			glPushMatrix();
			// Health sits 20 px right of the last slot and is drawn in red by drawText at its
			// default 1.5 scale.
			glTranslatef(hotbarX + totalWidth + 20, hotbarY + 20, 0);
			glEnable(GL_BLEND);
			glBlendFunc(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
			glDisable(GL_TEXTURE_2D);
			drawText(fontRenderer, healthText, new Color(1, 0.3f, 0.3f), 0, 0);
			glDisable(GL_BLEND);
			glPopMatrix();
		}
	}

	private void drawDimension()
	{
		if(DZ2.f3)
		{
			if(fontRenderer == null)
			{
				return;
			}
			String debugText = DZ2.thePlayer.dimension.dimensionTag;

			drawText(fontRenderer, debugText, new Color(1.f, 1.f, 0.5f), 40, 320);
		}
	}

	private void drawDebugVersionStr()
	{
		if(DZ2.f3)
		{
			if(fontRenderer == null)
			{
				return;
			}
			String debugText = "No spoilers...";

			drawText(fontRenderer, debugText, new Color(1.f, 1.f, 0.5f), 40, 260);
		}
	}

	/**
	 * Debug rows are 60 px apart at x 40: FPS at 20, entities 80, coords 140, render distance 200,
	 * version string 260, dimension 320.
	 */
	private void drawFpsCounter()
	{
		if(DZ2.f3)
		{
			if(fontRenderer == null)
			{
				return;
			}
			String debugText = "FPS: " + DZ2.fps + ", " + String.format("%.2f", DZ2.timer.fps);

			drawText(fontRenderer, debugText, new Color(1.f, 1.f, 0.5f), 40, 20);
		}
	}
	private void drawEntityCounter()
	{
		if(DZ2.f3)
		{
			if(fontRenderer == null)
			{
				return;
			}
			String debugText = "ENTITIES: " + DZ2.world.entities.size() + ", "
					+ DZ2.particleEngine.particles.size();

			drawText(fontRenderer, debugText, new Color(1.f, 1.f, 0.5f), 40, 80);
		}
	}
	private void drawCoords()
	{
		if(DZ2.f3)
		{
			if(fontRenderer == null)
			{
				return;
			}
			LocalPlayer player = DZ2.thePlayer;
			String debugText = "null";
			if(player != null)
			{
				debugText = String.format("XYZ: %f, %f, %f", player.x, player.y, player.z);
			}

			drawText(fontRenderer, debugText, new Color(1.f, 1.f, 0.5f), 40, 140);
		}
	}

	private void drawRD()
	{
		if(DZ2.f3)
		{
			if(fontRenderer == null)
			{
				return;
			}
			String debugText = "null";
			if(DZ2.world != null)
			debugText = "RD: " + DZ2.world.renderDistance;

			drawText(fontRenderer, debugText, new Color(1.f, 1.f, 0.5f), 40, 200);
		}
	}

	private void drawVersionText()
	{
		// Shown only when the debug overlay is off, in the same spot as the FPS line it replaces.
		if(!DZ2.f3)
		{
			if(fontRenderer == null)
			{
				return;
			}
			String debugText = DZ2.titleName;

			drawText(fontRenderer, debugText, new Color(1.f, 1.f, 1f), 40, 20);
		}
	}

	private void drawCurrentMessage()
	{
		if(fontRenderer == null)
		{
			return;
		}
		// Traced from setMessage: calls 1 to 499 draw the text, call 500 raises the count to 500
		// and draws nothing, and call 501 resets the count and hides the message.
		if(messageTicks > 499)
		{
			messageTicks = 0;
			drawMessageNow = false;
			return;
		}
		messageTicks++;

		if(messageTicks < 500)
		drawText(fontRenderer, currentMessage, new Color(1.f, 1.f, 1f), 40, screenHeight - 80);

	}

	private void drawCrosshair()
	{
		float size = 16;
		float cx = screenWidth / 2.0f - size / 2.0f;
		float cy = screenHeight / 2.0f - size / 2.0f;
		glDisable(GL_TEXTURE_2D);
		// Green and blue follow health out of 100, so 100 gives white, 50 gives pink (1, 0.5, 0.5)
		// and 0 gives pure red.
		glColor4f(1, DZ2.thePlayer.health / 100.f, DZ2.thePlayer.health / 100.f, 1);
		glLineWidth(2);
		Tesselator t = Tesselator.INSTANCE;
		t.begin(GL_LINES);
		t.addVertex(cx, cy + size / 2, 0);
		t.addVertex(cx + size, cy + size / 2, 0);
		t.addVertex(cx + size / 2, cy, 0);
		t.addVertex(cx + size / 2, cy + size, 0);
		t.flush();
		// Line width and colour are restored because fixed-function state would otherwise carry
		// into later drawing.
		glLineWidth(1);
		glColor4f(1, 1, 1, 1);
	}

}
