// Stand-in of Minecraft 1.20.1 net.minecraft.world.item.ItemStack (SRG names, plus Forge's hooks), for the brivibex mod.
// An item with a count and an optional NBT tag; saved as {id, Count, tag} with the id from ForgeRegistries.ITEMS.
package net.minecraft.world.item;

import java.util.Objects;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null);
    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
    }

    // of: load from {id, Count, tag}; an unknown id gives the empty stack (vanilla items registered first)
    public static ItemStack m_41712_(CompoundTag saved) {
        Item air = Items.f_41852_;
        ResourceLocation id = ResourceLocation.m_135820_(saved.m_128461_("id"));
        Item item = id == null ? null : ForgeRegistries.ITEMS.getValue(id);
        if (item == null || item == air) {
            return f_41583_;
        }
        ItemStack stack = new ItemStack(item, saved.m_128445_("Count"));
        if (saved.m_128425_("tag", Tag.TAG_COMPOUND)) {
            stack.tag = saved.m_128469_("tag").m_6426_();
        }
        return stack;
    }

    // save
    public CompoundTag m_41739_(CompoundTag out) {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(m_41720_());
        out.m_128359_("id", id == null ? "minecraft:air" : id.toString());
        out.m_128344_("Count", (byte) count);
        if (tag != null) {
            out.m_128365_("tag", tag.m_6426_());
        }
        return out;
    }

    // isEmpty
    public boolean m_41619_() {
        return this == f_41583_ || item == null || item == Items.f_41852_ || count <= 0;
    }

    // getItem
    public Item m_41720_() {
        return m_41619_() ? Items.f_41852_ : item;
    }

    // is(Item)
    public boolean m_150930_(Item other) {
        return m_41720_() == other;
    }

    // is(TagKey)
    public boolean m_204117_(TagKey<Item> tagKey) {
        return tagKey.contains(ForgeRegistries.ITEMS.getKey(m_41720_()));
    }

    // getCount
    public int m_41613_() {
        return m_41619_() ? 0 : count;
    }

    // setCount
    public void m_41764_(int newCount) {
        this.count = newCount;
    }

    // grow
    public void m_41769_(int amount) {
        m_41764_(count + amount);
    }

    // shrink
    public void m_41774_(int amount) {
        m_41764_(count - amount);
    }

    // split: takes up to amount off this stack into a new one
    public ItemStack m_41620_(int amount) {
        int taken = Math.min(amount, m_41613_());
        ItemStack part = m_41777_();
        part.m_41764_(taken);
        m_41774_(taken);
        return part;
    }

    // getMaxStackSize
    public int m_41741_() {
        return m_41720_().m_41459_();
    }

    // isStackable
    public boolean m_41753_() {
        return m_41741_() > 1;
    }

    // copy
    public ItemStack m_41777_() {
        if (m_41619_()) {
            return f_41583_;
        }
        ItemStack copy = new ItemStack(item, count);
        copy.tag = tag == null ? null : tag.m_6426_();
        return copy;
    }

    // isSameItemSameTags
    public static boolean m_150942_(ItemStack a, ItemStack b) {
        return a.m_41720_() == b.m_41720_() && (a.m_41619_() && b.m_41619_() || Objects.equals(a.tag, b.tag));
    }

    // getTag
    public CompoundTag m_41783_() {
        return tag;
    }

    // getOrCreateTag
    public CompoundTag m_41784_() {
        if (tag == null) {
            tag = new CompoundTag();
        }
        return tag;
    }

    // setHoverName: stored as display.Name text JSON, as Minecraft does
    public ItemStack m_41714_(Component name) {
        CompoundTag display = m_41784_().m_128469_("display");
        m_41784_().m_128365_("display", display);
        JsonObject json = new JsonObject();
        // Only plain text is kept and null throws; Minecraft saves the full component, and null
        // removes the name.
        json.addProperty("text", name.getString());
        display.m_128359_("Name", json.toString());
        return this;
    }

    // getHoverName: the custom name, else the item's translated name
    public Component m_41786_() {
        if (tag != null && tag.m_128469_("display").m_128425_("Name", Tag.TAG_STRING)) {
            // Bad JSON throws here; Minecraft drops the name and falls back to the item's name.
            JsonObject json = JsonParser.parseString(tag.m_128469_("display").m_128461_("Name")).getAsJsonObject();
            return Component.m_237113_(json.get("text").getAsString());
        }
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(m_41720_());
        // Always an item key; Minecraft gives block items such as dirt a block key.
        return Component.m_237115_(id == null ? "item.minecraft.air" : "item." + id.m_135827_() + "." + id.m_135815_().replace('/', '.'));
    }

    // enchant: appended to the Enchantments list as {id, lvl}
    public void m_41663_(Enchantment enchantment, int level) {
        ListTag list = m_41784_().m_128437_("Enchantments", Tag.TAG_COMPOUND);
        m_41784_().m_128365_("Enchantments", list);
        CompoundTag entry = new CompoundTag();
        entry.m_128359_("id", String.valueOf(ForgeRegistries.ENCHANTMENTS.getKey(enchantment)));
        // A byte here, a short in Minecraft: level 200 is saved as -56.
        entry.m_128344_("lvl", (byte) level);
        list.add(entry);
    }

    // getDestroySpeed
    public float m_41691_(BlockState state) {
        return m_41720_().m_8102_(this, state);
    }

    // isCorrectToolForDrops
    public boolean m_41735_(BlockState state) {
        return m_41720_().m_8096_(state);
    }

    // useOn: the item's use on a block
    public net.minecraft.world.InteractionResult m_41661_(net.minecraft.world.item.context.UseOnContext context) {
        return m_41619_() ? net.minecraft.world.InteractionResult.PASS : item.m_6225_(context);
    }

    // Forge: the food this stack gives to that entity, null when not edible
    public FoodProperties getFoodProperties(LivingEntity entity) {
        return m_41720_().getFoodProperties(this, entity);
    }

    // Forge: the remainder left when this item is used up
    public ItemStack getCraftingRemainingItem() {
        return m_41720_().getCraftingRemainingItem(this);
    }

    @Override
    public String toString() {
        return m_41613_() + " " + m_41720_();
    }
}
