/*
 * Global loot modifier that adds TACZ guns and ammo to chest loot, but only when both the
 * lostcities and tacz mods are loaded. The two Lost Cities tables always qualify, while the listed
 * vanilla chest tables qualify only when the loot origin lies in a Lost Cities city or rail chunk.
 * Each qualifying roll may add a gun with matching ammo and, independently, a loose ammo stack.
 * The Lost Cities lookup and the TACZ id setters are reached only by reflection, and any failure
 * falls back to no match or to a plain tag.
 */
package net.brivibex.loot;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.common.loot.LootModifier;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.NotNull;

public final class LostCitiesTaczLootModifier extends LootModifier {
    /**
     * The codec carries only the loot conditions; the chances and item lists are fixed in code.
     */
    public static final Codec<LostCitiesTaczLootModifier> CODEC = RecordCodecBuilder.create(instance -> codecStart(instance)
            .apply(instance, LostCitiesTaczLootModifier::new));
    /**
     * Each chance is compared against its own float roll, so one chest can get a gun, ammo, both
     * or neither.
     */
    private static final float GUN_CHANCE = 0.08f;
    private static final float AMMO_CHANCE = 0.28f;
    /**
     * All guns share this one item and all ammo shares TACZ_AMMO; variants differ only by the id
     * stored on the stack.
     */
    private static final ResourceLocation TACZ_GUN = id("tacz", "modern_kinetic_gun");
    private static final ResourceLocation TACZ_AMMO = id("tacz", "ammo");
    private static final Set<ResourceLocation> LOST_CITIES_TABLES = Set.of(
            id("lostcities", "chests/lostcitychest"),
            id("lostcities", "chests/raildungeonchest"));
    /**
     * These vanilla tables count only where isInsideLostCity returns true.
     */
    private static final Set<ResourceLocation> LOST_CITIES_VANILLA_TABLES = Set.of(
            vanilla("buried_treasure"),
            vanilla("desert_pyramid"),
            vanilla("end_city_treasure"),
            vanilla("igloo_chest"),
            vanilla("jungle_temple"),
            vanilla("jungle_temple_dispenser"),
            vanilla("pillager_outpost"),
            vanilla("shipwreck_supply"),
            vanilla("shipwreck_treasure"),
            vanilla("simple_dungeon"),
            vanilla("spawn_bonus_chest"),
            vanilla("stronghold_corridor"),
            vanilla("stronghold_crossing"),
            vanilla("stronghold_library"),
            vanilla("underwater_ruin_big"),
            vanilla("underwater_ruin_small"),
            vanilla("woodland_mansion"),
            vanilla("village/village_armorer"),
            vanilla("village/village_butcher"),
            vanilla("village/village_cartographer"),
            vanilla("village/village_desert_house"),
            vanilla("village/village_fisher"),
            vanilla("village/village_fletcher"),
            vanilla("village/village_mason"),
            vanilla("village/village_plains_house"),
            vanilla("village/village_savanna_house"),
            vanilla("village/village_shepherd"),
            vanilla("village/village_snowy_house"),
            vanilla("village/village_taiga_house"),
            vanilla("village/village_tannery"),
            vanilla("village/village_temple"),
            vanilla("village/village_toolsmith"),
            vanilla("village/village_weaponsmith"));
    /**
     * GUN_IDS and GUN_AMMO_IDS are parallel arrays: the gun at index i is paired with the ammo at
     * index i, so index 3, db_short, gets 12g. Both must keep the same length and order.
     */
    private static final String[] GUN_IDS = {
            "glock_17", "cz75", "m1911", "db_short", "uzi", "ump45", "hk_mp5a5"
    };
    private static final String[] GUN_AMMO_IDS = {
            "9mm", "9mm", "45acp", "12g", "9mm", "45acp", "9mm"
    };
    /**
     * Loose ammo is drawn from this wider list, which includes calibres that no listed gun uses.
     */
    private static final String[] AMMO_IDS = {
            "9mm", "12g", "45acp", "357mag", "556x45", "545x39", "762x39", "308"
    };

    public LostCitiesTaczLootModifier(LootItemCondition[] conditions) {
        super(conditions);
    }

    @NotNull
    @Override
    protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        if (!ModList.get().isLoaded("lostcities") || !ModList.get().isLoaded("tacz")) {
            return generatedLoot;
        }
        ResourceLocation table = context.getQueriedLootTableId();
        // A Lost Cities table goes on at once. A vanilla table goes on only if the chunk check
        // passes, and a short circuit keeps that reflective check from running for any other
        // table, which is returned unchanged.
        if (!LOST_CITIES_TABLES.contains(table)
                && (!LOST_CITIES_VANILLA_TABLES.contains(table) || !isInsideLostCity(context))) {
            return generatedLoot;
        }

