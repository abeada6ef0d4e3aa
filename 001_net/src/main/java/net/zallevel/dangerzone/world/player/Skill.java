/*
 * Holds a skill's tag, maximum level, representing block and current level, which starts at zero.
 */
package net.zallevel.dangerzone.world.player;

public class Skill {
	public String skillTag;
	public int maxLevel;
	public int blockRepresentingSkill;
	public int currentLevel;
	public Skill(String skill, int maxLevel, int block){
		this.skillTag=skill;
		this.maxLevel=maxLevel;
		this.blockRepresentingSkill = block;
	}
}
