package org.galdafen.dangerzonegame.dangerutils;

import org.galdafen.dangerzonegame.ReadMyFuckingFile;
import java.io.IOException;
import java.util.HashMap;

import org.lwjgl.opengl.GL11;
import org.newdawn.slick.opengl.Texture;
import org.newdawn.slick.opengl.TextureImpl;
import org.newdawn.slick.opengl.TextureLoader;

public class Textures {
	public static ReadMyFuckingFile rmff = new ReadMyFuckingFile();
    /**
     * Caches textures by path so each file is read once; failed loads aren't cached and retry next
     * bind.
     */
    public static HashMap<String, Texture> texMap = new HashMap<String, Texture>();
	public static void bindNearest(String path){
		bind(path, GL11.GL_NEAREST);
	}
	public static void bindLinear(String path){
		bind(path, GL11.GL_LINEAR);
	}
	public static void bind(String path, int mode){
		Texture tex = texMap.get(path);
		if(tex == null){
			try {
				tex = TextureLoader.getTexture("PNG", rmff.readMyFuckingFile(path));
				texMap.put(path, tex);
			} catch (IOException e) {
				e.printStackTrace();
			}
		 }
		//loading failed, nothing to bind
		if(tex == null) return;
		// Bound by id every time, since slick's bind() skips a texture it thinks is still bound and
		// display lists must record each bind. Slick is told it no longer knows what is bound.
		GL11.glEnable(GL11.GL_TEXTURE_2D);
		GL11.glBindTexture(GL11.GL_TEXTURE_2D, tex.getTextureID());
		TextureImpl.unbind();
		// Filters apply to the currently bound texture, so they're set after bind() every time.
		GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, mode);
		GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, mode);
	}
}
