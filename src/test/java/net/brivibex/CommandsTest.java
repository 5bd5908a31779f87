/*
 * Runs command lines through the server's dispatcher as an operator, "Admin", and a non-operator,
 * "Guest", then checks return values, the last chat line and the saved horde and augment data. run
 * clears the player's received list first, so last() and received.get(0) see only that command's
 * output. The world directory is kept in a field, which lets the restart test build a second
 * server over the same files and join the same two names again.
 */
package net.brivibex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.UUID;
import net.brivibex.system.augment.AugmentPlayerData;
import net.brivibex.system.augment.AugmentSavedData;
import net.brivibex.system.horde.HordePlayerData;
import net.brivibex.system.horde.HordeSavedData;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** B1, B2, C14: commands typed through the server's dispatcher, as a player or after a restart. */
class CommandsTest {
    /**
     * The augment id used by the add and remove checks and by the restart check.
     */
    private static final ResourceLocation MELEE_POWER = new ResourceLocation("brivibex", "melee_power");
    /**
     * Created once per test and reused by every boot(), so a restart reads what the previous
     * server saved.
     */
    private File world;
    private MinecraftServer server;
    private ServerPlayer admin;
    private ServerPlayer guest;

    @BeforeEach
    void start() throws Exception {
        ModLoader.load(Dist.DEDICATED_SERVER);
        world = Files.createTempDirectory("brivibex-world").toFile();
        boot();
    }

    /**
     * Builds a new server over the saved world and joins both players. Their UUIDs come from their
     * names, so they reach the same saved records as before.
     */
    private void boot() {
        server = new MinecraftServer(world);
        server.m_7038_();
        admin = join("Admin", true);
        guest = join("Guest", false);
    }

