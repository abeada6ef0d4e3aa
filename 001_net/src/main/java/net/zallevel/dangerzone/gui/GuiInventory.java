/*
 * Draws the player's inventory screen in screen pixels and routes mouse clicks to it. The layout
 * has three rows of container slots 9..35, a hotbar row of slots 0..8, a crafting grid of 3x3 or
 * 2x2 cells, one output slot, and in creative mode a paged palette of blocks with a page button.
 * drawGui and handleMouseClick each work out the same positions from screenWidth, so a layout
 * change must be made in both. Each draw recomputes craftingOutput from the grid, and a click on
 * the output uses that cached result. Every slot action passes stacks through the single heldItem
 * field, and onGuiClosed returns that stack and the grid contents to the player's inventory.
 */
package net.zallevel.dangerzone.gui;

import net.zallevel.dangerzone.block.Block;
import net.zallevel.dangerzone.block.Blocks;
import net.zallevel.dangerzone.client.DZ2;
import net.zallevel.dangerzone.container.ContainerBase;
import net.zallevel.dangerzone.container.ItemStack;
import net.zallevel.dangerzone.crafting.CraftingManager;
import net.zallevel.dangerzone.item.Item;
import net.zallevel.dangerzone.item.Items;
import net.zallevel.dangerzone.render.Tesselator;
import org.galdafen.dangerzonegame.dangerutils.Textures;
import net.zallevel.dangerzone.world.player.Gamemode;

import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.GL11;
import org.newdawn.slick.Color;

public class GuiInventory extends Gui
{
	/**
	 * Row r, column c maps to container index (r + 1) * 9 + c, so row 0 column 0 is slot 9 and row
	 * 2 column 8 is slot 35, above the hotbar's 0..8.
	 */
	public static final int INVENTORY_ROWS	= 3;

	public static final int INVENTORY_COLS	= 9;

	public static final int HOTBAR_SLOTS	= 9;

	// Crafting grid (3x3, or 2x2 when small)
	private ItemStack[]		craftingGrid;

	/**
	 * Overwritten on every draw, so a click acts on the result shown in the latest frame.
	 */
	private ItemStack		craftingOutput;

	/**
	 * The stack on the cursor; null and an empty stack both count as an empty hand.
	 */
	private ItemStack		heldItem;

	/**
	 * Indexed by block id. Ids 1 up to blockLimit - 1 hold a block stack of count 0xFFFF, while id
	 * 0 and ids from blockLimit up to maxBlocks stay null.
	 */
	private ItemStack[]		creativeinventory;

	private Button			next;

	/**
	 * Static and public, and reset to 1 by each constructor; updateinv offsets ids by 48 for each
	 * page after the first.
	 */
	public static int		currentpage	= 1;

	private ItemStack[]		page;

	/**
	 * Static, so the last constructor call sets the grid size that drawing, clicking, consuming
	 * and closing all read for every instance.
	 */
	private static boolean	small;

	public GuiInventory(boolean small)
	{
		currentpage = 1;
		// The grid size must equal s * s for the side s used by the draw and click loops, and
		// match the 9 or 4 used when consuming and closing.
		int size = 9;
		GuiInventory.small = small;
		if (small)
			size = 4;
		this.craftingGrid = new ItemStack[size];
		this.page = new ItemStack[64];
		this.creativeinventory = new ItemStack[Blocks.maxBlocks];
		// Starting at 1 leaves id 0 without a palette entry.
		for (int i = 1; i < Blocks.blockLimit; i++)
		{
			creativeinventory[i] = new ItemStack(i, 0xFFFF, true);
		}
		// Must run after the palette is filled, since page entries are references into
		// creativeinventory.
		updateinv();
		this.craftingOutput = null;
		this.heldItem = null;
		// handleMouseClick finds the page button by its id 0 among components.
		this.next = new Button(0, "Next Page");
		components.add(next);
	}

