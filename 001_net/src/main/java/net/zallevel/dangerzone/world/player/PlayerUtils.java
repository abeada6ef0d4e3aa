/*
 * Loads and saves the player's health, dimension, gamemode number and 36 inventory slots as a
 * properties file named player.dat in the world's folder. Both methods share one static Properties
 * object, so keys from an earlier read or write stay in it and go out with the next store.
 * readPlayer does nothing unless ToyBox.LOAD_GAME is set, and writePlayer does nothing unless
 * ToyBox.SAVE_GAME is set.
 */
package net.zallevel.dangerzone.world.player;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import net.zallevel.dangerzone.client.DZ2;
import net.zallevel.dangerzone.container.ItemStack;
import net.zallevel.dangerzone.entity.Player;
import net.zallevel.dangerzone.fun.ToyBox;
import net.zallevel.dangerzone.utils.DZ2Crash;
import net.zallevel.dangerzone.world.World;
import net.zallevel.dangerzone.world.dimension.Dimensions;

import org.galdafen.dangerzonegame.dangerutils.PropUtil;

public class PlayerUtils {
	private static Properties playerprops = new Properties();
	private World world;
	public PlayerUtils(World world){
		this.world=world;
	}
	public void readPlayer(Player player){
		if(!ToyBox.LOAD_GAME) return;
		InputStream input = null;
        try {
            input = new FileInputStream(world.worldName+"/player.dat");
            // A missing or unreadable file lands in the empty catch below, leaving the player's
            // fields as they were.
            playerprops.load(input);
            player.health = PropUtil.getPropertyInt(playerprops, "Health", 0, Integer.MAX_VALUE, 100);
            player.dimension = Dimensions.getDimensionByID(PropUtil.getPropertyInt(playerprops, "Dimension", 0, Integer.MAX_VALUE, 0));
            Gamemode.gamemode = PropUtil.getPropertyInt(playerprops, "Gamemode", 0, Integer.MAX_VALUE, 0);
            for(int i = 0; i < 36; ++i) {
            	// A slot with no saved key becomes an ItemStack with id -1 and count 0, not null,
            	// matching what writePlayer stores for an empty slot.
            	ItemStack is = new ItemStack(PropUtil.getPropertyInt(playerprops, "Inventory"+i, -1, Integer.MAX_VALUE, -1), PropUtil.getPropertyInt(playerprops, "Inventory"+i+"Count", 0, Integer.MAX_VALUE, 0), PropUtil.getPropertyBoolean(playerprops, "Inventory"+i+"Block", true));
            	player.inventory.container[i] = is;
            }
        } catch (IOException ignore) {
        }
        // Closing sits after the catch so the stream is closed even when loading failed partway.
        if(input != null) {
        	try {
                input.close();
			}catch(IOException oyuch) {
				DZ2Crash.crashReport(oyuch);
			}
        }
	}
	public void writePlayer(Player player){
		if(!ToyBox.SAVE_GAME) return;
		OutputStream output = null;
		try {
			playerprops.setProperty("Health", player.health+"");
			// The dimension is taken from DZ2.thePlayer, not from the player passed in.
			playerprops.setProperty("Dimension", Dimensions.getDimensionID(DZ2.thePlayer.dimension.dimensionTag)+"");
			playerprops.setProperty("Gamemode", Gamemode.gamemode+"");
			for(int i = 0; i < 36; ++i) {
				ItemStack is = player.inventory.container[i];
				if(is!=null){
					playerprops.setProperty("Inventory"+i, is.id+"");
					playerprops.setProperty("Inventory"+i+"Count", is.count+"");
					playerprops.setProperty("Inventory"+i+"Block", is.isBlock+"");
				}else{
					// Empty slots are written as id -1, count 0 and block true so every slot key
					// always exists.
					playerprops.setProperty("Inventory"+i, "-1");
					playerprops.setProperty("Inventory"+i+"Count", "0");
					playerprops.setProperty("Inventory"+i+"Block", "true");
				}
        	}
			output = new FileOutputStream(world.worldName+"/player.dat");
			playerprops.store(output, null);
        } catch (IOException io) {
        	DZ2Crash.crashReport(io);
        }
        if(output != null) {
        	try {
        		output.close();
            }catch(IOException oyuch) {
            	DZ2Crash.crashReport(oyuch, "DZ2 couldn't save your player's properties file...");
            }
        }
	}
}
