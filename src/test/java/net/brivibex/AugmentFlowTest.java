/*
 * Drives augment progression end to end on a server built fresh for each test, with the mod loaded
 * for the dedicated-server side before the server object exists. Players enter through join, kills
 * are damage credited to a player, and offers and selections go through the server's command
 * dispatcher or a clicked chat line. Every check reads the per-player AugmentPlayerData kept in
 * the AugmentSavedData of the world from m_129783_, together with the chat lines the player has
 * received. The first-login grant is expected to be in place as soon as join returns, with no
 * command needed.
 */
package net.brivibex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import net.brivibex.core.ModEntityTypes;
import net.brivibex.system.augment.Augment;
import net.brivibex.system.augment.AugmentPlayerData;
import net.brivibex.system.augment.AugmentRarity;
import net.brivibex.system.augment.AugmentRegistry;
import net.brivibex.system.augment.AugmentSavedData;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.GameRules;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** C1, C2, C3, C5: augment progression on a dedicated server, started by logins, kills and commands. */
class AugmentFlowTest {
    /**
     * Each test gets a new server on a new temporary directory, so no saved augment data carries
     * from one test to the next.
     */
    private MinecraftServer server;

    @BeforeEach
    void start() throws Exception {
        // The mod must be loaded before the server is built so that its registries and listeners
        // exist when the world starts.
        ModLoader.load(Dist.DEDICATED_SERVER);
        server = new MinecraftServer(Files.createTempDirectory("brivibex-world").toFile());
        server.m_7038_();
        // Natural spawns are not what these tests look at.
        server.m_129783_().m_46469_().m_46170_(GameRules.f_46134_).m_46246_(false, server);
    }

