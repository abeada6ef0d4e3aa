/*
 * Saves and loads the mining skill level in skills.dat in the world's folder, using a static
 * Properties object keyed by the skill's tag, and raises any skill by one level with a sound and
 * an on-screen message. Loading swallows a missing or unreadable file, leaving the level
 * unchanged.
 */
package net.zallevel.dangerzone.world.player;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import net.zallevel.dangerzone.client.DZ2;
import net.zallevel.dangerzone.entity.Player;
import net.zallevel.dangerzone.gui.GuiIngame;
import net.zallevel.dangerzone.sound.Sound;
import net.zallevel.dangerzone.utils.DZ2Crash;
import net.zallevel.dangerzone.world.World;

import org.galdafen.dangerzonegame.dangerutils.PropUtil;

public class Skills {
	private static Properties skillprops = new Properties();
	private World world;
	public Skills(World world){
		this.world=world;
	}
	public void readSkills(Player player){
		InputStream input = null;
		try {
			input = new FileInputStream(world.worldName+"/skills.dat");
			skillprops.load(input);
			// The level is stored into the given player, but the key comes from DZ2.thePlayer's
			// mining tag.
			player.mining.currentLevel = PropUtil.getPropertyInt(skillprops, DZ2.thePlayer.mining.skillTag, 0, Integer.MAX_VALUE, 0);
        } catch (IOException ignore) {
        }
        if(input != null) {
        	try {
                input.close();
			}catch(IOException oyuch) {
				DZ2Crash.crashReport(oyuch);
			}
        }
	}
	public void writeSkills(){
		OutputStream output = null;
		try {
			skillprops.setProperty(DZ2.thePlayer.mining.skillTag, DZ2.thePlayer.mining.currentLevel+"");
			output = new FileOutputStream(world.worldName+"/skills.dat");
			skillprops.store(output, null);
        } catch (IOException io) {
        	DZ2Crash.crashReport(io);
        }
        if(output != null) {
        	try {
        		output.close();
            }catch(IOException oyuch) {
            	DZ2Crash.crashReport(oyuch, "DZ2 couldn't save your player's skills file...");
            }
        }
	}
	public static void levelSkill(Skill skill){
		skill.currentLevel++;
		Sound.playDZ2Sound("Level Skill");
		// Only the part after the first colon is shown, so tag "DZ2:Mining" at level 3 gives
		// "Leveled Mining (3)"; a tag with no colon throws ArrayIndexOutOfBoundsException.
		GuiIngame.setMessage("Leveled "+skill.skillTag.split(":")[1]+" ("+skill.currentLevel+")");
	}
}
