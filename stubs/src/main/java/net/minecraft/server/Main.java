// Stand-in of Minecraft 1.20.1 net.minecraft.server.Main (the dedicated server start), for the brivibex mod.
// Loads the mod through the stand-in FML, opens the world folder (levels read back), lets the named
// players join, ticks at 20 ticks a second and runs each line of standard input as a command.
// Players' messages are printed by ServerPlayer ("[Name] text"), the console's as "[Server] text".
//
//   java -cp <stubs+mod classes and libs> net.minecraft.server.Main [--world <folder>] [--op <name>]... [<player>...]
//       [--mod <id>]...   other mods to report present (cold_sweat, lostcities, tacz)
//
// Input lines (a leading '/' is optional):
//   <command>               run as the console (permission 4), e.g. brivibex horde level get Steve
//   as <player> <command>   run as that player (permission 4 if --op, else 0), e.g. as Steve augment select 1
//   suggest <partial line>  print the completions for the line (also after "as <player>")
//   wait <ticks>            let that many ticks pass before the next line
//   stop, or end of input   every player leaves and the world is saved
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.suggestion.Suggestion;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.stream.Collectors;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;

public class Main {
    private static final long TICK_NANOS = 50_000_000L;
    private static final String END = "\0end";

    public static void main(String[] args) throws InterruptedException {
        File world = new File("world");
        List<String> names = new ArrayList<>();
        Set<String> ops = new HashSet<>();
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--world" -> world = new File(args[++i]);
                case "--mod" -> ModLoader.declareMod(args[++i]);
                case "--op" -> {
                    ops.add(args[++i]);
                    if (!names.contains(args[i])) names.add(args[i]);
                }
                default -> {
                    if (!names.contains(args[i])) names.add(args[i]);
                }
            }
        }
        if (names.isEmpty()) {
            names.add("Player");
        }

        ModLoader.load(Dist.DEDICATED_SERVER);
        MinecraftServer server = new MinecraftServer(world);
        server.m_7038_();
        // Players join from the command line with no login or connection; the real dedicated
        // server only admits players who connect over the network.
        for (String name : names) {
            // Offline-mode UUID, so the same name finds its saved data again.
            GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
            if (ops.contains(name)) {
                server.m_6846_().m_5749_(profile);
            }
            server.m_6846_().m_11261_(new ServerPlayer(server, server.m_129783_(), profile));
        }

        LinkedBlockingQueue<String> input = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    input.add(line);
                }
            } catch (IOException e) {
                System.err.println("Console input failed: " + e);
            }
            input.add(END);
        }, "Server console handler");
        reader.setDaemon(true);
        reader.start();

        int waitTicks = 0;
        boolean stopping = false;
        long nextTick = System.nanoTime();
        while (!stopping || waitTicks > 0) {
            long deadline = nextTick + TICK_NANOS;
            server.m_5705_(() -> System.nanoTime() < deadline);
            if (waitTicks > 0) {
                waitTicks--;
            }
            // Console lines run between ticks, as the dedicated server handles its console input.
            while (!stopping && waitTicks == 0) {
                String line = input.poll();
                if (line == null) break;
                // Here "stop" ends the loop itself; on the real server it is the stop command.
                if (line.equals(END) || line.strip().equals("stop")) {
                    stopping = true;
                } else {
                    waitTicks = runLine(server, line.stripLeading());
                }
            }
            nextTick = deadline;
            long sleep = nextTick - System.nanoTime();
            if (sleep > 0) {
                Thread.sleep(sleep / 1_000_000L, (int) (sleep % 1_000_000L));
            } else {
                // A late tick resets the schedule to now, so missed ticks are dropped; the real
                // server instead runs late ticks back to back to catch up.
                nextTick = System.nanoTime();
            }
        }
        server.m_7041_();
        System.exit(0);
    }

    /** Runs one console line; returns the number of ticks to wait before the next. */
    private static int runLine(MinecraftServer server, String line) {
        if (line.isBlank()) {
            return 0;
        }
        if (line.startsWith("wait ")) {
            try {
                return Math.max(0, Integer.parseInt(line.substring(5).trim()));
            } catch (NumberFormatException e) {
                System.out.println("[Server] wait needs a number of ticks");
                return 0;
            }
        }
        CommandSourceStack source = server.m_129893_();
        if (line.startsWith("as ")) {
            String[] parts = line.substring(3).stripLeading().split(" ", 2);
            ServerPlayer player = server.m_6846_().m_11255_(parts[0]);
            if (player == null) {
                System.out.println("[Server] No player named " + parts[0] + " is online");
                return 0;
            }
            source = player.m_20203_();
            line = parts.length > 1 ? parts[1].stripLeading() : "";
        }
        if (line.startsWith("suggest ")) {
            String partial = line.substring(8);
            partial = partial.startsWith("/") ? partial.substring(1) : partial;
            var commands = server.m_129892_().m_82094_();
            List<Suggestion> list = commands.getCompletionSuggestions(commands.parse(partial, source)).join().getList();
            System.out.println("[Suggestions] " + list.stream().map(Suggestion::getText).collect(Collectors.joining(", ")));
        } else {
            server.m_129892_().m_230957_(source, line.stripTrailing());
        }
        return 0;
    }
}
