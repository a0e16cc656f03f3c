package io.github.raldalio.buildbetter.client;

import io.github.raldalio.buildbetter.client.pattern.PatternController;
import io.github.raldalio.buildbetter.client.shapes.ShapeFillController;
import io.github.raldalio.buildbetter.client.shapes.ShapeStencilController;

/**
 * Per-session client state. Holds one controller per tool (shape fill, shape stencil, paint,
 * pattern) so they don't have to live in static fields.
 *
 * <p>{@link #reset()} replaces the session with a fresh one (e.g., on disconnect) so nothing
 * stale leaks across sessions.
 */
public final class ClientSession {

    /**
     * get() returns whichever session is current. A reference kept across reset() still points at
     * the old session's controllers.
     */
    private static ClientSession current = new ClientSession();

    private final ShapeFillController shapeFill = new ShapeFillController();
    private final ShapeStencilController shapeStencil = new ShapeStencilController();
    private final PaintController paint = new PaintController();
    private final PatternController pattern = new PatternController();

    private ClientSession() {}

    public static ClientSession get() {
        return current;
    }

    /**
     * The old controllers are dropped as they are. cancel() is not called on them here.
     */
    public static void reset() {
        current = new ClientSession();
    }

    public ShapeFillController shapeFill() {
        return shapeFill;
    }

    public ShapeStencilController shapeStencil() {
        return shapeStencil;
    }

    public PaintController paint() {
        return paint;
    }

    public PatternController pattern() {
        return pattern;
    }
}
