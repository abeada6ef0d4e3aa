/*
 * Callbacks for one changed block, a y0 to y1 light span of column x,z, or everything.
 */
package net.zallevel.dangerzone.world;

public interface IWorldListener 
{
	void tileChanged(int x, int y, int z);

	void lightColumnChanged(int x, int z, int y0, int y1);

	void allChanged();
}
