// Stand-in of Forge 1.20.1 net.minecraftforge.registries.RegistryObject, for the brivibex mod.
// A reference to a registry entry by id, filled when its DeferredRegister handles the RegisterEvent.
package net.minecraftforge.registries;

import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;

public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation name;
    private T value;

    RegistryObject(ResourceLocation name) {
        this.name = name;
    }

    @SuppressWarnings("unchecked")
    void updateReference(ForgeRegistry<?> registry) {
        value = (T) registry.getRaw(name);
    }

    @Override
    public T get() {
        if (value == null) {
            throw new NullPointerException("Registry Object not present: " + name);
        }
        return value;
    }

    public ResourceLocation getId() {
        return name;
    }
}
