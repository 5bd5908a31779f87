/*
 * Loads the mod once for a dedicated server, starts one server in a temporary world, and keeps its
 * level in a static field that all tests share. Tests then check the mod's registry entry counts,
 * sounds and other registrations, the augments built during common setup, attributes and spawn
 * placements for each entity type, the creative tab's contents, and how an entity saved under an
 * older id loads. Setup runs once, not per test, so no test should change shared state that
 * another depends on.
 */
package net.brivibex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.brivibex.core.ModCreativeModeTabs;
import net.brivibex.core.ModEntityTypes;
import net.brivibex.core.ModItems;
import net.brivibex.core.ModSounds;
import net.brivibex.entity.infected.regurgitator.RegurgitatorEntity;
import net.brivibex.system.augment.Augment;
import net.brivibex.system.augment.AugmentRegistry;
import net.brivibex.system.augment.AugmentSetRegistry;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegistryManager;
import net.minecraftforge.registries.RegistryObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A1-A4: the mod loaded by the stand-in FML through its @Mod class, on a dedicated server. */
class StartAndRegistrationTest {
    private static ServerLevel level;

    @BeforeAll
    static void start() throws Exception {
        ModLoader.load(Dist.DEDICATED_SERVER);
        File world = Files.createTempDirectory("brivibex-world").toFile();
        MinecraftServer server = new MinecraftServer(world);
        server.m_7038_();
        level = server.m_129783_();
    }

    private static long ours(IForgeRegistry<?> registry) {
        // Counts only keys whose m_135827_() equals brivibex, so vanilla and other mods' entries
        // are left out.
        return registry.getKeys().stream().filter(id -> id.m_135827_().equals("brivibex")).count();
    }

    @Test
    void modLoadFillsRegistriesAndCommonSetup() throws Exception {
        assertEquals(2, ours(ForgeRegistries.BLOCKS));
        assertEquals(5, ours(ForgeRegistries.ITEMS));
        assertEquals(2, ours(ForgeRegistries.BLOCK_ENTITY_TYPES));
        assertEquals(2, ours(ForgeRegistries.MENU_TYPES));
        // 18 entity types, of which livingTypesGetAttributesAndPlacements expects 16 to be living.
        assertEquals(18, ours(ForgeRegistries.ENTITY_TYPES));
        for (Field field : ModSounds.class.getFields()) {
            // Reads each public static field of ModSounds; fields that are not RegistryObjects are
            // skipped, and each one that is must have its id in the sound registry.
            if (Modifier.isStatic(field.getModifiers()) && field.get(null) instanceof RegistryObject<?> sound) {
                assertTrue(ForgeRegistries.SOUND_EVENTS.containsKey(sound.getId()), sound.getId().toString());
            }
        }
        assertNotNull(ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("brivibex", "contamination")));
        assertNotNull(RegistryManager.ACTIVE.getRegistry(Registries.f_279569_)
                .getValue(new ResourceLocation("brivibex", "dead_man_walking")));
        assertNotNull(RegistryManager.ACTIVE.getRegistry(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS)
                .getValue(new ResourceLocation("brivibex", "lost_cities_tacz_loot")));
        // Common setup ran its enqueued work: 50 augments, both sets made of registered augments.
        List<Augment> augments = AugmentRegistry.values();
        // Exactly 50 augments; each set's component ids must also resolve through
        // AugmentRegistry.get.
        assertEquals(50, augments.size());
        for (var set : List.of(AugmentSetRegistry.BUTTERFLY_BEE, AugmentSetRegistry.GOURMET)) {
            set.components().forEach(id -> assertTrue(AugmentRegistry.get(id).isPresent(), id.toString()));
        }
    }

    @Test
    void livingTypesGetAttributesAndPlacements() {
        Map<EntityType<? extends LivingEntity>, AttributeSupplier> attributes = ForgeHooks.getAttributesView();
        int living = 0;
        for (ResourceLocation id : ForgeRegistries.ENTITY_TYPES.getKeys()) {
            if (!id.m_135827_().equals("brivibex")) {
                continue;
            }
            EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(id);
            // Creates one entity of each brivibex type in the shared level; a null result fails
            // with that type's id.
            Entity entity = type.m_20615_(level);
            assertNotNull(entity, id.toString());
            if (entity instanceof LivingEntity mob) {
                living++;
                AttributeSupplier supplier = attributes.get(type);
                assertNotNull(supplier, id.toString());
                // Max health must match the attribute supplier's registered value, and current
                // health must start equal to it.
                assertEquals(supplier.m_22250_(Attributes.f_22276_).m_22115_(), mob.m_21233_(), 1e-6);
                assertEquals(mob.m_21233_(), mob.m_21223_(), 1e-6);
            }
        }
        // 16 of the 18 registered brivibex types create a LivingEntity, so 2 do not.
        assertEquals(16, living);
        for (var type : List.of(ModEntityTypes.SCULK_INFECTED, ModEntityTypes.CRAWLER, ModEntityTypes.DRIED, ModEntityTypes.WALKER)) {
            assertEquals(SpawnPlacements.Type.ON_GROUND, SpawnPlacements.m_21752_(type.get()));
            assertEquals(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, SpawnPlacements.m_21765_(type.get()));
        }
        // Flyer and mother barnacle use NO_RESTRICTIONS; only the barnacle's heightmap is checked,
        // as OCEAN_FLOOR.
        assertEquals(SpawnPlacements.Type.NO_RESTRICTIONS, SpawnPlacements.m_21752_(ModEntityTypes.FLYER.get()));
        assertEquals(SpawnPlacements.Type.NO_RESTRICTIONS, SpawnPlacements.m_21752_(ModEntityTypes.MOTHER_BARNACLE.get()));
        assertEquals(Heightmap.Types.OCEAN_FLOOR, SpawnPlacements.m_21765_(ModEntityTypes.MOTHER_BARNACLE.get()));
    }

    @Test
    void creativeTabListsTheFiveItems() {
        CreativeModeTab tab = ModCreativeModeTabs.DEAD_MAN_WALKING.get();
        // Called before the contents are read, so the list that follows reflects these display
        // parameters.
        tab.m_269498_(new CreativeModeTab.ItemDisplayParameters(false));
        List<ItemStack> shown = List.copyOf(tab.m_260957_());
        // The comparison is order-sensitive: five items in exactly this order.
        assertEquals(List.of(ModItems.PURIFIER.get(), ModItems.PURIFICATION_CORE.get(), ModItems.SERUM.get(),
                ModItems.MEDICAL_FACILITY.get(), ModItems.REVIVAL_MACHINE.get()), shown.stream().map(ItemStack::m_41720_).toList());
        assertEquals(ModItems.SERUM.get(), tab.m_40787_().m_41720_());
    }

    @Test
    void entitySavedAsRegurgitatorLoadsAsPuker() {
        CompoundTag saved = new CompoundTag();
        ModEntityTypes.REGURGITATOR.get().m_20615_(level).m_20240_(saved);
        // Overwrites the saved id with brivibex:regurgitator, so loading must resolve that id.
        saved.m_128359_("id", "brivibex:regurgitator");
        Optional<Entity> loaded = EntityType.m_20642_(saved, level);
        assertInstanceOf(RegurgitatorEntity.class, loaded.orElseThrow());
        // The loaded entity's type key is brivibex:puker, so the regurgitator id loads as the
        // puker type.
        assertEquals(new ResourceLocation("brivibex", "puker"), EntityType.m_20613_(loaded.get().m_6095_()));
    }
}
