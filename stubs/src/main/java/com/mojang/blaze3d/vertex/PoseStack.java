// Stand-in for Minecraft's PoseStack: a stack of poses (a JOML position matrix and its normal matrix).
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import com.mojang.math.Axis;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionfc;

public class PoseStack {
    private final Deque<Pose> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.push(new Pose());
    }

    public void translate(double x, double y, double z) {
        translate((float) x, (float) y, (float) z);
    }

    public void translate(float x, float y, float z) {
        last().pose.translate(x, y, z);
    }

    public void scale(float x, float y, float z) {
        Pose pose = last();
        pose.pose.scale(x, y, z);
        if (x == y && y == z) {
            if (x < 0) {
                pose.normal.scale(-1);
            }
        } else {
            pose.normal.scale(1 / x, 1 / y, 1 / z);
        }
    }

    public void rotate(Quaternionfc rotation) {
        Pose pose = last();
        pose.pose.rotate(rotation);
        pose.normal.rotate(rotation);
    }

    public void rotateDegrees(Axis axis, float degrees) {
        rotate(axis.rotationDegrees(degrees));
    }

    public void pushPose() {
        poses.push(last().copy());
    }

    public void popPose() {
        if (poses.size() == 1) {
            throw new IllegalStateException("Pose stack underflow");
        }
        poses.pop();
    }

    public Pose last() {
        return poses.peek();
    }

    /** One entry: where vertices go (pose) and how normals turn (normal). */
    public static class Pose {
        private final Matrix4f pose = new Matrix4f();
        private final Matrix3f normal = new Matrix3f();

        public Matrix4f pose() {
            return pose;
        }

        public Matrix3f normal() {
            return normal;
        }

        public void set(Pose other) {
            pose.set(other.pose);
            normal.set(other.normal);
        }

        public Pose copy() {
            Pose copy = new Pose();
            copy.set(this);
            return copy;
        }
    }
}
