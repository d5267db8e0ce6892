package app.dialog2;

/**
 * Holds only the no-op hook that runs before blend filters are built.
 */
public abstract class BlendModeInit {
    // No-op, called before a BlendModeColorFilter is created.
    public static final void init() {
    }
}
