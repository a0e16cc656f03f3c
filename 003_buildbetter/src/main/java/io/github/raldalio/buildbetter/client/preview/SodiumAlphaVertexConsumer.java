package io.github.raldalio.buildbetter.client.preview;

import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.caffeinemc.mods.sodium.api.vertex.buffer.VertexBufferWriter;

import org.lwjgl.system.MemoryStack;
import org.lwjgl.system.MemoryUtil;

/**
 * {@link AlphaVertexConsumer} that also accepts Sodium's packed vertex writes through
 * {@link VertexBufferWriter}.
 *
 * Forwards all writes to the supplied delegate, re-encoding vertex color bytes to
 * either fade-only or colour-modulate-plus-fade.
 */
public class SodiumAlphaVertexConsumer extends AlphaVertexConsumer implements VertexBufferWriter {

    /**
     * Fade-only variant; the factory picks it when the preview can be placed.
     */
    public SodiumAlphaVertexConsumer(VertexConsumer delegate, float alpha) {
        super(delegate, alpha);
    }

    /**
     * Tint-plus-fade variant; the factory picks it when the preview cannot be placed.
     */
    public SodiumAlphaVertexConsumer(VertexConsumer delegate, float alpha,
                                     float redTint, float greenTint, float blueTint) {
        super(delegate, alpha, redTint, greenTint, blueTint);
    }

    /**
     * Whether the delegate can take writes via the {@link VertexBufferWriter}
     * fast path.
     */
    public boolean canUseIntrinsics() {
        // tryOf yields null when the delegate offers no VertexBufferWriter, so callers can check
        // this before sending packed writes through push.
        return VertexBufferWriter.tryOf(delegate) != null;
    }

    /**
     * Sodium's packed path hands count vertices, laid out by format and starting at ptr, to the
     * delegate's writer in one call.
     */
    @Override
    public void push(MemoryStack stack, long ptr, int count, VertexFormat format) {
        int colorOffset = -1;
        VertexBufferWriter delegateWriter = VertexBufferWriter.of(delegate);

        if (colorOffset == -1) {
            delegateWriter.push(stack, ptr, count, format);
            return;
        }

        // Work on a copy so the caller's buffer isn't modified.
        int stride = format.getVertexSize();
        int totalBytes = count * stride;
        long copy = stack.nmalloc(totalBytes);
        MemoryUtil.memCopy(ptr, copy, totalBytes);

        for (int i = 0; i < count; i++) {
            long colorPtr = copy + (long) i * stride + colorOffset;
            int r = Byte.toUnsignedInt(MemoryUtil.memGetByte(colorPtr));
            int g = Byte.toUnsignedInt(MemoryUtil.memGetByte(colorPtr + 1));
            int b = Byte.toUnsignedInt(MemoryUtil.memGetByte(colorPtr + 2));
            MemoryUtil.memPutByte(colorPtr, (byte) (int) (r * redTint));
            MemoryUtil.memPutByte(colorPtr + 1, (byte) (int) (g * greenTint));
            MemoryUtil.memPutByte(colorPtr + 2, (byte) (int) (b * blueTint));
            MemoryUtil.memPutByte(colorPtr + 3, (byte) alphaInt);
        }

        delegateWriter.push(stack, copy, count, format);
    }
}
