/*
 * GUI widget base class holding the int id set at construction.
 */
package net.zallevel.dangerzone.gui;

public class Component
{
	public int id;
	
	public Component(int id)
	{
		this.id = id;
	}
}
