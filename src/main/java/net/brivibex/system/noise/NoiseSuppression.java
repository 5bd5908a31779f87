/*
 * Counts nested runSilently calls per thread, so isActive is true while any of them runs on that
 * thread. InfectedNoiseSystem.emit checks isActive to skip alerts.
 */
package net.brivibex.system.noise;

/**
 * Temporarily suppresses noise-driven reactions while an action runs on the current thread.
 */
public final class NoiseSuppression {

    private static final ThreadLocal<Integer> DEPTH = ThreadLocal.withInitial(() -> 0);

    private NoiseSuppression() {}

    public static boolean isActive() {
        return DEPTH.get() > 0;
    }

    public static void runSilently(Runnable action) {
        DEPTH.set(DEPTH.get() + 1);
        try {
            action.run();
        } finally {
            int depth = DEPTH.get() - 1;
            if (depth <= 0) {
                DEPTH.remove();
            } else {
                DEPTH.set(depth);
            }
        }
    }
}
