package net.zallevel.dangerzone.render;

import static org.lwjgl.opengl.GL11.*;

import java.nio.FloatBuffer;

import org.lwjgl.BufferUtils;

/**
 * Buffers vertices between begin and flush and draws them in one call at flush, so a texture
 * bound in between applies to the whole batch and a display list being compiled records it.
 * Texture coordinates and colours are only sent when the batch set them; otherwise the current
 * GL texture coordinate and colour show.
 */
public class Tesselator {
	// A multiple of 4, so a full buffer always ends on a whole quad or line.
	private static final int MAX_VERTICES = 100000;

	public static Tesselator INSTANCE = new Tesselator();

	private FloatBuffer vertexBuffer = BufferUtils.createFloatBuffer(MAX_VERTICES * 3);
	private FloatBuffer texCoordBuffer = BufferUtils.createFloatBuffer(MAX_VERTICES * 2);
	private FloatBuffer colorBuffer = BufferUtils.createFloatBuffer(MAX_VERTICES * 3);

	private int vertices = 0;
	private int mode = GL_QUADS;

	private boolean hasColor = false;
	private boolean hasTexture = false;
	private float r = 1, g = 1, b = 1;
	private float u, v;

	public void begin(int glMode) {
		clear();
		mode = glMode;
	}

	public void setColor(float r, float g, float b) {
		hasColor = true;
		this.r = r;
		this.g = g;
		this.b = b;
	}

	public void addVertexWithUV(float x, float y, float z, float u, float v) {
		hasTexture = true;
		this.u = u;
		this.v = v;
		addVertex(x, y, z);
	}

	public void addVertex(float x, float y, float z) {
		vertexBuffer.put(x).put(y).put(z);
		texCoordBuffer.put(u).put(v);
		colorBuffer.put(r).put(g).put(b);
		vertices++;
		if (vertices == MAX_VERTICES) {
			draw();
		}
	}

	public void flush() {
		draw();
		clear();
	}

	private void draw() {
		if (vertices > 0) {
			vertexBuffer.flip();
			texCoordBuffer.flip();
			colorBuffer.flip();

			glVertexPointer(3, 0, vertexBuffer);
			glEnableClientState(GL_VERTEX_ARRAY);
			if (hasTexture) {
				glTexCoordPointer(2, 0, texCoordBuffer);
				glEnableClientState(GL_TEXTURE_COORD_ARRAY);
			}
			if (hasColor) {
				glColorPointer(3, 0, colorBuffer);
				glEnableClientState(GL_COLOR_ARRAY);
			}

			glDrawArrays(mode, 0, vertices);

			glDisableClientState(GL_VERTEX_ARRAY);
			glDisableClientState(GL_TEXTURE_COORD_ARRAY);
			glDisableClientState(GL_COLOR_ARRAY);
		}
		vertices = 0;
		vertexBuffer.clear();
		texCoordBuffer.clear();
		colorBuffer.clear();
	}

	private void clear() {
		vertices = 0;
		vertexBuffer.clear();
		texCoordBuffer.clear();
		colorBuffer.clear();
		hasColor = false;
		hasTexture = false;
		r = g = b = 1;
		u = v = 0;
	}
}