	/**
	 * Rebuilds the 64-entry page. The page shows entries 16..63, so entry i is the stack at i plus
	 * 48 for each page before this one: on page 2 entry 16 is id 64. Entry 0 always stays null, as
	 * does an entry past the end of the creative array.
	 */
	private void updateinv()
	{
		int pageSize = 64;
		page = new ItemStack[pageSize];
		for (int i = 1; i < pageSize; i++)
		{
			int id = i + (currentpage - 1) * 48;
			// Page entries share their ItemStack objects with creativeinventory, which is why
			// creativemouseclick hands out a copy.
			page[i] = id < creativeinventory.length ? creativeinventory[id] : null;
		}
	}

	@Override
	public void drawGui(float delta)
	{
		// An orthographic projection with y growing downward makes slot coordinates screen pixels
		// from the top-left; the z shift of -200 places the drawing inside the 100..300 depth
		// range.
		GL11.glClear(GL11.GL_DEPTH_BUFFER_BIT);
		GL11.glMatrixMode(GL11.GL_PROJECTION);
		GL11.glLoadIdentity();
		GL11.glOrtho(0, screenWidth, screenHeight, 0, 100, 300);
		GL11.glMatrixMode(GL11.GL_MODELVIEW);
		GL11.glLoadIdentity();
		GL11.glTranslatef(0, 0, -200);

		// Calculate inventory position
		int totalWidth = INVENTORY_COLS * (Slot.SLOT_SIZE + Slot.SLOT_SPACING) - Slot.SLOT_SPACING;
		// Centres nine slots and eight gaps horizontally.
		int inventoryX = (screenWidth - totalWidth) / 2;
		int inventoryY = 200;

		// Draw inventory slots
		GL11.glPushMatrix();
		drawInventorySlots(inventoryX, inventoryY);
		GL11.glPopMatrix();

		// Draw hotbar
		GL11.glPushMatrix();
		// The hotbar sits 20 pixels below the last inventory row.
		drawHotbarSlots(inventoryX, inventoryY + INVENTORY_ROWS * (Slot.SLOT_SIZE + Slot.SLOT_SPACING) + 20);
		GL11.glPopMatrix();

		// Draw crafting grid (left side)
		int craftingX = inventoryX - 3 * (Slot.SLOT_SIZE + Slot.SLOT_SPACING) - 100;
		int craftingY = inventoryY;
		
		if (Gamemode.gamemode == Gamemode.CREATIVE)
		{
			// If creative mode, draw creative inventory
			GL11.glPushMatrix();
			// The palette starts 104 pixels below the inventory rows, and its button is drawn 40
			// pixels above that.
			drawcreativeinventory(craftingX, inventoryY + INVENTORY_ROWS * (Slot.SLOT_SIZE + Slot.SLOT_SPACING) + 104);
			GL11.glPopMatrix();
		}
		GL11.glPushMatrix();
		drawCraftingGrid(craftingX, craftingY);
		GL11.glPopMatrix();

		// Draw crafting output (right side)
		GL11.glPushMatrix();
		// The output slot's place assumes a three-wide grid and sits one slot pitch below the
		// grid's top.
		drawCraftingOutput(craftingX + 3 * (Slot.SLOT_SIZE + Slot.SLOT_SPACING) + 20,
				craftingY + Slot.SLOT_SIZE + Slot.SLOT_SPACING);
		GL11.glPopMatrix();

		// Draw held item under cursor
		int mx = Mouse.getX() * screenWidth / Display.getWidth();
		int my = screenHeight - Mouse.getY() * screenHeight / Display.getHeight();
		if (this.heldItem != null && !heldItem.isEmpty())
		{
			GL11.glPushMatrix();
			// Drawn after all slots and centred on the cursor so the held stack appears on top.
			drawItemInSlot(mx - Slot.SLOT_SIZE / 2, my - Slot.SLOT_SIZE / 2, this.heldItem, true);
			GL11.glPopMatrix();
		}
		GL11.glPushMatrix();
		drawallslottexts(mx, my);
		GL11.glPopMatrix();
	}

