/*
 * Breaks blocks around a point in two ways: circleExplosion clears a sphere in one call, while
 * raycastExplosion only queues an OngoingExplosion that casts random rays. Queued explosions
 * advance only when updateExplosions is called, and it has to be called repeatedly. Each call runs
 * up to 20 rays for every queued explosion and drops those that have cast all their rays. The
 * queue is one static list shared by every world.
 */
package net.zallevel.dangerzone.world;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.zallevel.dangerzone.block.Block;
import net.zallevel.dangerzone.block.Blocks;
import net.zallevel.dangerzone.fun.ToyBox;
import net.zallevel.dangerzone.sound.Sound;

public class Explosion
{	
	/**
	 * Holds explosions that still have rays left; only updateExplosions removes entries.
	 */
	private static List<OngoingExplosion> activeExplosions = new ArrayList<>();
	
	public static void circleExplosion(World world, float strength, int ogX, int ogY, int ogZ)
	{					
		// The centre is cleared first, and if this setBlock returns false nothing else happens: no
		// sound and no sphere.
		boolean blockBroken = world.setBlock(ogX, ogY, ogZ, Blocks.getBlockID("dz2:air"));
		if(blockBroken)
		{
			if(ToyBox.SOUND) Sound.playDZ2Sound("explosion");

			// Truncated half of strength, so strength 5 gives radius 2, and strength 1.5 gives 0,
			// which touches only the centre.
			int radius = (int)(strength / 2.0f);
			
			for(int x = -radius; x <= radius; x++)
			{
				for(int y = -radius; y <= radius; y++)
				{
					for(int z = -radius; z <= radius; z++)
					{
						float distance = (float) Math.sqrt(x*x + y*y + z*z);
						
						// For radius 2, offset (1,1,1) at about 1.73 is cleared, while (2,1,0) at
						// about 2.24 is kept.
						if(distance <= radius)
						{
							Block block = Blocks.getBlockByID(world.getBlock(ogX+x, ogY+y, ogZ+z));
							
							// Ids with no registered block are skipped.
							if (block != null)
							{
								if(!block.isExplosionResistant())
								{	
									blockBroken = world.setBlock(ogX+x, ogY+y, ogZ+z, 0);
									
									if(blockBroken)
										if(ToyBox.SOUND) {}
								}	
							}
						}
					}
				}
			}
		}
	}
	
	public static void raycastExplosion(World world, float strength, float x, float y, float z)
	{
		activeExplosions.add(new OngoingExplosion(world, strength, x, y, z));
	}
	
	public static void updateExplosions()
	{
		Iterator<OngoingExplosion> iterator = activeExplosions.iterator();
		// Removing through the iterator lets finished explosions be dropped while the list is
		// being walked.
		while (iterator.hasNext())
		{
            OngoingExplosion explosion = iterator.next();
            if (explosion.update())
            {
                iterator.remove();
            }
        }
	}
	
	private static class OngoingExplosion
	{
		private World world;
		private float radius;
		
		private float step = 0.3f;       
	    private int totalRays;
	    private int currentRay = 0;
		private int raysPerFrame = 20;

	    private float x, y, z;
		
		public OngoingExplosion(World world, float strength, float x, float y, float z)
		{
			this.world = world;	
			
			this.x = x;
	        this.y = y;
	        this.z = z;
	        
	        // Strength is truncated, so 2.7 gives 96 rays, cast as 20, 20, 20, 20 and 16 over five
	        // updates; strength below 1 gives no rays, and the first update finishes at once.
	        totalRays = 48 * (int)strength;
	        // Starting power of every ray, twice the strength, so strength 3 gives 6.
	        radius = strength/0.5f;
		}
		
		public boolean update() 
		{
	        // The min keeps the last batch from running past totalRays.
	        int raysToProcess = Math.min(raysPerFrame, totalRays - currentRay);
	        for (int i = 0; i < raysToProcess; i++) 
	        {
	            processRay();
	            currentRay++;
	        }
	        
	        if (currentRay >= totalRays) 
	            return true; // Finished explosion
	        
	        return false;
	    }
	    
		private void processRay()
	    {
	        // Pick random ray direction on sphere
	        float theta = (float)(Math.random() * Math.PI * 2);
	        float phi   = (float)(Math.random() * Math.PI);
	        
	        // Create unit vector direction
	        float dirX = (float)(Math.sin(phi) * Math.cos(theta));
	        float dirY = (float)(Math.cos(phi));
	        float dirZ = (float)(Math.sin(phi) * Math.sin(theta));
	        
	        // Ray power decreases over distance
	        float power = radius;
	        
	        // Step along ray until power is depleted or blocked
	        float px = x;
	        float py = y;
	        float pz = z;
	        
	        // With power 6, a ray through empty cells stops after 20 steps of 0.3 (6 units), and
	        // each broken block costs 1.5 on top of its step.
	        while (power > 0) 
	        {
	            px += dirX * step;
	            py += dirY * step;
	            pz += dirZ * step;
	            
	            // convert to block coordinates
	            int bx = (int)Math.floor(px);
	            int by = (int)Math.floor(py);
	            int bz = (int)Math.floor(pz);
	            
	            int blockId = world.getBlock(bx,by,bz);
	            // Indexes the array directly with the id, unlike circleExplosion; a null entry
	            // costs only the step.
	            Block block = Blocks.blocks[blockId];

	            if (block != null) 
	            {	
	            	if (block.isExplosionResistant())
	            	{
	            		// A resistant block ends the ray, so it shields whatever lies behind it
	            		// along this direction.
	            		break;
	            	}  
	            	else
	            	{
		                // Destroy block
		                world.setBlock(bx, by, bz, 0);
		                
		                power -= 1.5f;            
		            }
	            }
	            
	            // Reduce power as ray travels
	            power -= step;
	        }
	    }
	}
}
