// Stand-in of Forge 1.20.1 net.minecraftforge.client.event.RenderLevelStageEvent, for the brivibex mod.
// Forge-bus event fired at stages of drawing the level; the stand-in frame fires AFTER_ENTITIES and AFTER_LEVEL.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Camera;
import net.minecraftforge.eventbus.api.Event;

/**
 * Forge has many more stages than these two, plus getters for the stored pose stack and camera,
 * which this stub lacks.
 */
public class RenderLevelStageEvent extends Event {
    private final Stage stage;
    private final PoseStack poseStack;
    private final float partialTick;
    private final Camera camera;

    public RenderLevelStageEvent(Stage stage, PoseStack poseStack, float partialTick, Camera camera) {
        this.stage = stage;
        this.poseStack = poseStack;
        this.partialTick = partialTick;
        this.camera = camera;
    }

    public Stage getStage() {
        return stage;
    }

    public float getPartialTick() {
        return partialTick;
    }

    public static class Stage {
        public static final Stage AFTER_ENTITIES = new Stage("after_entities");
        public static final Stage AFTER_LEVEL = new Stage("after_level");
        private final String name;

        private Stage(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
