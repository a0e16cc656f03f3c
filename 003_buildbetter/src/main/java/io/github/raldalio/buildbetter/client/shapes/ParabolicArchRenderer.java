/*
 * Builds a wireframe preview of a parabolic arch filling the block box between two corners. render
 * picks a curve exponent from the variant, then, inside one line-drawing callback, draws the arch
 * curve on both side faces, base lines joining the two feet, and a peak line across the top. The Z
 * axis spans the arch along Z, and any other axis spans it along X. When a simple area estimate is
 * within the shared limit, a parabolic-arch shape test goes to the shell-block renderer to outline
 * blocks. The camera offset is applied in a pushed pose that is popped afterwards.
 */
package io.github.raldalio.buildbetter.client.shapes;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import io.github.raldalio.buildbetter.client.render.PreviewSink;
import io.github.raldalio.buildbetter.network.ShapeAxis;
import io.github.raldalio.buildbetter.network.ShapeType;
import io.github.raldalio.buildbetter.shapes.ShapeTest;
import io.github.raldalio.buildbetter.shapes.ShapeTests;

import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

public class ParabolicArchRenderer {

	// Draws parabolic arch curves, plus individual blocks when the estimated
	// surface is at most 4096.

	private static final int ARCH_SEGMENTS = 48;

	public static void render(PoseStack poseStack, PreviewSink sink, Vec3 cameraPos, BlockPos c1, BlockPos c2, int r, int g, int b, int a, ShapeAxis axis, int variant) {
		// The max corners get +1 so the box covers whole blocks, which makes each size a block
		// count.
		float minX = Math.min(c1.getX(), c2.getX());
		float minY = Math.min(c1.getY(), c2.getY());
		float minZ = Math.min(c1.getZ(), c2.getZ());
		float maxX = Math.max(c1.getX(), c2.getX()) + 1;
		float maxY = Math.max(c1.getY(), c2.getY()) + 1;
		float maxZ = Math.max(c1.getZ(), c2.getZ()) + 1;

		int sizeX = (int)(maxX - minX);
		int sizeY = (int)(maxY - minY);
		int sizeZ = (int)(maxZ - minZ);

		poseStack.pushPose();
		poseStack.translate(-cameraPos.x, -cameraPos.y, -cameraPos.z);

		sink.draw(poseStack, RenderTypes.lines(), (pose, lines) -> {
			double p;
			// The exponent shapes the curve: 2.0 gives a true parabola, 1.5 a pointier peak, and
			// 3.0 a flatter, fuller top.
			switch (variant) {
				case 1 -> p = 1.5;
				case 2 -> p = 3.0;
				default -> p = 2.0;
			}

			if (axis == ShapeAxis.Z) {
				// Z-axis: Z = span axis, X = cross-section width, Y = height axis
				renderArchFace(lines, pose, minZ, maxZ, minY, maxY, minX, sizeZ, sizeY, p, true, r, g, b, a);
				// The second face sits at maxX, the far face of the last block, so the two curves
				// enclose the full width.
				renderArchFace(lines, pose, minZ, maxZ, minY, maxY, maxX, sizeZ, sizeY, p, true, r, g, b, a);

				// Base lines along X at both span ends
				ShapeRenderUtils.addLine(lines, pose, minX, minY, minZ, maxX, minY, minZ, 1, 0, 0, r, g, b, a, ShapeRenderUtils.EDGE_LINE_WIDTH);
				ShapeRenderUtils.addLine(lines, pose, minX, minY, maxZ, maxX, minY, maxZ, 1, 0, 0, r, g, b, a, ShapeRenderUtils.EDGE_LINE_WIDTH);

				// Peak line along X
				float apexZ = (minZ + maxZ) / 2.0f;
				// At t = 0.5 the power term is 0, so apexH is minY + sizeY, which equals maxY for
				// every p.
				float apexH = (float)(minY + archHeight(0.5, sizeY, p));
				ShapeRenderUtils.addLine(lines, pose, minX, apexH, apexZ, maxX, apexH, apexZ, 1, 0, 0, r, g, b, a, ShapeRenderUtils.EDGE_LINE_WIDTH);
			} else {
				// X-axis and Y-axis: X = span axis, Z = cross-section width, Y = height axis
				renderArchFace(lines, pose, minX, maxX, minY, maxY, minZ, sizeX, sizeY, p, false, r, g, b, a);
				renderArchFace(lines, pose, minX, maxX, minY, maxY, maxZ, sizeX, sizeY, p, false, r, g, b, a);

				// Base lines along Z at both span ends
				ShapeRenderUtils.addLine(lines, pose, minX, minY, minZ, minX, minY, maxZ, 0, 0, 1, r, g, b, a, ShapeRenderUtils.EDGE_LINE_WIDTH);
				ShapeRenderUtils.addLine(lines, pose, maxX, minY, minZ, maxX, minY, maxZ, 0, 0, 1, r, g, b, a, ShapeRenderUtils.EDGE_LINE_WIDTH);

				// Peak line along Z
				float apexX = (minX + maxX) / 2.0f;
				float apexH = (float)(minY + archHeight(0.5, sizeY, p));
				ShapeRenderUtils.addLine(lines, pose, apexX, apexH, minZ, apexX, apexH, maxZ, 0, 0, 1, r, g, b, a, ShapeRenderUtils.EDGE_LINE_WIDTH);
			}

			int iMinX = (int)minX;
			int iMinY = (int)minY;
			int iMinZ = (int)minZ;

			// Only draw individual blocks when the estimated surface is small enough.
			long surfaceEstimate = (long)(sizeX + sizeZ) * sizeY * 2;
			if (surfaceEstimate <= ShapeRenderUtils.MAX_SURFACE_POINTS) {
				int fillMode = ShapeSettings.getFillModeIndex();
				int iMaxX = iMinX + sizeX - 1;
				int iMaxY = iMinY + sizeY - 1;
				int iMaxZ = iMinZ + sizeZ - 1;
				ShapeTest archTest = ShapeTests.create(ShapeType.PARABOLIC_ARCH, axis, variant, iMinX, iMinY, iMinZ, iMaxX, iMaxY, iMaxZ);
				ShapeRenderUtils.renderShellBlocks(lines, pose, sink, poseStack,
					iMinX, iMinY, iMinZ, sizeX, sizeY, sizeZ, archTest, fillMode, r, g, b, a);
			}
		});

		poseStack.popPose();
	}

