/*
 * A Pawn with the bloodmonster skin that adds "DZ2:spawn" to its active sounds, with
 * activesoundrarity 240.
 */
package net.zallevel.dangerzone.entity;

import net.zallevel.dangerzone.world.World;

public class BloodMonster extends Pawn
{
    public BloodMonster(World level)
    {
        super(level);
        

        this.texture = "/skins/bloodmonster.png";
        
        this.activesoundrarity = 240;
        this.activesoundlist.add("DZ2:spawn");
    }
}