    /**
     * The UUID comes from the name alone, so joining again as "Alex" gives the same UUID and
     * reaches the same saved record. The profile also goes to m_5749_, which is the call
     * CommandsTest.join makes only for operators, and "augment offer" is refused to non-operators.
     */
    private ServerPlayer join(String name) {
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(name.getBytes()), name);
        server.m_6846_().m_5749_(profile);
        ServerPlayer player = new ServerPlayer(server, server.m_129783_(), profile);
        server.m_6846_().m_11261_(player);
        return player;
    }

    /**
     * The record is looked up by UUID on every call, so a new player object for the same name
     * reads the same data. getOrCreate returns a fresh record for a UUID never seen before instead
     * of failing.
     */
    private AugmentPlayerData data(ServerPlayer player) {
        return AugmentSavedData.get(server.m_129783_()).getOrCreate(player.m_20148_());
    }

    /**
     * Turns every received component into plain text in arrival order. Tests clear player.received
     * first when they want only the lines from one step.
     */
    private static List<String> texts(ServerPlayer player) {
        return player.received.stream().map(Component::getString).toList();
    }

    /**
     * Places the mob two blocks along x from the player and adds it to the same world, so each
     * kill has a nearby victim.
     */
    private <T extends LivingEntity> T spawn(EntityType<T> type, ServerPlayer near) {
        T mob = type.m_20615_(server.m_129783_());
        mob.m_6034_(near.m_20185_() + 2, near.m_20186_(), near.m_20189_());
        server.m_129783_().m_7967_(mob);
        return mob;
    }

    /**
     * The 1000 damage comes from a source built from this player, so the kill is credited to them.
     * The assertion stops the test right at the failed kill, instead of letting it surface later
     * as a wrong progress count.
     */
    private void playerKills(ServerPlayer player, LivingEntity victim) {
        victim.m_6469_(server.m_129783_().m_269111_().m_269075_(player), 1000.0F);
        assertTrue(victim.m_21224_());
    }

    @Test
    void firstLoginGrantsThreeSelectionsOnce() {
        ServerPlayer player = join("Alex");
        // Three opportunities and a pending offer of three exist right after the first join, with
        // no command run.
        assertEquals(3, data(player).getSelectionOpportunities());
        assertEquals(3, data(player).getPendingOffer().size());
        assertTrue(texts(player).contains("You received 3 augment opportunities. Open the augment screen to choose."), texts(player).toString());
        List<ResourceLocation> offer = List.copyOf(data(player).getPendingOffer());

        // Takes the player out through the player list and joins again under the same name. The
        // UUID and so the saved record stay the same.
        server.m_6846_().m_11286_(player);
        ServerPlayer again = join("Alex");
        // A second login must grant nothing: the count stays 3, the offer is the same list in the
        // same order, and no "You received" line is sent.
        assertEquals(3, data(again).getSelectionOpportunities());
        assertEquals(offer, data(again).getPendingOffer());
        assertFalse(texts(again).stream().anyMatch(line -> line.startsWith("You received")), texts(again).toString());
    }

    @Test
    void twentiethInfectedKillRewardsASelection() {
        ServerPlayer player = join("Alex");
        ServerPlayer bystander = join("Steve");
        for (int i = 0; i < 18; i++) {
            playerKills(player, spawn(ModEntityTypes.WALKER.get(), player));
        }
        // The vanilla type f_20501_ counts toward the goal as well: 18 walkers plus this kill make
        // the 19 asserted below.
        playerKills(player, spawn(EntityType.f_20501_, player));
        // A kill of something not infected counts nothing.
        playerKills(player, bystander);
        assertEquals(19, data(player).getInfectedKillProgress());
        // Cleared so that the final assertion sees only the message sent by the kill that reaches
        // the goal.
        player.received.clear();

        // The 20th: the player wounds it, something else finishes it; the kill credit is the player's.
        LivingEntity last = spawn(ModEntityTypes.RUNNER.get(), player);
        last.m_6469_(server.m_129783_().m_269111_().m_269075_(player), 1.0F);
        last.m_6469_(server.m_129783_().m_269111_().m_269063_(), 1000.0F);
        // Kill 20 of a goal of 20 resets progress to 0, adds one opportunity (3 to 4) and raises
        // the goal to 26. A single chat line reports all three numbers.
        assertEquals(4, data(player).getSelectionOpportunities());
        assertEquals(0, data(player).getInfectedKillProgress());
        assertEquals(26, data(player).getInfectedKillGoal());
        assertEquals(List.of("Kill goal reached! Augment opportunities: 4. Next goal: 26 kills."), texts(player));
    }

    @Test
    void offersAreThreeDistinctEligibleAugmentsOfOneRarity() {
        ServerPlayer player = join("Alex");
        AugmentPlayerData data = data(player);
        // Silver augments in registry order. The first three are left below their cap and become
        // the only eligible silver ones.
        List<Augment> silver = AugmentRegistry.values().stream().filter(a -> a.rarity() == AugmentRarity.SILVER).toList();
        // Every diamond and all but three silver augments are maxed.
        for (Augment augment : AugmentRegistry.values()) {
            // && binds tighter than ||, so this reads: every diamond, or a silver at index 3 or
            // later.
            if (augment.rarity() == AugmentRarity.DIAMOND || augment.rarity() == AugmentRarity.SILVER && silver.indexOf(augment) >= 3) {
                // Adding maxStacks stacks brings the augment to its cap, which makes it ineligible
                // for offers.
                for (int i = 0; i < augment.maxStacks(); i++) {
                    data.addStack(augment.id());
                }
            }
        }
        Set<ResourceLocation> freeSilver = new HashSet<>(silver.subList(0, 3).stream().map(Augment::id).toList());
        Set<AugmentRarity> seen = new HashSet<>();
        // Sixty rolls through the command. Each roll must return 1 and give three distinct
        // augments of a single rarity, and a silver offer can only be exactly the three free
        // silver ones.
        for (int roll = 0; roll < 60; roll++) {
            assertEquals(1, server.m_129892_().m_230957_(player.m_20203_(), "augment offer"));
            List<Augment> offer = data.getPendingOffer().stream().map(id -> AugmentRegistry.get(id).orElseThrow()).toList();
            assertEquals(3, Set.copyOf(offer).size());
            AugmentRarity rarity = offer.get(0).rarity();
            assertTrue(offer.stream().allMatch(a -> a.rarity() == rarity), offer.toString());
            if (rarity == AugmentRarity.SILVER) {
                assertEquals(freeSilver, Set.copyOf(data.getPendingOffer()));
            }
            seen.add(rarity);
        }
        // With every diamond maxed, only silver and gold can appear, and 60 rolls must show both.
        assertEquals(Set.of(AugmentRarity.SILVER, AugmentRarity.GOLD), seen);
    }

    @Test
    void chatOfferLinesRunTheSelectCommandForTheirPlayer() {
        ServerPlayer player = join("Alex");
        player.received.clear();
        assertEquals(1, server.m_129892_().m_230957_(player.m_20203_(), "augment offer"));
        List<ResourceLocation> offer = List.copyOf(data(player).getPendingOffer());
        List<String> shown = texts(player);
        // The header comes first. Each entry then takes a name line and a description line, so the
        // second entry's name is at index 3 and its description at index 4.
        assertEquals("Choose an augment:", shown.get(0));
        Augment second = AugmentRegistry.get(offer.get(1)).orElseThrow();
        Component line = player.received.get(3);
        // Name lines read "[n] name (rarity)", with the rarity text taken from its translation
        // key.
        assertEquals("[2] " + second.name().getString() + " (" + Component.m_237115_(second.rarity().translationKey()).getString() + ")", line.getString());
        assertEquals("  " + second.description().getString(), shown.get(4));
        // The name line itself carries the action: a RUN_COMMAND click event and a "Click to
        // select" hover text.
        ClickEvent click = line.m_7383_().m_131182_();
        assertEquals(ClickEvent.Action.RUN_COMMAND, click.m_130622_());
        assertEquals("Click to select", line.m_7383_().m_131186_().m_130823_(HoverEvent.Action.f_130831_).getString());

        player.received.clear();
        // Clicking the line runs its command for this player and returns the command result. One
        // stack goes to the second augment, and opportunities fall from 3 to 2.
        assertEquals(1, player.clickChat(line));
        assertEquals(1, data(player).getStack(second.id()));
        assertEquals(2, data(player).getSelectionOpportunities());
        assertEquals("Augment acquired: " + second.name().getString(), texts(player).get(0));
    }
}
