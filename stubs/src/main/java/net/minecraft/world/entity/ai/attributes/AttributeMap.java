// Stand-in of Minecraft 1.20.1 net.minecraft.world.entity.ai.attributes.AttributeMap (SRG names), for the brivibex mod.
// An entity's live attribute instances, created lazily from its supplier; saves base values and
// permanent modifiers to NBT ("Attributes" list) and reads them back.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Keeps one instance per attribute; unlike vanilla it records no changed attributes for sending to
 * clients.
 */
public class AttributeMap {
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    private final AttributeSupplier supplier;

    public AttributeMap(AttributeSupplier supplier) {
        this.supplier = supplier;
    }

    /** getInstance */
    public AttributeInstance m_22146_(Attribute attribute) {
        return this.attributes.computeIfAbsent(attribute, this.supplier::m_22250_);
    }

    /** getValue */
    public double m_22181_(Attribute attribute) {
        AttributeInstance instance = this.m_22146_(attribute);
        if (instance == null) throw new IllegalArgumentException("Can't find attribute " + attribute.m_22087_());
        return instance.m_22135_();
    }

    /** save */
    public ListTag m_22180_() {
        ListTag list = new ListTag();
        for (AttributeInstance instance : this.attributes.values()) {
            ResourceLocation id = ForgeRegistries.ATTRIBUTES.getKey(instance.m_22099_());
            if (id == null) continue;
            CompoundTag tag = new CompoundTag();
            tag.m_128359_("Name", id.toString());
            tag.m_128347_("Base", instance.m_22115_());
            ListTag mods = new ListTag();
            for (AttributeModifier m : instance.permanentModifiers()) {
                CompoundTag mt = new CompoundTag();
                mt.m_128362_("UUID", m.m_22209_());
                mt.m_128359_("Name", m.m_22214_());
                mt.m_128347_("Amount", m.m_22218_());
                mt.m_128405_("Operation", m.m_22217_().ordinal());
                mods.add(mt);
            }
            tag.m_128365_("Modifiers", mods);
            list.add(tag);
        }
        return list;
    }

    /** load */
    public void m_22168_(ListTag list) {
        for (int i = 0; i < list.size(); i++) {
            CompoundTag tag = list.m_128728_(i);
            // Unknown names are skipped silently, where vanilla logs a warning.
            Attribute attribute = ForgeRegistries.ATTRIBUTES.getValue(new ResourceLocation(tag.m_128461_("Name")));
            AttributeInstance instance = attribute == null ? null : this.m_22146_(attribute);
            if (instance == null) continue;
            instance.m_22100_(tag.m_128459_("Base"));
            ListTag mods = tag.m_128437_("Modifiers", 10);
            for (int j = 0; j < mods.size(); j++) {
                CompoundTag mt = mods.m_128728_(j);
                UUID id = mt.m_128342_("UUID");
                instance.m_22120_(id);
                // An Operation index out of range throws here, while vanilla drops just that
                // modifier with a warning.
                instance.m_22125_(new AttributeModifier(id, mt.m_128461_("Name"), mt.m_128459_("Amount"),
                        AttributeModifier.Operation.values()[mt.m_128451_("Operation")]));
            }
        }
    }
}