    /**
     * Only the operator is passed to m_5749_. Guest's refused commands below depend on that.
     */
    private ServerPlayer join(String name, boolean op) {
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(name.getBytes()), name);
        if (op) {
            server.m_6846_().m_5749_(profile);
        }
        ServerPlayer player = new ServerPlayer(server, server.m_129783_(), profile);
        server.m_6846_().m_11261_(player);
        return player;
    }

    /**
     * Returns the dispatcher's integer result. The assertions show 0 for refused or failed
     * commands and the command's own count or value otherwise.
     */
    private int run(ServerPlayer player, String line) {
        player.received.clear();
        return server.m_129892_().m_230957_(player.m_20203_(), line);
    }

    private static String last(ServerPlayer player) {
        List<Component> received = player.received;
        // An empty string when the command sent nothing, so comparisons never fail on an empty
        // list.
        return received.isEmpty() ? "" : received.get(received.size() - 1).getString();
    }

    private HordePlayerData horde(ServerPlayer player) {
        return HordeSavedData.get(server.m_129783_()).getOrCreate(player.m_20148_());
    }

    private AugmentPlayerData augments(ServerPlayer player) {
        return AugmentSavedData.get(server.m_129783_()).getOrCreate(player.m_20148_());
    }

    @Test
    void hordeCommandsAndTheirAlias() {
        // 0.4567 is stored as given. "get" returns it scaled by 1000 and rounded: 456.7 becomes
        // 457.
        assertEquals(1, run(admin, "brivibex horde stack set Guest 0.4567"));
        assertEquals(457, run(admin, "brivibex horde stack get Guest"));
        assertEquals("Guest horde stack: 0.4567 (45.7%)", last(admin));
        // 1.5 is over the float argument's upper bound of 1.0, so the command returns 0 and the
        // parser's error is the first line received.
        assertEquals(0, run(admin, "brivibex horde stack set Guest 1.5"));
        assertEquals("Float must not be more than 1.0, found 1.5", admin.received.get(0).getString());

        // A leading slash is accepted as well.
        assertEquals(1, run(admin, "/brivibex horde level set Guest 3"));
        assertEquals("Guest horde level set to 3", last(admin));
        // "level get" returns the level itself as the command result.
        assertEquals(3, run(admin, "brivibex horde level get Guest"));
        // Two hordes are queued, and "stop" empties the queue back to 0.
        assertEquals(1, run(admin, "brivibex horde start Guest 2"));
        assertEquals("2 horde(s) scheduled for Guest (total queued: 2)", last(admin));
        assertEquals(1, run(admin, "brivibex horde stop Guest"));
        assertEquals(0, horde(guest).getScheduledHordes());

        // The alias reaches the same tree for an op, and is refused like the root for anyone else.
        assertEquals(1, run(admin, "dmw horde level set Guest 5"));
        assertEquals(5, horde(guest).getLevel());
        // Both the alias and the root are refused to Guest, so the level stays at 5.
        assertEquals(0, run(guest, "dmw horde level set Guest 9"));
        assertEquals(0, run(guest, "brivibex horde level set Guest 9"));
        assertEquals(5, horde(guest).getLevel());
        assertTrue(guest.received.get(0).getString().startsWith("Unknown"), last(guest));
    }

    @Test
    void augmentCommands() throws Exception {
        // The reply names the id and the new stack count. An unknown id returns 0 and names the
        // id.
        assertEquals(1, run(admin, "augment admin add Guest brivibex:melee_power"));
        assertEquals("Added brivibex:melee_power to Guest (stack 1)", last(admin));
        assertEquals(0, run(admin, "augment admin add Guest brivibex:nope"));
        assertEquals("Unknown augment id: brivibex:nope", last(admin));
        assertEquals(1, run(guest, "augment list"));
        assertTrue(guest.received.stream().anyMatch(line -> line.getString().equals("- Melee Power x1")));
        assertEquals(1, run(admin, "augment admin remove Guest brivibex:melee_power"));
        assertEquals(0, augments(guest).getStack(MELEE_POWER));

        // "grant 2" returns 2 and raises Guest's count from the 3 of the first login to 5.
        assertEquals(2, run(admin, "augment admin grant Guest 2"));
        assertEquals(5, augments(guest).getSelectionOpportunities());
        assertEquals(1, run(admin, "augment offer Guest"));
        List<ResourceLocation> offer = List.copyOf(augments(guest).getPendingOffer());
        assertEquals(3, offer.size());
        // "select 2" takes the second offered augment and one opportunity (5 to 4). "refund" gives
        // it back (4 to 5).
        assertEquals(1, run(guest, "augment select 2"));
        assertEquals(1, augments(guest).getStack(offer.get(1)));
        assertEquals(4, augments(guest).getSelectionOpportunities());
        assertEquals(1, run(admin, "augment admin refund Guest"));
        assertEquals(5, augments(guest).getSelectionOpportunities());
        assertEquals(1, run(admin, "augment admin reroll Guest"));
        assertEquals(1, run(admin, "augment admin reset Guest"));
        assertEquals("Fully reset augment progression for Guest", last(admin));
        assertEquals(1, run(admin, "augment clear Guest"));
        assertTrue(augments(guest).getOwned().isEmpty());

        // Operator subcommands are refused without permission 2; the ids are suggested.
        assertEquals(0, run(guest, "augment admin grant Guest"));
        assertEquals(0, run(guest, "augment offer"));
        // Completing the partial id "brivibex:mel" yields the two matching ids in sorted order.
        var dispatcher = server.m_129892_().m_82094_();
        var suggestions = dispatcher.getCompletionSuggestions(
                dispatcher.parse("augment admin add Guest brivibex:mel", admin.m_20203_())).get();
        assertEquals(List.of("brivibex:melee_lifesteal", "brivibex:melee_power"), suggestions.getList().stream().map(s -> s.getText()).toList());
    }

    @Test
    void commandValuesSurviveARestart() {
        // Results are ignored here; only the values read after the restart are checked.
        run(admin, "brivibex horde level set Guest 4");
        run(admin, "augment admin add Guest brivibex:melee_power");
        // After m_7041_ on the old server, boot() builds a new one over the same world directory.
        server.m_7041_();
        boot();
        assertEquals(4, run(admin, "brivibex horde level get Guest"));
        assertEquals(1, augments(guest).getStack(MELEE_POWER));
    }
}
