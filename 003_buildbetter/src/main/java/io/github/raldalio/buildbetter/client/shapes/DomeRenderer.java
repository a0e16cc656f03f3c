/*
 * Builds a wireframe preview of a dome fitted to the block box between two corners, with the
 * variant choosing whether it points along Y, X or Z. render derives a base center, three radii
 * and an apex from the box. Inside one line-drawing callback from the sink, it draws the flat base
 * ellipse, two perpendicular half-ellipse arcs meeting over the base, and a cross at the apex.
 * When a hemisphere-area estimate is within the shared limit, it also passes a dome shape test to
 * the shell-block renderer to outline individual blocks. Coordinates are world-space, shifted by
 * the camera inside a pushed pose.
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

public class DomeRenderer {

	// Draws the dome's base ellipse, arcs and apex marker, plus individual
	// blocks when the estimated surface is at most 4096.

	public static void render(PoseStack poseStack, PreviewSink sink, Vec3 cameraPos, BlockPos c1, BlockPos c2, int r, int g, int b, int a, ShapeAxis ignoredAxis, int variant) {
		// The max corners get +1 so the box reaches the far faces of the end blocks; corners
		// (0,0,0) and (4,2,6) give min (0,0,0), max (5,3,7) and sizes 5, 3 and 7.
		float minX = Math.min(c1.getX(), c2.getX());
		float minY = Math.min(c1.getY(), c2.getY());
		float minZ = Math.min(c1.getZ(), c2.getZ());
		float maxX = Math.max(c1.getX(), c2.getX()) + 1;
		float maxY = Math.max(c1.getY(), c2.getY()) + 1;
		float maxZ = Math.max(c1.getZ(), c2.getZ()) + 1;

		int sizeX = (int)(maxX - minX);
		int sizeY = (int)(maxY - minY);
		int sizeZ = (int)(maxZ - minZ);

		// The variant selects the orientation: default Y, 1 = X, 2 = Z.
		ShapeAxis orientation = switch (variant) {
			case 1 -> ShapeAxis.X;
			case 2 -> ShapeAxis.Z;
			default -> ShapeAxis.Y;
		};

		// Along the dome axis the center sits on the min face and that radius is the full extent,
		// while the other two radii are half-widths; the Y example above gives center (2.5, 0,
		// 3.5), radii (2.5, 3, 3.5) and apex (2.5, 3, 3.5) on the max face.
		float cx, cy, cz, rx, ry, rz, apexX, apexY, apexZ;
		switch (orientation) {
			case X -> {
				cx = minX; cy = (minY + maxY) / 2; cz = (minZ + maxZ) / 2;
				rx = maxX - minX; ry = (maxY - minY) / 2; rz = (maxZ - minZ) / 2;
				apexX = maxX; apexY = cy; apexZ = cz;
			}
			case Z -> {
				cx = (minX + maxX) / 2; cy = (minY + maxY) / 2; cz = minZ;
				rx = (maxX - minX) / 2; ry = (maxY - minY) / 2; rz = maxZ - minZ;
				apexX = cx; apexY = cy; apexZ = maxZ;
			}
			default -> {
				cx = (minX + maxX) / 2; cy = minY; cz = (minZ + maxZ) / 2;
				rx = (maxX - minX) / 2; ry = maxY - minY; rz = (maxZ - minZ) / 2;
				apexX = cx; apexY = maxY; apexZ = cz;
			}
		}

		// Vertices are drawn camera-relative, and the matching popPose after the draw call keeps
		// the caller's stack balanced.
		poseStack.pushPose();
		poseStack.translate(-cameraPos.x, -cameraPos.y, -cameraPos.z);

		sink.draw(poseStack, RenderTypes.lines(), (pose, lines) -> {
			// Base ellipse and two half-arcs, then a cross marking the apex.
			renderBaseEllipse(lines, pose, cx, cy, cz, rx, ry, rz, orientation, r, g, b, a);
			renderSemiCircles(lines, pose, cx, cy, cz, rx, ry, rz, orientation, r, g, b, a);

			// The apex cross is two lines of length 2*len lying perpendicular to the dome axis,
			// each passed with its own direction vector.
			float len = ShapeRenderUtils.POLE_BRACKET_LEN;
			switch (orientation) {
				case X -> {
					ShapeRenderUtils.addLine(lines, pose, apexX, apexY - len, apexZ, apexX, apexY + len, apexZ, 0, 1, 0, r, g, b, a, ShapeRenderUtils.POLE_LINE_WIDTH);
					ShapeRenderUtils.addLine(lines, pose, apexX, apexY, apexZ - len, apexX, apexY, apexZ + len, 0, 0, 1, r, g, b, a, ShapeRenderUtils.POLE_LINE_WIDTH);
				}
				case Z -> {
					ShapeRenderUtils.addLine(lines, pose, apexX - len, apexY, apexZ, apexX + len, apexY, apexZ, 1, 0, 0, r, g, b, a, ShapeRenderUtils.POLE_LINE_WIDTH);
					ShapeRenderUtils.addLine(lines, pose, apexX, apexY - len, apexZ, apexX, apexY + len, apexZ, 0, 1, 0, r, g, b, a, ShapeRenderUtils.POLE_LINE_WIDTH);
				}
				default -> {
					ShapeRenderUtils.addLine(lines, pose, apexX - len, apexY, apexZ, apexX + len, apexY, apexZ, 1, 0, 0, r, g, b, a, ShapeRenderUtils.POLE_LINE_WIDTH);
					ShapeRenderUtils.addLine(lines, pose, apexX, apexY, apexZ - len, apexX, apexY, apexZ + len, 0, 0, 1, r, g, b, a, ShapeRenderUtils.POLE_LINE_WIDTH);
				}
			}

			// These inclusive integer bounds recover the original corner blocks, because each size
			// is max minus min plus one.
			int iMinX = (int)minX;
			int iMinY = (int)minY;
			int iMinZ = (int)minZ;
			int iMaxX = iMinX + sizeX - 1;
			int iMaxY = iMinY + sizeY - 1;
			int iMaxZ = iMinZ + sizeZ - 1;

			// Approximates the hemisphere area 2πR², with R the largest radius; in the example R =
			// 3.5 gives round(76.97) = 77.
			long surfaceEstimate = Math.round(Math.PI * 2.0 * Math.max(rx, Math.max(ry, rz)) * Math.max(rx, Math.max(ry, rz)));
			// Block outlines are skipped for large domes, and the fill mode is read from
			// ShapeSettings on each call.
			if (surfaceEstimate <= ShapeRenderUtils.MAX_SURFACE_POINTS) {
				int fillMode = ShapeSettings.getFillModeIndex();
				ShapeTest domeTest = ShapeTests.create(ShapeType.DOME, orientation, variant, iMinX, iMinY, iMinZ, iMaxX, iMaxY, iMaxZ);
				ShapeRenderUtils.renderShellBlocks(lines, pose, sink, poseStack,
					iMinX, iMinY, iMinZ, sizeX, sizeY, sizeZ, domeTest, fillMode, r, g, b, a);
			}
		});

		poseStack.popPose();
	}

	private static void renderBaseEllipse(VertexConsumer lines, PoseStack.Pose pose, float cx, float cy, float cz, float rx, float ry, float rz, ShapeAxis orient, int r, int g, int b, int a) {
		// The "base" of a dome is the ellipse that lies in the plane of the variant.
		// Collapse the radial axis (set to 0) to get the base ellipse for each orientation.
		switch (orient) {
			// The zero X radius flattens the ellipse into the YZ plane at x = minX; the Z and Y
			// cases likewise lie on the z = minZ and y = minY faces.
			case X -> ShapeRenderUtils.renderEllipse(lines, pose, cx, cy, cz, 0.0f, ry, rz, r, g, b, a);
			case Z -> ShapeRenderUtils.renderEllipse(lines, pose, cx, cy, cz, rx, ry, 0.0f, r, g, b, a);
			default -> ShapeRenderUtils.renderEllipse(lines, pose, cx, cy, cz, rx, 0.0f, rz, r, g, b, a);
		}
	}

	private static void renderSemiCircles(VertexConsumer lines, PoseStack.Pose pose, float cx, float cy, float cz, float rx, float ry, float rz, ShapeAxis orient, int r, int g, int b, int a) {
		// step is π/32, so 32 segments sweep exactly a half-turn of the parameter.
		int halfSegments = 32;
		float step = (float)(Math.PI / halfSegments);

		switch (orient) {
			case X -> {
				// Dome opens in +X, so arches sweep in the XY and XZ planes.
				renderArcXY(lines, pose, cx, cy, cz, rx, ry, halfSegments, step, r, g, b, a);
				renderArcXZ(lines, pose, cx, cy, cz, rx, rz, halfSegments, step, r, g, b, a);
			}
			case Z -> {
				// Dome opens in +Z, so arches sweep in the ZY and XZ planes.
				renderArc(lines, pose, cx, cy, cz, 0.0f, ry, rz, (float)(-Math.PI / 2), halfSegments, step, r, g, b, a);
				renderArcXZForZDome(lines, pose, cx, cy, cz, rx, rz, halfSegments, step, r, g, b, a);
			}
			case Y -> {
				// The first call takes the XY branch because eRz is 0, and the second takes the ZY
				// branch; over 0..π the sine keeps y at or above the base.
				renderArc(lines, pose, cx, cy, cz, rx, ry, 0.0f, 0.0f, halfSegments, step, r, g, b, a);
				renderArc(lines, pose, cx, cy, cz, 0.0f, ry, rz, 0.0f, halfSegments, step, r, g, b, a);
			}
			default -> {
			}
		}
	}

	/**
	 * The plane depends only on whether eRz equals 0, so an XY arc needs eRz passed as 0, and the
	 * ZY branch ignores eRx. Each segment joins the points at t0 and t1, so neighbouring segments
	 * share endpoints and form one unbroken polyline.
	 */
	private static void renderArc(VertexConsumer lines, PoseStack.Pose pose, float cx, float cy, float cz, float eRx, float eRy, float eRz, float startAngle, int segments, float step, int r, int g, int b, int a) {
		// Half-ellipse in the XY plane when eRz is 0, otherwise in the ZY plane.
		for (int i = 0; i < segments; i++) {
			float t0 = startAngle + i * step;
			float t1 = startAngle + (i + 1) * step;

			float x0, y0, z0, x1, y1, z1;

			if (eRz == 0) {
				// XY plane arc
				x0 = cx + eRx * (float)Math.cos(t0);
				y0 = cy + eRy * (float)Math.sin(t0);
				z0 = cz;
				x1 = cx + eRx * (float)Math.cos(t1);
				y1 = cy + eRy * (float)Math.sin(t1);
				z1 = cz;
			} else {
				// ZY plane arc
				x0 = cx;
				y0 = cy + eRy * (float)Math.sin(t0);
				z0 = cz + eRz * (float)Math.cos(t0);
				x1 = cx;
				y1 = cy + eRy * (float)Math.sin(t1);
				z1 = cz + eRz * (float)Math.cos(t1);
			}

			ShapeRenderUtils.addLine(lines, pose, x0, y0, z0, x1, y1, z1, r, g, b, a, ShapeRenderUtils.EDGE_LINE_WIDTH);
		}
	}

	/**
	 * Sine drives X and cosine drives Y, the reverse of renderArc's XY branch; at t = π/2 the
	 * point is (cx+rx, cy, cz), the arc's furthest reach along +X.
	 */
	private static void renderArcXY(VertexConsumer lines, PoseStack.Pose pose, float cx, float cy, float cz, float rx, float ry, int segments, float step, int r, int g, int b, int a) {
		// XY plane arc - sinX, cosY
		for (int i = 0; i < segments; i++) {
			float t0 = i * step;
			float t1 = (i + 1) * step;
			float x0 = cx + rx * (float)Math.sin(t0);
			float y0 = cy + ry * (float)Math.cos(t0);
			float x1 = cx + rx * (float)Math.sin(t1);
			float y1 = cy + ry * (float)Math.cos(t1);
			ShapeRenderUtils.addLine(lines, pose, x0, y0, cz, x1, y1, cz, r, g, b, a, ShapeRenderUtils.EDGE_LINE_WIDTH);
		}
	}

	private static void renderArcXZ(VertexConsumer lines, PoseStack.Pose pose, float cx, float cy, float cz, float rx, float rz, int segments, float step, int r, int g, int b, int a) {
		// XZ plane arc seen from Y (top view) - sinX, cosZ
		for (int i = 0; i < segments; i++) {
			float t0 = i * step;
			float t1 = (i + 1) * step;
			float x0 = cx + rx * (float)Math.sin(t0);
			float z0 = cz + rz * (float)Math.cos(t0);
			float x1 = cx + rx * (float)Math.sin(t1);
			float z1 = cz + rz * (float)Math.cos(t1);
			ShapeRenderUtils.addLine(lines, pose, x0, cy, z0, x1, cy, z1, r, g, b, a, ShapeRenderUtils.EDGE_LINE_WIDTH);
		}
	}

	/**
	 * Cosine on X and sine on Z sweep x from cx+rx to cx−rx while z stays at or above cz, tracing
	 * the top of a dome that opens along +Z.
	 */
	private static void renderArcXZForZDome(VertexConsumer lines, PoseStack.Pose pose, float cx, float cy, float cz, float rx, float rz, int segments, float step, int r, int g, int b, int a) {
		// XZ plane arc seen from Y (top view) - cosX, sinZ (Z-orientation dome)
		for (int i = 0; i < segments; i++) {
			float t0 = i * step;
			float t1 = (i + 1) * step;
			float x0 = cx + rx * (float)Math.cos(t0);
			float z0 = cz + rz * (float)Math.sin(t0);
			float x1 = cx + rx * (float)Math.cos(t1);
			float z1 = cz + rz * (float)Math.sin(t1);
			ShapeRenderUtils.addLine(lines, pose, x0, cy, z0, x1, cy, z1, r, g, b, a, ShapeRenderUtils.EDGE_LINE_WIDTH);
		}
	}
}
