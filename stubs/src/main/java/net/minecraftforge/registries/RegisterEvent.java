// Stand-in of Forge 1.20.1 net.minecraftforge.registries.RegisterEvent, for the brivibex mod.
// Posted on every mod bus once per registry (blocks first, then items, then the rest) by ModLoader;
// DeferredRegisters listen to it to create their entries.
package net.minecraftforge.registries;

import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;

public class RegisterEvent extends Event {
    private final ResourceKey<? extends Registry<?>> registryKey;
    private final ForgeRegistry<?> registry;

    public RegisterEvent(ResourceKey<? extends Registry<?>> registryKey, ForgeRegistry<?> registry) {
        this.registryKey = registryKey;
        this.registry = registry;
    }

    public ResourceKey<? extends Registry<?>> getRegistryKey() {
        return registryKey;
    }

    // Registers only when this event is for the given registry.
    @SuppressWarnings("unchecked")
    public <T> void register(ResourceKey<? extends Registry<T>> key, ResourceLocation name, Supplier<T> valueSupplier) {
        if (key.m_135782_().equals(registryKey.m_135782_())) {
            ((ForgeRegistry<T>) registry).register(name, valueSupplier.get());
        }
    }
}
