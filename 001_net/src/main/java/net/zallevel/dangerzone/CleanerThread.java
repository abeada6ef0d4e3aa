package net.zallevel.dangerzone;

/**
 * Started by DZ2.loadIntoWorld for client and server and interrupted by DZ2.destroy. It has no
 * work of its own: it waits until it is interrupted and then ends.
 */
public class CleanerThread extends Thread {

	public CleanerThread() {
		this.setName("Cleaner");
	}

	@Override
	public void run() {
		try {
			while (true) {
				Thread.sleep(Long.MAX_VALUE);
			}
		} catch (InterruptedException e) {
			// Interrupted: the thread ends.
		}
	}
}
