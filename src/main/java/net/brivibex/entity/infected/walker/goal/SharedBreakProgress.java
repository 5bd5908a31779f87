package net.brivibex.entity.infected.walker.goal;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;

/**
 * 여러 몹이 공유하는 블록 파쇄 진행도 - 전역 정적 맵.
 * 파쇄 중인 블록 좌표 -> (누적 파쇄 틱 수, 마지막 파쇄 몹 ID, 마지막 갱신 시각) 추적.
 */
public class SharedBreakProgress {

    private static final Map<BlockPos, BreakEntry> PROGRESS_MAP = new ConcurrentHashMap<>();

    public static int getProgress(BlockPos pos) {
        BreakEntry entry = PROGRESS_MAP.get(pos);
        return entry != null ? entry.progress : 0;
    }

    public static void setProgress(BlockPos pos, int progress, int breakerId) {
        // Each write replaces the entry with a new timestamp, so any mob still hitting the block
        // keeps it alive through cleanup.
        PROGRESS_MAP.put(pos, new BreakEntry(progress, breakerId, System.currentTimeMillis()));
    }

    public static void remove(BlockPos pos) {
        PROGRESS_MAP.remove(pos);
    }

    /** 10초 넘게 갱신되지 않은 항목 제거 */
    public static void cleanup() {
        long now = System.currentTimeMillis();
        // Entries with no write for more than 10 seconds of wall-clock time are dropped, and their
        // progress restarts at zero.
        PROGRESS_MAP.entrySet().removeIf(e -> now - e.getValue().timestamp > 10_000);
    }

    public static int getLastBreakerId(BlockPos pos) {
        BreakEntry entry = PROGRESS_MAP.get(pos);
        // Returns -1 when no entry exists.
        return entry != null ? entry.breakerId : -1;
    }

    private static class BreakEntry {
        int  progress;
        int  breakerId;
        long timestamp;

        BreakEntry(int progress, int breakerId, long timestamp) {
            this.progress  = progress;
            this.breakerId = breakerId;
            this.timestamp = timestamp;
        }
    }
}
