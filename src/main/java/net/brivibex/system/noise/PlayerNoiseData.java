/*
 * Holds one player's noise level, kept between 0 and 1 by addNoise and decay, plus the last
 * recorded position used to measure movement between ticks.
 */
package net.brivibex.system.noise;

/**
 * Stores noise data for a player.
 */
public class PlayerNoiseData {
    private float noiseLevel = 0.0f;
    private double prevX, prevY, prevZ;
    private boolean positionInitialized = false;

    public float getNoiseLevel() {
        return noiseLevel;
    }

    public void addNoise(float amount) {
        // For example, 0.95 + 0.15 is clamped to 1.0.
        noiseLevel = Math.min(1.0f, noiseLevel + amount);
    }

    public void decay(float rate) {
        noiseLevel = Math.max(0.0f, noiseLevel - rate);
    }

    public double getPrevX() { return prevX; }
    public double getPrevY() { return prevY; }
    public double getPrevZ() { return prevZ; }

    public void updatePosition(double x, double y, double z) {
        prevX = x;
        prevY = y;
        prevZ = z;
        positionInitialized = true;
    }

    public boolean isPositionInitialized() {
        return positionInitialized;
    }

    /**
     * The old coordinates are kept; clearing positionInitialized makes the next tracker tick
     * overwrite them instead of measuring from them.
     */
    public void reset() {
        noiseLevel = 0.0f;
        positionInitialized = false;
    }
}
