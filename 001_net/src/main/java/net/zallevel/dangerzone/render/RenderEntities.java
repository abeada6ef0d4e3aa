/*
 * Draws the world's entities for one render layer: layer 0 takes entities whose isLit() is true,
 * any other layer takes the rest, and only those whose bounding box passes the frustum test. Block
 * entities are grouped by their block's texture path so each texture is bound once and its members
 * are drawn in one tesselator batch. Other entities then render themselves one by one. Remote
 * players, and the local player when ToyBox.RENDER_PLAYER is set, are drawn afterward on every
 * call without the layer or frustum checks. Texturing is enabled for the whole pass and disabled
 * at its end.
 */
package net.zallevel.dangerzone.render;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.zallevel.dangerzone.block.Block;
import net.zallevel.dangerzone.block.Blocks;
import net.zallevel.dangerzone.client.DZ2;
import net.zallevel.dangerzone.entity.BlockEntity;
import net.zallevel.dangerzone.entity.Entity;
import net.zallevel.dangerzone.entity.LocalPlayer;
import net.zallevel.dangerzone.entity.Player;
import net.zallevel.dangerzone.fun.ToyBox;
import org.galdafen.dangerzonegame.dangerutils.Textures;
import net.zallevel.dangerzone.world.Frustum;
import net.zallevel.dangerzone.world.World;

import org.lwjgl.opengl.GL11;

public class RenderEntities {

	private World world;
	
	public RenderEntities(World world){
		this.world = world;
	}
	
	public void render(float partialTicks, int layer){
		
		Frustum frustum = Frustum.getFrustum();
		
		GL11.glEnable(GL11.GL_TEXTURE_2D);
		
		HashMap<String, ArrayList<Entity>> blockentities = new HashMap<String, ArrayList<Entity>>();
		ArrayList<Entity> entities = new ArrayList<Entity>();
		
		for (Entity entity : world.entities) {
			boolean correctLayer = (layer == 0) ? entity.isLit() : !entity.isLit();
			if (correctLayer && frustum.isVisible(entity.bb)) {
				if (entity instanceof BlockEntity) {
					BlockEntity blockEntity = (BlockEntity) entity;
					Block block = Blocks.getBlockByID(blockEntity.id);
					// A missing block or a null texture path puts the entity under the empty key.
					String tex = (block != null && block.texturePath != null) ? block.texturePath : "";
					blockentities.computeIfAbsent(tex, k -> new ArrayList<Entity>()).add(entity);
				} else {
					entities.add(entity);
				}
			}
		}
		

		Tesselator t = Tesselator.INSTANCE;
		for (Map.Entry<String, ArrayList<Entity>> entry : blockentities.entrySet()) {
			// The empty key binds nothing, so that batch draws with whatever texture is still
			// bound.
			if (!entry.getKey().isEmpty()) {
				Textures.bindNearest(entry.getKey());
			}
			t.begin(GL11.GL_QUADS);
			for (Entity entity : entry.getValue()) {
				if (entity instanceof BlockEntity) ((BlockEntity) entity).renderBatched(t, partialTicks);
			}
			t.flush();
		}

		for (Entity entity : entities) {
			entity.render(partialTicks);
		}

		for (Player p : world.players){
			if (!(p instanceof LocalPlayer)){
				p.render(partialTicks);
			}
		}
		
		if (ToyBox.RENDER_PLAYER) DZ2.thePlayer.render(partialTicks);
		
		GL11.glDisable(GL11.GL_TEXTURE_2D);
		
	}
	
}