        RandomSource random = context.m_230907_();
        if (random.m_188501_() < GUN_CHANCE) {
            Item gunItem = ForgeRegistries.ITEMS.getValue(TACZ_GUN);
            // If the gun item is not registered, neither the gun nor its matching ammo is added.
            if (gunItem != null) {
                int gunIndex = random.m_188503_(GUN_IDS.length);
                ItemStack gun = new ItemStack(gunItem);
                setTaczId(gun, "setGunId", "GunId", id("tacz", GUN_IDS[gunIndex]));
                // Fire mode SEMI and an ammo count of 0 are written straight into the stack's tag,
                // not through the reflective setter.
                gun.m_41784_().m_128359_("GunFireMode", "SEMI");
                gun.m_41784_().m_128405_("GunCurrentAmmoCount", 0);
                generatedLoot.add(gun);
                // The matching ammo count is 12 plus a draw bounded by 13, while the loose stack
                // below uses a base of 6.
                ItemStack matchingAmmo = createAmmoStack(GUN_AMMO_IDS[gunIndex], 12 + random.m_188503_(13));
                // This skips the stack that createAmmoStack returns when the ammo item is not
                // registered.
                if (!matchingAmmo.m_41619_()) {
                    generatedLoot.add(matchingAmmo);
                }
            }
        }
        if (random.m_188501_() < AMMO_CHANCE) {
            ItemStack ammo = createAmmoStack(AMMO_IDS[random.m_188503_(AMMO_IDS.length)], 6 + random.m_188503_(13));
            if (!ammo.m_41619_()) {
                generatedLoot.add(ammo);
            }
        }
        return generatedLoot;
    }

    @Override
    public Codec<? extends IGlobalLootModifier> codec() {
        // This resolves through the RegistryObject, so it needs ModLootModifiers.register to have
        // run first.
        return ModLootModifiers.LOST_CITIES_TACZ.get();
    }

    private static ResourceLocation id(String namespace, String path) {
        return new ResourceLocation(namespace, path);
    }

    private static ResourceLocation vanilla(String path) {
        // For example, vanilla("igloo_chest") gives minecraft:chests/igloo_chest.
        return id("minecraft", "chests/" + path);
    }

    /**
     * Returns ItemStack.f_41583_ when tacz:ammo is not registered. Otherwise it returns a stack of
     * count items tagged with the id tacz:<ammoId>.
     */
    private static ItemStack createAmmoStack(String ammoId, int count) {
        Item ammoItem = ForgeRegistries.ITEMS.getValue(TACZ_AMMO);
        if (ammoItem == null) {
            return ItemStack.f_41583_;
        }
        ItemStack ammo = new ItemStack(ammoItem, count);
        setTaczId(ammo, "setAmmoId", "AmmoId", id("tacz", ammoId));
        return ammo;
    }

    /**
     * Looks up a public setter named setterName that takes an ItemStack and a ResourceLocation on
     * the item's runtime class, then invokes it on the item. InvocationTargetException is a
     * ReflectiveOperationException, so an exception thrown inside the setter also falls back to
     * writing value.toString(), such as "tacz:9mm" under AmmoId.
     */
    private static void setTaczId(ItemStack stack, String setterName, String tagName,
                                  ResourceLocation value) {
        try {
            Method setter = stack.m_41720_().getClass()
                    .getMethod(setterName, ItemStack.class, ResourceLocation.class);
            setter.invoke(stack.m_41720_(), stack, value);
            return;
        } catch (ReflectiveOperationException | SecurityException ignored) {
            // The item's setter could not be used; write the tag directly.
        }
        stack.m_41784_().m_128359_(tagName, value.toString());
    }

    /**
     * Returns false when the loot has no origin. Otherwise it reads the static lostCitiesImp
     * field, asks it for the level's info and then for the chunk info.
     */
    private static boolean isInsideLostCity(LootContext context) {
        Vec3 origin = context.m_78953_(LootContextParams.f_81460_);
        if (origin == null) {
            return false;
        }
        try {
            Class<?> lostCitiesClass = Class.forName("mcjty.lostcities.LostCities");
            Field apiField = lostCitiesClass.getField("lostCitiesImp");
            Object api = apiField.get(null);
            Method getLostInfo = findMethod(api.getClass(), "getLostInfo", 1);
            Object info = getLostInfo.invoke(api, context.m_78952_());
            if (info == null) {
                return false;
            }
            Method getChunkInfo = findMethod(info.getClass(), "getChunkInfo", 2);
            // Flooring before the shift gives chunk coordinates for negative positions too: x of
            // -0.5 floors to -1, and -1 >> 4 is -1; x of 33.7 gives 33 >> 4, which is 2.
            Object chunk = getChunkInfo.invoke(info, (int) Math.floor(origin.f_82479_) >> 4,
                    (int) Math.floor(origin.f_82481_) >> 4);
            if (chunk == null) {
                return false;
            }
            Method isCity = findMethod(chunk.getClass(), "isCity", 0);
            // A city chunk qualifies; failing that, so does a chunk whose rail type is not null
            // and whose text is not "none" in any case.
            if (Boolean.TRUE.equals(isCity.invoke(chunk))) {
                return true;
            }
            Method getRailType = findMethod(chunk.getClass(), "getRailType", 0);
            Object railType = getRailType.invoke(chunk);
            return railType != null && !railType.toString().equalsIgnoreCase("none");
        } catch (ReflectiveOperationException | LinkageError ignored) {
            return false;
        }
    }

    /**
     * Returns the first public method, inherited ones included, that matches the name and
     * parameter count, ignoring the parameter types.
     */
    private static Method findMethod(Class<?> type, String name, int parameterCount)
            throws NoSuchMethodException {
        for (Method method : type.getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == parameterCount) {
                return method;
            }
        }
        throw new NoSuchMethodException(type.getName() + "." + name);
    }
}