	private static void renderArchFace(VertexConsumer lines, PoseStack.Pose pose,
									   float spanMin, float spanMax, float minY, float maxY, float fixedCoord,
									   int spanSize, int sizeY, double p, boolean zAxis,
									   int r, int g, int b, int a) {
		// Since step is spanSize/48, s walks from 0 to spanSize and t from 0 to 1; a span of 6
		// gives a step of 0.125.
		float step = (float)spanSize / ARCH_SEGMENTS;
		for (int i = 0; i < ARCH_SEGMENTS; i++) {
			float s0 = i * step;
			float s1 = (i + 1) * step;
			double t0 = s0 / spanSize;
			double t1 = s1 / spanSize;

			// Heights use the 0-floored formula so both ends of the curve land on minY and meet
			// the base lines.
			float h0 = (float)(minY + wireframeArchHeight(t0, sizeY, p));
			float h1 = (float)(minY + wireframeArchHeight(t1, sizeY, p));

			float sp0 = spanMin + s0;
			float sp1 = spanMin + s1;

			if (zAxis) {
				ShapeRenderUtils.addLine(lines, pose, fixedCoord, h0, sp0, fixedCoord, h1, sp1, 1, 0, 0, r, g, b, a, ShapeRenderUtils.EDGE_LINE_WIDTH);
			} else {
				ShapeRenderUtils.addLine(lines, pose, sp0, h0, fixedCoord, sp1, h1, fixedCoord, 0, 0, 1, r, g, b, a, ShapeRenderUtils.EDGE_LINE_WIDTH);
			}
		}
	}

	/**
	 * Gives the height at fraction t of the span as sizeY·(1 − |2t−1|^p), floored at 1; sizeY 4, p
	 * 2 and t 0.25 give 4·(1−0.25) = 3.
	 */
	private static double archHeight(double t, int sizeY, double p) {
		return Math.max(sizeY * (1.0 - Math.pow(Math.abs(2.0 * t - 1.0), p)), 1.0);
	}

	/**
	 * Uses the same curve floored at 0 instead of 1, so the ends at t = 0 and t = 1 reach exactly
	 * 0.
	 */
	private static double wireframeArchHeight(double t, int sizeY, double p) {
		return Math.max(sizeY * (1.0 - Math.pow(Math.abs(2.0 * t - 1.0), p)), 0.0);
	}
}
