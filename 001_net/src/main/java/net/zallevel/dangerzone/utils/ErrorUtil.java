/*
 * Turns any pending OpenGL error into an IllegalStateException whose message joins the caller's
 * label and the GLU error text.
 */
package net.zallevel.dangerzone.utils;

import org.lwjgl.opengl.GL11;
import org.lwjgl.util.glu.GLU;

public class ErrorUtil
{
	public static void checkError(String where) 
	{
		int err = GL11.glGetError();
		if (err != GL11.GL_NO_ERROR) 
		{
			String errorName = GLU.gluErrorString(err);
			throw new IllegalStateException(where + ": " + errorName);
		}
	}
}