	/**
	 * Three rows of 16. Page indices start at 16, so each page uses entries 16..63.
	 */
	private void drawcreativeinventory(int startX, int startY)
	{
		// The page button is 128 by 32; handleMouseClick tests the same rectangle.
		next.drawButton(fontRenderer, startX, startY - 40, 128, 32, false);
		for (int row = 0; row < INVENTORY_ROWS; row++)
		{
			for (int col = 0; col < 16; col++)
			{
				// Row 0 uses page entries 16..31 and row 2 uses 48..63, so entries 1..15 are never
				// shown.
				int index = (row + 1) * 16 + col;
				int x = startX + col * (Slot.SLOT_SIZE + Slot.SLOT_SPACING);
				int y = startY + row * (Slot.SLOT_SIZE + Slot.SLOT_SPACING);
				Slot.drawSlot(x, y, false);
				if (page[index] != null && !page[index].isEmpty())
				{
					drawItemInSlot(x, y, page[index], false);
				}
			}
		}
	}

	/**
	 * Returns true whenever a palette cell is hit, even if a full hand means nothing changes,
	 * which stops handleMouseClick from testing the hotbar.
	 */
	private boolean creativemouseclick(int mx, int my, boolean leftClick)
	{
		int totalWidth = INVENTORY_COLS * (Slot.SLOT_SIZE + Slot.SLOT_SPACING) - Slot.SLOT_SPACING;
		int inventoryX = (screenWidth - totalWidth) / 2;
		int inventoryY = 200;
		for (int row = 0; row < INVENTORY_ROWS; row++)
		{
			for (int col = 0; col < 16; col++)
			{
				int index = (row + 1) * 16 + col;
				// Cells are hit-tested from the crafting column's x and from a y five slot pitches
				// below the inventory top, less 20.
				int x = inventoryX - 3 * (Slot.SLOT_SIZE + Slot.SLOT_SPACING) - 100
						+ col * (Slot.SLOT_SIZE + Slot.SLOT_SPACING);
				int y = inventoryY + 5 * (Slot.SLOT_SIZE + Slot.SLOT_SPACING)
						+ row * (Slot.SLOT_SIZE + Slot.SLOT_SPACING) - 20;
				if (isMouseOverSlot(mx, my, x, y))
				{
					// The page keeps its stacks: an empty hand takes a copy, and a full hand keeps
					// what it holds.
					if (heldItem == null || heldItem.isEmpty())
					{
						// A one-cell array lets handleInventoryClick move the copy into the hand
						// while the page is untouched; a left click takes the whole copy of
						// 0xFFFF, a right click takes half rounded up, 32768.
						ItemStack[] taken = { page[index] == null ? null : page[index].copy() };
						handleInventoryClick(taken, 0, leftClick);
					}
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Only inventory rows and then the hotbar are tested; the first slot under the cursor gets its
	 * name drawn, and grid, output and palette slots show none.
	 */
	private void drawallslottexts(int mx, int my)
	{
		int totalWidth = INVENTORY_COLS * (Slot.SLOT_SIZE + Slot.SLOT_SPACING) - Slot.SLOT_SPACING;
		int inventoryX = (screenWidth - totalWidth) / 2;
		int inventoryY = 200;
		int hotbarY = inventoryY + INVENTORY_ROWS * (Slot.SLOT_SIZE + Slot.SLOT_SPACING) + 20;
		for (int row = 0; row < INVENTORY_ROWS; row++)
		{
			for (int col = 0; col < INVENTORY_COLS; col++)
			{
				int index = (row + 1) * INVENTORY_COLS + col;
				int x = inventoryX + col * (Slot.SLOT_SIZE + Slot.SLOT_SPACING);
				int y = inventoryY + row * (Slot.SLOT_SIZE + Slot.SLOT_SPACING);
				if (isMouseOverSlot(mx, my, x, y))
				{
					drawslottext(index);
					return;
				}
			}
		}
		for (int i = 0; i < HOTBAR_SLOTS; i++)
		{
			int x = inventoryX + i * (Slot.SLOT_SIZE + Slot.SLOT_SPACING);
			if (isMouseOverSlot(mx, my, x, hotbarY))
			{
				drawslottext(i);
				return;
			}
		}
	}

	private void drawslottext(int slot)
	{
		int mx = Mouse.getX() * screenWidth / Display.getWidth();
		// The name is drawn 25 pixels below the cursor.
		int my = screenHeight - Mouse.getY() * screenHeight / Display.getHeight() + 25;
		// Moves the text to z 3, in front of items and of stack counts drawn at z 2.
		GL11.glTranslated(0, 0, 3);
		ItemStack stack = DZ2.thePlayer.inventory.container[slot];
		if (stack != null)
		{
			if (stack.isBlock)
			{
				Block b = Blocks.getBlockByID(stack.id);
				if (b == null)
					return;
				// Shows the second colon-separated piece of the tag.
				String name = b.blockTag.split(":")[1];
				if (name == null)
					name = "";
				fontRenderer.drawString(mx, my, name, new Color(1f, 1f, 1f));
			}
			else
			{
				Item item = Items.getItemByID(stack.id);
				if (item == null)
					return;
				String name = item.itemTag.split(":")[1];
				if (name == null)
					name = "";
				fontRenderer.drawString(mx, my, name, new Color(1f, 1f, 1f));
			}
		}
	}

	private void drawInventorySlots(int startX, int startY)
	{
		ItemStack[] inventory = DZ2.thePlayer.inventory.container;
		for (int row = 0; row < INVENTORY_ROWS; row++)
		{
			for (int col = 0; col < INVENTORY_COLS; col++)
			{
				int index = (row + 1) * INVENTORY_COLS + col;
				// Indices past the container's length are skipped, so a shorter container shows
				// fewer slots.
				if (index < inventory.length)
				{
					int x = startX + col * (Slot.SLOT_SIZE + Slot.SLOT_SPACING);
					int y = startY + row * (Slot.SLOT_SIZE + Slot.SLOT_SPACING);
					Slot.drawSlot(x, y, false);
					if (inventory[index] != null && !inventory[index].isEmpty())
					{
						drawItemInSlot(x, y, inventory[index], false);
					}
				}
			}
		}
	}

	private void drawHotbarSlots(int startX, int startY)
	{
		ItemStack[] inventory = DZ2.thePlayer.inventory.container;
		for (int i = 0; i < HOTBAR_SLOTS; i++)
		{
			int x = startX + i * (Slot.SLOT_SIZE + Slot.SLOT_SPACING);
			// The hotbar slot matching selectedSlot is drawn highlighted.
			boolean isSelected = (i == DZ2.thePlayer.inventory.selectedSlot);
			Slot.drawSlot(x, startY, isSelected);
			if (inventory[i] != null && !inventory[i].isEmpty())
			{
				drawItemInSlot(x, startY, inventory[i], false);
			}
		}
	}

	private void drawCraftingGrid(int startX, int startY)
	{
		// s is the grid side, and index row * s + col covers exactly the s * s cells of
		// craftingGrid.
		int s = 3;
		if (small)
			s = 2;
		for (int row = 0; row < s; row++)
		{
			for (int col = 0; col < s; col++)
			{
				int index = row * s + col;
				int x = startX + col * (Slot.SLOT_SIZE + Slot.SLOT_SPACING);
				int y = startY + row * (Slot.SLOT_SIZE + Slot.SLOT_SPACING);
				Slot.drawSlot(x, y, false);

				if (craftingGrid[index] != null && !craftingGrid[index].isEmpty())
				{
					drawItemInSlot(x, y, craftingGrid[index], false);
				}
			}
		}
	}

	private void drawCraftingOutput(int x, int y)
	{
		// Calculate crafting result
		craftingOutput = CraftingManager.getCraftingResult(small, craftingGrid);

		Slot.drawSlot(x, y, false);

		if (craftingOutput != null && !craftingOutput.isEmpty())
		{
			drawItemInSlot(x, y, craftingOutput, false);
		}
	}

	private void drawItemInSlot(int x, int y, ItemStack stack, boolean drawingHeld)
	{
		if (stack == null || stack.isEmpty())
			return;
		GL11.glPushMatrix();

		// Center item in slot with slight offset for border
		GL11.glTranslatef(x + Slot.SLOT_SIZE / 2.0f, y + Slot.SLOT_SIZE / 2.0f + 6, 0.0f);

		Tesselator tess = Tesselator.INSTANCE;

		if (stack.isBlock)
		{
			Block block = Blocks.getBlockByID(stack.id);
			if (block != null)
			{
				// Blocks are scaled to 35.5 pixels per unit, mirrored in x and y to suit the
				// downward-growing projection, and turned 45 degrees about the (1, 1, 1) axis.
				GL11.glScalef(35.5f, 35.5f, 35.5f);
				GL11.glTranslatef(0.5f, 0.375f, 1.0f);
				GL11.glScalef(-1.0f, -1.0f, 1.0f);
				GL11.glRotatef(45, 1, 1, 1);

				Textures.bindNearest(block.getTexturePath(1));
				GL11.glEnable(GL11.GL_TEXTURE_2D);

				tess.begin(GL11.GL_QUADS);
				if (block.hasCustomModel())
				{
					// Blocks with their own model draw through block.render; the rest use
					// renderSlotBlock at the origin.
					block.render(tess, DZ2.world, 0, 0, 0, 0);
				}
				else
				{
					renderSlotBlock(tess, block, 0, 0, 0);
				}
				tess.flush();

				GL11.glDisable(GL11.GL_TEXTURE_2D);
			}
		}
		else
		{
			Item item = Items.getItemByID(stack.id);
			if (item != null)
			{
				// Items are scaled to 48 pixels per unit and mirrored, without the block's
				// rotation.
				GL11.glScalef(48.0f, 48.0f, 48.0f);
				GL11.glTranslatef(0.5f, 0.375f, 0.0f);
				GL11.glScalef(-1.0f, -1.0f, 1.0f);

				GL11.glEnable(GL11.GL_TEXTURE_2D);
				tess.begin(GL11.GL_QUADS);
				item.render(tess, DZ2.world, 0, 0, 0, 0);
				tess.flush();

				GL11.glDisable(GL11.GL_TEXTURE_2D);
			}
		}

		GL11.glPopMatrix();

		// Counts show only above 1, at 0.7 scale near the slot's bottom-right corner and at z 2,
		// in front of the item.
		if (stack.count > 1 && fontRenderer != null)
		{
			String countText = "" + stack.count;
			GL11.glPushMatrix();
			GL11.glTranslatef(x + Slot.SLOT_SIZE - 16, y + Slot.SLOT_SIZE - 16, 2.0f);
			GL11.glScalef(0.7f, 0.7f, 0.7f);
			GL11.glEnable(GL11.GL_BLEND);
			GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
			fontRenderer.drawString(0, 0, countText, new Color(1f, 1f, 1f));
			GL11.glDisable(GL11.GL_BLEND);
			GL11.glPopMatrix();
		}
	}

	/**
	 * Hit-test order: output, grid, inventory rows, creative page, hotbar, page button. The first
	 * slot hit returns early.
	 */
	@Override
	public void handleMouseClick(int mouseX, int mouseY, boolean leftClick)
	{
		// These positions repeat drawGui's layout; hit-testing depends on them matching what is
		// drawn.
		int totalWidth = INVENTORY_COLS * (Slot.SLOT_SIZE + Slot.SLOT_SPACING) - Slot.SLOT_SPACING;
		int inventoryX = (screenWidth - totalWidth) / 2;
		int inventoryY = 200;
		int hotbarY = inventoryY + INVENTORY_ROWS * (Slot.SLOT_SIZE + Slot.SLOT_SPACING) + 20;

		int craftingX = inventoryX - 3 * (Slot.SLOT_SIZE + Slot.SLOT_SPACING) - 100;
		int craftingOutputX = craftingX + 3 * (Slot.SLOT_SIZE + Slot.SLOT_SPACING) + 20;
		int craftingY = inventoryY;
		int craftingOutputY = craftingY + Slot.SLOT_SIZE + Slot.SLOT_SPACING;
		// The output is tested first, then grid cells, inventory rows, the creative palette, the
		// hotbar and the page button.
		if (isMouseOverSlot(mouseX, mouseY, craftingOutputX, craftingOutputY))
		{
			handleCraftingOutputClick(leftClick);
			return;
		}
		int s = 3;
		if (small)
			s = 2;
		for (int row = 0; row < s; row++)
		{
			for (int col = 0; col < s; col++)
			{
				int index = row * s + col;
				int x = craftingX + col * (Slot.SLOT_SIZE + Slot.SLOT_SPACING);
				int y = craftingY + row * (Slot.SLOT_SIZE + Slot.SLOT_SPACING);

				if (isMouseOverSlot(mouseX, mouseY, x, y))
				{
					handleCraftingGridClick(index, leftClick);
					return;
				}
			}
		}

		// Check inventory slots
		for (int row = 0; row < INVENTORY_ROWS; row++)
		{
			for (int col = 0; col < INVENTORY_COLS; col++)
			{
				int index = (row + 1) * INVENTORY_COLS + col;
				int x = inventoryX + col * (Slot.SLOT_SIZE + Slot.SLOT_SPACING);
				int y = inventoryY + row * (Slot.SLOT_SIZE + Slot.SLOT_SPACING);

				if (isMouseOverSlot(mouseX, mouseY, x, y))
				{
					handleInventoryClick(DZ2.thePlayer.inventory.container, index, leftClick);
					return;
				}
			}
		}
		// Check creative mode items
		if (Gamemode.gamemode == Gamemode.CREATIVE && creativemouseclick(mouseX, mouseY, leftClick))
			return;

		// Check hotbar slots
		for (int i = 0; i < HOTBAR_SLOTS; i++)
		{
			int x = inventoryX + i * (Slot.SLOT_SIZE + Slot.SLOT_SPACING);

			if (isMouseOverSlot(mouseX, mouseY, x, hotbarY))
			{
				handleInventoryClick(DZ2.thePlayer.inventory.container, i, leftClick);
				return;
			}
		}
		// A click on the page button, drawn 128 by 32 as drawcreativeinventory places it, advances
		// the page once for each component with id 0.
		int buttonY = inventoryY + INVENTORY_ROWS * (Slot.SLOT_SIZE + Slot.SLOT_SPACING) + 104 - 40;
		for (Component c : components)
		{
			if (c.id == 0 && Gamemode.gamemode == Gamemode.CREATIVE && mouseX >= craftingX && mouseX <= craftingX + 128
					&& mouseY >= buttonY && mouseY <= buttonY + 32)
			{
				currentpage++;
				// Ids past the end of creativeinventory become null page entries, so later pages
				// show empty cells.
				updateinv();
			}
		}
	}

	/**
	 * Both edges are inclusive, so a slot spans SLOT_SIZE + 1 pixels each way; where two slots
	 * touch, the first one tested wins.
	 */
	private boolean isMouseOverSlot(int mouseX, int mouseY, int slotX, int slotY)
	{
		return mouseX >= slotX && mouseX <= slotX + Slot.SLOT_SIZE && mouseY >= slotY
				&& mouseY <= slotY + Slot.SLOT_SIZE;
	}

	/**
	 * Used for both the player container and a one-cell copy of a creative entry. Left click
	 * merges up to MAX_STACK_SIZE, swaps if the stacks don't match, or picks up the whole stack.
	 * Right click places one item or picks up half. Right click on a non-matching stack does
	 * nothing.
	 */
	private void handleInventoryClick(ItemStack[] inventory, int slot, boolean leftClick)
	{
		// slotStack is the object held in the array, so count changes on it change the slot
		// directly.
		ItemStack slotStack = inventory[slot];

		if (leftClick)
		{
			// Left click - pick up entire stack or place entire held stack
			if (heldItem != null && !heldItem.isEmpty())
			{
				// Have item in hand
				if (slotStack != null && !slotStack.isEmpty())
				{
					// Slot has item
					if (slotStack.canStackWith(heldItem))
					{
						// Stack them together
						int spaceInSlot = ContainerBase.MAX_STACK_SIZE - slotStack.count;
						// toAdd is capped by the slot's free room and by the hand: with 3 free and
						// 5 held, 3 move and 2 stay in the hand.
						int toAdd = Math.min(spaceInSlot, heldItem.count);
						slotStack.count += toAdd;
						heldItem.count -= toAdd;
						if (heldItem.isEmpty())
						{
							heldItem = null;
						}
					}
					else
					{
						// Swap items
						ItemStack temp = heldItem;
						// A swap moves the stack objects themselves; nothing is copied.
						heldItem = slotStack;
						inventory[slot] = temp;
					}
				}
				else
				{
					// Empty slot - place item
					inventory[slot] = heldItem;
					heldItem = null;
				}
			}
			else
			{
				// Empty hand - pick up stack
				heldItem = slotStack;
				inventory[slot] = null;
			}
		}
		else
		{
			// Right click - pick up half or place one
			if (heldItem != null && !heldItem.isEmpty())
			{
				// Have item in hand - place one item
				if (slotStack != null && !slotStack.isEmpty())
				{
					// A slot already at MAX_STACK_SIZE takes nothing.
					if (slotStack.canStackWith(heldItem) && slotStack.count < ContainerBase.MAX_STACK_SIZE)
					{
						slotStack.count++;
						heldItem.count--;
						if (heldItem.isEmpty())
						{
							heldItem = null;
						}
					}
				}
				else
				{
					// Place one item in empty slot
					inventory[slot] = new ItemStack(heldItem.id, 1, heldItem.isBlock);
					heldItem.count--;
					if (heldItem.isEmpty())
					{
						heldItem = null;
					}
				}
			}
			else
			{
				// Empty hand - pick up half
				if (slotStack != null && !slotStack.isEmpty())
				{
					// Half is rounded up: 5 gives 3 to the hand and leaves 2, and 1 gives 1 and
					// clears the slot.
					int half = (slotStack.count + 1) / 2;
					heldItem = new ItemStack(slotStack.id, half, slotStack.isBlock);
					slotStack.count -= half;
					if (slotStack.isEmpty())
					{
						inventory[slot] = null;
					}
				}
			}
		}
	}

	/**
	 * Applies the same left and right click rules as handleInventoryClick to craftingGrid; the
	 * output reflects the change on the next draw.
	 */
	private void handleCraftingGridClick(int slot, boolean leftClick)
	{
		ItemStack slotStack = craftingGrid[slot];

		if (leftClick)
		{
			// Left click - full interaction
			if (heldItem != null && !heldItem.isEmpty())
			{
				// Have item in hand
				if (slotStack != null && !slotStack.isEmpty())
				{
					// Slot has item
					if (slotStack.canStackWith(heldItem))
					{
						// Stack them together
						int spaceInSlot = ContainerBase.MAX_STACK_SIZE - slotStack.count;
						// The grid caps at MAX_STACK_SIZE, 64. With 60 in the slot and 10 held, 4 move
						// and 6 stay in the hand.
						int toAdd = Math.min(spaceInSlot, heldItem.count);
						slotStack.count += toAdd;
						heldItem.count -= toAdd;
						if (heldItem.isEmpty())
						{
							heldItem = null;
						}
					}
					else
					{
						// Swap items
						ItemStack temp = heldItem;
						heldItem = slotStack;
						craftingGrid[slot] = temp;
					}
				}
				else
				{
					// Empty slot - place item
					craftingGrid[slot] = heldItem;
					heldItem = null;
				}
			}
			else
			{
				// Empty hand - pick up stack
				heldItem = slotStack;
				craftingGrid[slot] = null;
			}
		}
		else
		{
			// Right click - place one or pick up half
			if (heldItem != null && !heldItem.isEmpty())
			{
				// Place one item
				if (slotStack != null && !slotStack.isEmpty())
				{
					if (slotStack.canStackWith(heldItem) && slotStack.count < ContainerBase.MAX_STACK_SIZE)
					{
						slotStack.count++;
						heldItem.count--;
						if (heldItem.isEmpty())
						{
							heldItem = null;
						}
					}
				}
				else
				{
					// Places a new one-item stack, leaving the held object in the hand.
					craftingGrid[slot] = new ItemStack(heldItem.id, 1, heldItem.isBlock);
					heldItem.count--;
					if (heldItem.isEmpty())
					{
						heldItem = null;
					}
				}
			}
			else
			{
				// Pick up half
				if (slotStack != null && !slotStack.isEmpty())
				{
					// With 7 in the cell, the hand gets 4 and 3 stay.
					int half = (slotStack.count + 1) / 2;
					heldItem = new ItemStack(slotStack.id, half, slotStack.isBlock);
					slotStack.count -= half;
					if (slotStack.isEmpty())
					{
						craftingGrid[slot] = null;
					}
				}
			}
		}
	}

	/**
	 * Right clicks are ignored. A left click takes the result into an empty hand, or adds it to a
	 * matching held stack only when all of it fits; otherwise nothing happens.
	 */
	private void handleCraftingOutputClick(boolean leftClick)
	{
		if (craftingOutput == null || craftingOutput.isEmpty())
			return;

		if (leftClick)
		{
			if (heldItem == null || heldItem.isEmpty())
			{
				// Pick up crafted item
				heldItem = craftingOutput.copy();
				consumeCraftingMaterials();
			}
			else if (heldItem.canStackWith(craftingOutput))
			{
				// Add to held stack
				int spaceInHeld = ContainerBase.MAX_STACK_SIZE - heldItem.count;
				// There is no partial take: with fewer free places in the hand than the output
				// count, the click changes nothing.
				if (spaceInHeld >= craftingOutput.count)
				{
					heldItem.count += craftingOutput.count;
					consumeCraftingMaterials();
				}
			}
		}
	}

	/**
	 * Takes one item from every non-empty cell of the active grid size, and sets a cell to null
	 * once it is empty.
	 */
	private void consumeCraftingMaterials()
	{
		int s = 9;
		if (small)
			s = 4;
		for (int i = 0; i < s; i++)
		{
			if (craftingGrid[i] != null && !craftingGrid[i].isEmpty())
			{
				craftingGrid[i].count--;
				if (craftingGrid[i].isEmpty())
				{
					craftingGrid[i] = null;
				}
			}
		}
	}

	/**
	 * Gives the held stack and each non-empty grid cell to addItem, then clears them here.
	 */
	public void onGuiClosed()
	{
		// Return held item to inventory
		if (heldItem != null && !heldItem.isEmpty())
		{
			DZ2.thePlayer.inventory.addItem(heldItem.id, heldItem.count, heldItem.isBlock);
			heldItem = null;
		}

		// Return crafting grid items to inventory
		int s = 9;
		if (small)
			s = 4;
		for (int i = 0; i < s; i++)
		{
			if (craftingGrid[i] != null && !craftingGrid[i].isEmpty())
			{
				DZ2.thePlayer.inventory.addItem(craftingGrid[i].id,
						craftingGrid[i].count, craftingGrid[i].isBlock);
				craftingGrid[i] = null;
			}
		}
	}
}
