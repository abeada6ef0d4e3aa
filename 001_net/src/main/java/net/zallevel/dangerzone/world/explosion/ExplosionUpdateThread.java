/*
 * A background thread that calls Explosion.updateExplosions about every 40 ms while the static
 * started flag is true. It only does so when DZ2.world is non-null.
 */
package net.zallevel.dangerzone.world.explosion;

import net.zallevel.dangerzone.client.DZ2;
import net.zallevel.dangerzone.utils.DZ2Crash;

public class ExplosionUpdateThread extends Thread {
	
	public static volatile boolean started = true;
	
	   public ExplosionUpdateThread() {
		   this.setName("KABOOOM!!");
	   }
	   

	   @Override
	   public void run() {
		   // The flag is volatile, so a false written by another thread ends the loop after the
		   // current sleep and update.
		   while (started) {
			    try {
					Thread.sleep(40);
				} catch (InterruptedException e) {
					DZ2Crash.crashReport(e);
				}
   		    	// Updates are skipped while there is no world, and queued explosions simply wait.
   		    	if (DZ2.world != null) {
   		    		Explosion.updateExplosions();
   		    	}
		   }
	   }
}
