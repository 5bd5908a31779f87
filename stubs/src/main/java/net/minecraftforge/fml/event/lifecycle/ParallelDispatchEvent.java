// Stand-in of Forge 1.20.1 net.minecraftforge.fml.event.lifecycle.ParallelDispatchEvent, for the brivibex mod.
// Lifecycle event whose enqueueWork defers work until every listener has run; ModLoader then runs it
// in order on the loading thread (Forge's "main thread" work queue).
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import net.minecraftforge.eventbus.api.Event;

public class ParallelDispatchEvent extends Event {
    private final List<Runnable> work = new ArrayList<>();

    public CompletableFuture<Void> enqueueWork(Runnable runnable) {
        CompletableFuture<Void> future = new CompletableFuture<>();
        work.add(() -> {
            try {
                runnable.run();
                future.complete(null);
            } catch (RuntimeException e) {
                future.completeExceptionally(e);
                throw e;
            }
        });
        return future;
    }

    // Called by ModLoader after the event was posted to every mod bus.
    public void runEnqueuedWork() {
        for (int i = 0; i < work.size(); i++) {
            work.get(i).run();
        }
        work.clear();
    }
}
