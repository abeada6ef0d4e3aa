package net.zallevel.dangerzone.server;

/**
 * Server thread entry point; currently does nothing.
 */
public class DZServer implements Runnable {

    public DZServer() {}

    /**
     * Returns at once, so a thread running this ends immediately.
     */
    public void run() {
    }
}
