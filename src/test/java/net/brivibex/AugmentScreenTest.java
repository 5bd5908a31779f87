/*
 * Exercises the augment screen on the in-process client, joined to a server that holds one player,
 * "Alex", who is also passed to m_5749_. Tests feed keys and mouse events through the client's
 * handler fields and read back the text the open screen draws into a recording GuiGraphics.
 * Server-side saved data and the client-side AugmentClientState are both checked, so a selection
 * has to reach the server and the update has to come back to the client. By the end of setup the
 * first-login grant has run, so each test starts with three opportunities and a pending offer.
 */
package net.brivibex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import java.nio.file.Files;
import java.util.List;
import java.util.UUID;
import net.brivibex.client.augment.AugmentClientState;
import net.brivibex.client.augment.AugmentScreen;
import net.brivibex.system.augment.AugmentPlayerData;
import net.brivibex.system.augment.AugmentRegistry;
import net.brivibex.system.augment.AugmentSavedData;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameRules;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** C4, C6: the augment screen on the in-process client, opened with U and answered by the server over the channel. */
class AugmentScreenTest {
    private Minecraft mc;
    private ServerPlayer player;

    @BeforeEach
    void start() throws Exception {
        mc = Minecraft.m_91087_();
        MinecraftServer server = new MinecraftServer(Files.createTempDirectory("brivibex-world").toFile());
        server.m_7038_();
        // Natural spawns are not what these tests look at.
        server.m_129783_().m_46469_().m_46170_(GameRules.f_46134_).m_46246_(false, server);
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes("Alex".getBytes()), "Alex");
        server.m_6846_().m_5749_(profile);
        player = new ServerPlayer(server, server.m_129783_(), profile);
        mc.joinLocalServer(player);
        server.m_6846_().m_11261_(player);
    }

    /**
     * Reads the saved data through the player's own level, keyed by the player's UUID.
     */
    private AugmentPlayerData data() {
        return AugmentSavedData.get(player.m_284548_()).getOrCreate(player.m_20148_());
    }

    /** A key press and release, then a client tick. */
    private void press(int key) {
        // Action 1 and then 0 are the GLFW press and release codes. The client tick that follows
        // is when the key is handled.
        mc.f_91068_.m_90893_(0L, key, 0, 1, 0);
        mc.f_91068_.m_90893_(0L, key, 0, 0, 0);
        mc.m_91398_();
    }

    private void mouse(double windowX, double windowY) {
        // Coordinates are in window pixels, which are twice the GUI units here.
        mc.f_91067_.m_91561_(0L, windowX, windowY);
    }

    /**
     * Renders the current screen once into a new GuiGraphics with the mouse at (0, 0) and keeps
     * only text draws, in draw order. The row-order check in the owned-tab test depends on that
     * order.
     */
    private List<String> drawnText() {
        GuiGraphics graphics = new GuiGraphics();
        mc.f_91080_.m_88315_(graphics, 0, 0, 0.0F);
        return graphics.draws.stream().filter(d -> d.kind().equals("text")).map(GuiGraphics.Draw::text).toList();
    }

    /**
     * Looks up the registered display name and throws if the id is not registered.
     */
    private static String name(ResourceLocation id) {
        return AugmentRegistry.get(id).orElseThrow().name().getString();
    }

    @Test
    void keyUOpensTheServersOfferAndKeyTwoSelects() {
        // No screen is open before U is pressed.
        assertNull(mc.f_91080_);
        List<ResourceLocation> offer = List.copyOf(data().getPendingOffer());
        press(GLFW.GLFW_KEY_U);
        AugmentScreen screen = assertInstanceOf(AugmentScreen.class, mc.f_91080_);
        List<String> shown = drawnText();
        // The offer page shows the title, the opportunity and kill counter, the numbers 1 to 3 and
        // the three offered names.
        assertTrue(shown.containsAll(List.of("Augments", "Opportunities: 3 | Kills: 0/20", "1", "2", "3",
                name(offer.get(0)), name(offer.get(1)), name(offer.get(2)))), shown.toString());

        player.received.clear();
        // Key 2 picks the second offered augment, the same one "augment select 2" would pick.
        press(GLFW.GLFW_KEY_2);
        assertEquals(1, data().getStack(offer.get(1)));
        // The client's mirror has the new stack too, so the server sent the change back over the
        // channel.
        assertEquals(1, AugmentClientState.getStack(offer.get(1)));
        assertEquals(List.of("Augment acquired: " + name(offer.get(1))), player.received.stream().map(Component::getString).toList());
        // The server rerolled: the open screen now shows the new offer and two opportunities.
        assertSame(screen, mc.f_91080_);
        List<ResourceLocation> next = data().getPendingOffer();
        assertEquals(3, next.size());
        shown = drawnText();
        assertTrue(shown.containsAll(List.of("Opportunities: 2 | Kills: 0/20", name(next.get(0)), name(next.get(2)))), shown.toString());

        // Pressing U again closes the screen, so the key toggles it.
        press(GLFW.GLFW_KEY_U);
        assertNull(mc.f_91080_);
    }

    @Test
    void ownedTabShowsRowsStatsAndProgressAndScrolls() {
        // critical_chance is added twice, so its row must show x2. Each add must return a positive
        // result.
        for (String id : List.of("critical_chance", "critical_chance", "critical_guard", "critical_damage", "hunger_immunity", "light_armor")) {
            assertTrue(player.f_8924_.m_129892_().m_230957_(player.m_20203_(), "augment admin add Alex brivibex:" + id) > 0, id);
        }
        press(GLFW.GLFW_KEY_U);
        AugmentScreen screen = assertInstanceOf(AugmentScreen.class, mc.f_91080_);
        // The window is twice the GUI size: the owned tab's middle is at GUI (width / 2 + 56, 38).
        mouse(screen.f_96543_ + 112, 76);
        // A press of button 0 at the tab's middle switches to the owned tab.
        mc.f_91067_.m_91530_(0L, 0, 1, 0);
        List<String> shown = drawnText();
        assertTrue(shown.containsAll(List.of("Critical chance: 45% | Critical damage: 215%", "Opportunities: 3 | Kills: 0/20",
                "Light Armor", "Silver", "+1 armor per stack.", "x1",
                "Hunger Immunity", "You are immune to the Hunger effect.  \u2022  Set: Gourmet",
                "Critical Damage", "Gold")), shown.toString());
        // Newest first: the fourth and fifth rows are below the list's bottom until it scrolls.
        assertTrue(shown.indexOf("Light Armor") < shown.indexOf("Hunger Immunity"));
        // critical_chance was added first. Newest-first order puts it below the visible rows until
        // the list is scrolled.
        assertFalse(shown.contains("Critical Chance"), shown.toString());

        // The cursor is moved over the list before scrolling. A vertical scroll of -4 moves down
        // to the oldest rows and pushes the newest row, Light Armor, out of view.
        mouse(400, 300);
        mc.f_91067_.m_91526_(0L, 0.0, -4.0);
        shown = drawnText();
        assertTrue(shown.containsAll(List.of("Critical Chance", "x2", "Critical Guard")), shown.toString());
        assertFalse(shown.contains("Light Armor"), shown.toString());
    }
}
