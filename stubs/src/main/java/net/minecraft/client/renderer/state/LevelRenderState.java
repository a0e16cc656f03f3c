// Stand-in for Minecraft's LevelRenderState: what a frame of the level is drawn from; here, the camera.
package net.minecraft.client.renderer.state;

public class LevelRenderState {
    public final CameraRenderState cameraRenderState = new CameraRenderState();
}
