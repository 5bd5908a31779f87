/*
 * Defines the augment key mapping, with U as its default under the mod's own key category. It
 * registers the mapping on the mod event bus during client key-mapping registration.
 * AugmentInputHandler polls it every tick, and AugmentScreen matches keys against it to close
 * itself.
 */
package net.brivibex.client.augment;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import org.lwjgl.glfw.GLFW;

@Mod.EventBusSubscriber(modid = "brivibex", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class AugmentKeyBindings {

    public static final KeyMapping OPEN_SCREEN = new KeyMapping(
            "key.brivibex.open_augments",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_U,
            "key.categories.brivibex"
    );

    private AugmentKeyBindings() {
    }

    @SubscribeEvent
    public static void register(RegisterKeyMappingsEvent event) {
        event.register(OPEN_SCREEN);
    }
}
