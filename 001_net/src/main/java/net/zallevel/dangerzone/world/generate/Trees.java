/*
 * Grows oak trees on the Deschutes terrain. A position is picked from a static Random seeded with
 * the world seed, and RNG decides whether a tree grows and which of two heights it gets. Each
 * variant checks the block below, turns it to dirt, stacks a log trunk and puts two square leaf
 * layers on top.
 */
package net.zallevel.dangerzone.world.generate;

import java.util.Random;

import net.zallevel.dangerzone.block.Blocks;
import net.zallevel.dangerzone.fun.Settings;
import net.zallevel.dangerzone.world.World;
import net.zallevel.dangerzone.world.dimension.Dimension;

import org.galdafen.dangerzonegame.dangerutils.RNG;

public class Trees {
	public static Random rand;

	public Trees() {
		// Each new Trees instance reseeds the static rand shared by all instances.
		rand = new Random(Settings.world_seed);
	}

	public void generateDeschutesTrees(World w, Dimension d, int cx, int cy, int cz) {

		  int i = cx + 4;
		  // Both rand draws happen before the RNG gate, so rand advances by two values per call
		  // whether or not a tree is placed.
		  i += rand.nextInt(12);
		  
		  int j = cy+0;
		  
		  int k = cz + 4;
		  k += rand.nextInt(12);
		  
		  int type = RNG.randomInt(0, 1); 
		  
		  // A tree is placed only when RNG.randomInt(0, 2) yields 1, and the type is chosen before
		  // this check.
		  if (RNG.randomInt(0,2) != 1) return;
		  
		  if (type == 0) {
			  generateTallDeschuteTree(w,d,i,j,k);
		  } else if (type == 1) {
			  generateReallyTallDeschuteTree(w,d,i,j,k);
		  }
	}

	private void generateTallDeschuteTree(World w, Dimension d, int x, int y, int z) {

		// Accepts any block that Blocks.isGround allows under the trunk, unlike the taller
		// variant, which needs deschutesgrass.
		if (Blocks.isGround(w.getBlock(d, x, y-1, z)) == false) return;
		
		w.setBlock(d, x,y-1,z, Blocks.dirt.blockID);
		
		int radius = RNG.randomInt(3, 4);
		int height = RNG.randomInt(10,15);
		
		for (int i = 0; i < height; i++) {
			w.setBlock(d, x,y+i,z, Blocks.oakLog.blockID);
		}
		
		// The trunk fills y to y+height-1, so this layer sits right above it. For radius 3, i and
		// k run from -3 to 2, a 6 by 6 square that reaches one block further on the negative side.
		for (int i = -radius; i < radius; i++) {
			for (int k = -radius; k < radius; k++) {
				w.setBlock(d, x+i,y+height,z+k, Blocks.oakLeaves.blockID);
			}
		}
		
		// This layer is smaller, with radius 3 giving -2 to 1, a 4 by 4 square one block higher.
		for (int i = -radius+1; i < radius-1; i++) {
			for (int k = -radius+1; k < radius-1; k++) {
				w.setBlock(d, x+i,y+height+1,z+k, Blocks.oakLeaves.blockID);
			}
		}
		 
 
	}
	
	private void generateReallyTallDeschuteTree(World w, Dimension d, int x, int y, int z) {
		
		// Grows only on deschutesgrass, and draws its height from RNG.randomInt(10, 25) instead of
		// (10, 15).
		if (w.getBlock(d, x, y-1, z) != Blocks.deschutesgrass.blockID) return;
		
		w.setBlock(d, x,y-1,z, Blocks.dirt.blockID);
		
		int radius = RNG.randomInt(3, 4);
		int height = RNG.randomInt(10,25);
		
		for (int i = 0; i < height; i++) {
			w.setBlock(d, x,y+i,z, Blocks.oakLog.blockID);
		}
		
		for (int i = -radius; i < radius; i++) {
			for (int k = -radius; k < radius; k++) {
				w.setBlock(d, x+i,y+height,z+k, Blocks.oakLeaves.blockID);
			}
		}
		
		for (int i = -radius+1; i < radius-1; i++) {
			for (int k = -radius+1; k < radius-1; k++) {
				w.setBlock(d, x+i,y+height+1,z+k, Blocks.oakLeaves.blockID);
			}
		}
		   
	}

}
