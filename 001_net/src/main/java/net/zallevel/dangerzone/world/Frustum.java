package net.zallevel.dangerzone.world;

import java.nio.FloatBuffer;

import net.zallevel.dangerzone.phys.AABB;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

/**
 * The six clip planes of the current projection and modelview matrices, in world coordinates.
 * getFrustum reads the matrices again on every call, so it must run after the camera is set up.
 */
public class Frustum {
	private static Frustum frustum = new Frustum();

	// Left, right, bottom, top, near, far; each plane is a, b, c, d with a*x+b*y+c*z+d >= 0
	// inside.
	private float[][] planes = new float[6][4];

	private FloatBuffer projBuffer = BufferUtils.createFloatBuffer(16);
	private FloatBuffer modlBuffer = BufferUtils.createFloatBuffer(16);
	private float[] proj = new float[16];
	private float[] modl = new float[16];
	private float[] clip = new float[16];

	public static Frustum getFrustum() {
		frustum.calculate();
		return frustum;
	}

	private void calculate() {
		projBuffer.clear();
		modlBuffer.clear();
		GL11.glGetFloat(GL11.GL_PROJECTION_MATRIX, projBuffer);
		GL11.glGetFloat(GL11.GL_MODELVIEW_MATRIX, modlBuffer);
		projBuffer.get(proj);
		modlBuffer.get(modl);

		// clip = projection * modelview, both column-major (element [col * 4 + row]).
		for (int col = 0; col < 4; col++) {
			for (int row = 0; row < 4; row++) {
				float sum = 0;
				for (int k = 0; k < 4; k++) {
					sum += proj[k * 4 + row] * modl[col * 4 + k];
				}
				clip[col * 4 + row] = sum;
			}
		}

		// Each plane is the w row plus or minus the x, y or z row.
		for (int i = 0; i < 6; i++) {
			int row = i / 2;
			float sign = (i % 2 == 0) ? 1 : -1;
			for (int j = 0; j < 4; j++) {
				planes[i][j] = clip[j * 4 + 3] + sign * clip[j * 4 + row];
			}
			float len = (float) Math.sqrt(planes[i][0] * planes[i][0] + planes[i][1] * planes[i][1]
					+ planes[i][2] * planes[i][2]);
			if (len > 0) {
				for (int j = 0; j < 4; j++) {
					planes[i][j] /= len;
				}
			}
		}
	}

	/**
	 * A box is visible unless it lies wholly outside one of the planes. The test takes the box
	 * corner farthest along each plane's normal.
	 */
	public boolean isVisible(AABB aabb) {
		for (int i = 0; i < 6; i++) {
			float[] p = planes[i];
			double x = p[0] > 0 ? aabb.x1 : aabb.x0;
			double y = p[1] > 0 ? aabb.y1 : aabb.y0;
			double z = p[2] > 0 ? aabb.z1 : aabb.z0;
			if (p[0] * x + p[1] * y + p[2] * z + p[3] < 0) {
				return false;
			}
		}
		return true;
	}
}
