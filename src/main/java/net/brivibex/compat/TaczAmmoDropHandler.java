/*
 * Drops caliber-specific ammo from the tacz mod when an infected entity dies on the server. The
 * death event passes a series of early-return gates, then the drop chance is rolled. A per-player
 * pity counter in persistent data forces a drop once enough kills have passed without one. On a
 * drop, one stack of the single tacz:ammo item is built: a caliber id is picked from AMMO_IDS,
 * getDropCount sizes the stack by that id, and setAmmoId writes the id onto the stack. The stack
 * is then spawned as an item entity where the mob died.
 */
package net.brivibex.compat;

import java.lang.reflect.Method;

import net.brivibex.core.ModTags;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.GameRules;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "brivibex", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class TaczAmmoDropHandler {
    /**
     * Base threshold the roll must fall under; each level read from the killer's held item adds
     * 0.01 on top of it.
     */
    private static final float DROP_CHANCE = 0.09f;
    /**
     * Counts the current kill too: with 9 stored, the next kill computes 10 and forces a drop.
     */
    private static final int PITY_KILL_LIMIT = 10;
    /**
     * Key of the int counter kept in each player's persistent data, holding that player's
     * consecutive kills that dropped nothing.
     */
    private static final String PITY_KEY = "BriviBexTaczAmmoPity";
    /**
     * Every caliber drops as this one item; the calibers are told apart only by the id written
     * onto the stack.
     */
    private static final ResourceLocation TACZ_AMMO_ITEM = new ResourceLocation("tacz", "ammo");
    /**
     * 25 caliber ids, one picked per drop; getDropCount matches on these paths, so renaming one
     * can move it into a different stack-size bucket.
     */
    private static final ResourceLocation[] AMMO_IDS = new ResourceLocation[] {
        ammo("9mm"), ammo("12g"), ammo("30_06"), ammo("45acp"), ammo("46x30"), ammo("50ae"),
        ammo("357mag"), ammo("50bmg"), ammo("58x42"), ammo("45_70"), ammo("68x51fury"), ammo("308"),
        ammo("338"), ammo("556x45"), ammo("545x39"), ammo("762x25"), ammo("762x39"), ammo("762x54"),
        ammo("magnum_r"), ammo("rpg_rocket"), ammo("40mm"), ammo("57x28"), ammo("792x57"),
        ammo("22wmr"), ammo("500mag")
    };

    private TaczAmmoDropHandler() {
    }

    /**
     * At LOWEST priority, handlers at higher priorities see the death first, and a cancelled event
     * does not reach this handler by default.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onInfectedDeath(LivingDeathEvent event) {
        // Every gate before the roll returns early, so a missing mod, a non-infected entity, a
        // client level, a failed game-rule check or a missing item leaves the pity counter
        // untouched.
        if (!ModList.get().isLoaded("tacz")) {
            return;
        }
        if (!event.getEntity().m_6095_().m_204039_(ModTags.EntityTypes.INFECTED)) {
            return;
        }
        if (!(event.getEntity().m_9236_() instanceof ServerLevel level)) {
            return;
        }
        if (!level.m_46469_().m_46207_(GameRules.f_46135_)) {
            return;
        }
        // Looked up at each death rather than stored in a field; a null result stops before any
        // counter change.
        Item ammoItem = ForgeRegistries.ITEMS.getValue(TACZ_AMMO_ITEM);
        if (ammoItem == null) {
            return;
        }

        // Only a ServerPlayer counts as killer; any other source leaves killer null, which means
        // no bonus and no pity tracking.
        ServerPlayer killer = event.getSource().m_7639_() instanceof ServerPlayer player ? player : null;
        int looting = killer == null ? 0 : EnchantmentHelper.m_44843_(Enchantments.f_44982_, killer.m_21205_());
        // Math.max keeps a negative level from lowering the chance; for example, level 3 gives
        // 0.09 + 0.03 = 0.12.
        float chance = DROP_CHANCE + (0.01f * Math.max(0, looting));
        boolean shouldDrop;
        if (killer != null) {
            // Guaranteed drop after PITY_KILL_LIMIT kills without one
            int killsSinceDrop = killer.getPersistentData().m_128451_(PITY_KEY) + 1;
            // The || short-circuits, so once the limit is reached no random draw is taken;
            // otherwise the draw is compared with chance.
            shouldDrop = killsSinceDrop >= PITY_KILL_LIMIT || event.getEntity().m_217043_().m_188501_() < chance;
            // Written back on every kill: 0 after a drop so the count restarts, else the
            // incremented value; for example, 4 stored with no drop becomes 5.
            killer.getPersistentData().m_128405_(PITY_KEY, shouldDrop ? 0 : killsSinceDrop);
        } else {
            // With no player killer the drop rests on the roll alone.
            shouldDrop = event.getEntity().m_217043_().m_188501_() < chance;
        }
        if (!shouldDrop) {
            return;
        }

        // The bound is AMMO_IDS.length, so the pick stays inside the array however many ids it
        // holds.
        ResourceLocation ammoId = AMMO_IDS[event.getEntity().m_217043_().m_188503_(AMMO_IDS.length)];
        // The count is derived from the picked id before the id is written, since getDropCount
        // only needs the path.
        ItemStack stack = new ItemStack(ammoItem, getDropCount(ammoId, event.getEntity()));
        setAmmoId(stack, ammoId);
        // Placed at the dead entity's position, raised by 0.25 on the vertical axis.
        ItemEntity drop = new ItemEntity(
            level,
            event.getEntity().m_20185_(),
            event.getEntity().m_20186_() + 0.25,
            event.getEntity().m_20189_(),
            stack
        );
        drop.m_32060_();
        // Spawned only after the stack carries its ammo id, so the entity enters the level
        // complete.
        level.m_7967_(drop);
    }

    /**
     * Three buckets by path. rpg_rocket, 40mm and 50bmg give exactly 1. Five heavier rounds give 1
     * plus a draw with bound 2. Every other path, including any id not named here, gives 2 plus a
     * draw with bound 4.
     */
    private static int getDropCount(ResourceLocation ammoId, LivingEntity entity) {
        String path = ammoId.m_135815_();
        if (path.equals("rpg_rocket") || path.equals("40mm") || path.equals("50bmg")) {
            return 1;
        }
        if (path.equals("338") || path.equals("500mag") || path.equals("30_06") || path.equals("45_70") || path.equals("68x51fury")) {
            return 1 + entity.m_217043_().m_188503_(2);
        }
        return 2 + entity.m_217043_().m_188503_(4);
    }

    /**
     * Looks for a public setAmmoId(ItemStack, ResourceLocation) on the runtime class of the
     * stack's item and calls it, repeating the lookup on every call.
     */
    private static void setAmmoId(ItemStack stack, ResourceLocation ammoId) {
        try {
            // getMethod finds only public methods, inherited ones included; a missing method
            // throws NoSuchMethodException, which the catch turns into the tag fallback.
            Method setter = stack.m_41720_().getClass().getMethod("setAmmoId", ItemStack.class, ResourceLocation.class);
            // An exception inside the setter arrives wrapped in InvocationTargetException, also a
            // ReflectiveOperationException, so it too ends in the fallback that stores text such
            // as tacz:9mm.
            setter.invoke(stack.m_41720_(), stack, ammoId);
        } catch (ReflectiveOperationException | SecurityException ignored) {
            // Fall back to writing the ammo id tag directly
            stack.m_41784_().m_128359_("AmmoId", ammoId.toString());
        }
    }

    /**
     * Builds a tacz-namespaced id; used only to fill AMMO_IDS during class initialization.
     */
    private static ResourceLocation ammo(String path) {
        return new ResourceLocation("tacz", path);
    }
}
