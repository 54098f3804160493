// The host's part that no stand-in plays: starts the mod through one loader's stand-in, builds a small
// level (a stone floor, a little house of planks with glass, torches and leaves, a player, a zombie,
// an item and an arrow) and runs the lines read from standard input.
package example;

import com.lornevan.client.concussion.ConcussionClientManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import standin.FabricLoader;
import standin.ForgeLoader;
import standin.Game;
import standin.NeoForgeLoader;

/**
 * Drives one loaded game from the command line. main picks the loader, build fills the level, and
 * run handles each input line. permissionLevel is kept from one line to the next.
 */
public class Example {
    /** The server console's level; op / deop make the source a player of level 2 / 0. */
    private static int permissionLevel = 4;

    /**
     * Anything other than exactly one argument becomes an empty string. The switch then throws the
     * usage error before any level is built.
     */
    public static void main(String[] args) throws Exception {
        Game game = switch (args.length == 1 ? args[0] : "") {
            case "neoforge" -> new NeoForgeLoader();
            case "forge" -> new ForgeLoader();
            case "fabric" -> new FabricLoader();
            default -> throw new IllegalArgumentException("usage: Example <neoforge|forge|fabric>");
        };
        build(game);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // Reading stops at end of input or at a line that is "quit" once trimmed. Surrounding
        // spaces are ignored both for quit and for the line handed to run.
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            try {
                run(game, line.trim());
            } catch (Exception e) {
                System.out.println("cannot do '" + line.trim() + "': " + e);
            }
        }
    }

    private static void run(Game game, String line) throws Exception {
        // Splitting on runs of spaces turns "tick   5" into tick and 5. An empty line gives one
        // empty word, which falls to the default branch and is sent as a command.
        String[] words = line.split(" +");
        switch (words[0]) {
            case "op", "deop" -> {
                // op gives level 2 and deop gives level 0. The starting value 4 comes back only
                // after a restart.
                permissionLevel = words[0].equals("op") ? 2 : 0;
                System.out.println("commands now come from a player of permission level " + permissionLevel);
            }
            case "explode" -> {
                // Words 1 to 4 are x, y, z and radius, so "explode 0.5 1 0.5 3" makes a radius 3
                // blast on the floor. The printed count is what is left in the explosion's block
                // list after it ran.
                var explosion = game.explode(Double.parseDouble(words[1]), Double.parseDouble(words[2]),
                        Double.parseDouble(words[3]), Float.parseFloat(words[4]));
                System.out.println("exploded; blocks the game broke itself: " + explosion.getToBlow().size());
            }
            case "tick" -> {
                // The bound is parsed again on every pass. A count of 0 or less runs no ticks but
                // still prints the message.
                for (int i = 0; i < Integer.parseInt(words[1]); i++) {
                    game.tick();
                }
                System.out.println("ticked " + words[1]);
            }
            case "screen" -> System.out.println(game.openConfigScreen() ? screen(game) : "this loader registers no config screen");
            case "click" -> {
                // The index is one printed by screen. The click lands one pixel inside the
                // widget's top-left corner, with button 0.
                AbstractWidget widget = game.client.screen.children().get(Integer.parseInt(words[1]));
                game.client.screen.mouseClicked(widget.getX() + 1, widget.getY() + 1, 0);
                System.out.println(screen(game));
            }
            case "esc" -> {
                // 256 is the GLFW key code for Escape.
                game.client.screen.keyPressed(256, 0, 0);
                System.out.println(screen(game));
            }
            case "snapshot" -> {
                var graphics = game.render();
                // The frame is written as PNG to the path in word 1. Any text drawn into the frame
                // is added to the message.
                ImageIO.write(graphics.image, "png", new File(words[1]));
                System.out.println("wrote " + words[1] + (graphics.texts.isEmpty() ? "" : "; text: " + graphics.texts));
            }
            case "status" -> status(game);
            // Every other line is passed whole, with the current permission level, as a game
            // command, and each returned line is printed.
            default -> game.command(permissionLevel, line).forEach(System.out::println);
        }
    }

    private static void build(Game game) {
        // The stone floor is 21 by 21 at y = 0, from -10 to 10. The house footprint, x and z from
        // 2 to 6, lies on it.
        for (int x = -10; x <= 10; x++) {
            for (int z = -10; z <= 10; z++) {
                set(game, x, 0, z, Blocks.STONE);
            }
        }
        // Each of the 25 columns of the footprint, inside included, is capped with leaves at y =
        // 4.
        for (int x = 2; x <= 6; x++) {
            for (int z = 2; z <= 6; z++) {
                for (int y = 1; y <= 3; y++) {
                    // Only the outer ring of the 5 by 5 footprint gets blocks, which leaves a
                    // hollow 3 by 3 inside where the two torches stand. Glass goes at y = 2 in the
                    // middle of each wall, for example at (4, 2, 2) and (2, 2, 4).
                    boolean wall = x == 2 || x == 6 || z == 2 || z == 6;
                    boolean window = y == 2 && (x == 4 || z == 4);
                    if (wall) {
                        set(game, x, y, z, window ? Blocks.GLASS : Blocks.OAK_PLANKS);
                    }
                }
                set(game, x, 4, z, Blocks.OAK_LEAVES);
            }
        }
        set(game, 3, 1, 3, Blocks.TORCH);
        set(game, 5, 1, 5, Blocks.TORCH);
        // The player stands outside the house, at (-4, 1, 0).
        game.addPlayer(-4, 1, 0);
        Zombie zombie = new Zombie(game.level);
        zombie.setPos(0, 1, -4);
        game.level.addFreshEntity(zombie);
        game.level.addFreshEntity(new ItemEntity(game.level, -2, 1, 3));
        Arrow arrow = new Arrow(game.level);
        arrow.setPos(-3, 3, -3);
        // The arrow starts three blocks above the floor with a velocity mostly along +x, so it is
        // already moving when the level first ticks.
        arrow.setDeltaMovement(0.4, 0.1, 0);
        game.level.addFreshEntity(arrow);
    }

    private static void set(Game game, int x, int y, int z, Block block) {
        // UPDATE_ALL both updates neighbouring blocks and sends the change to clients.
        game.level.setBlock(new BlockPos(x, y, z), block.defaultBlockState(), Block.UPDATE_ALL);
    }

    /**
     * Lists the screen title, then each child under the index that the click command takes.
     */
    private static String screen(Game game) {
        if (game.client.screen == null) {
            return "no screen open";
        }
        StringBuilder text = new StringBuilder("screen: " + game.client.screen.getTitle().getString());
        var widgets = game.client.screen.children();
        for (int i = 0; i < widgets.size(); i++) {
            text.append("\n  ").append(i).append(": ").append(widgets.get(i).getMessage().getString());
        }
        return text.toString();
    }

    private static void status(Game game) {
        System.out.println("blocks: " + count(game.level.getBlocks().values(), state -> state.getBlock().toString()));
        for (Entity entity : game.level.getAllEntities()) {
            // Falling-block entities are labelled by the block they carry and others by class
            // name. Living ones also show their health.
            String kind = entity instanceof FallingBlockEntity debris ? "debris of " + debris.getBlockState().getBlock() : entity.getClass().getSimpleName();
            System.out.println("  " + kind + " at " + entity.position() + " moving " + entity.getDeltaMovement()
                    + (entity instanceof LivingEntity living ? " health " + living.getHealth() : ""));
        }
        var engine = game.client.particleEngine;
        System.out.println("live particles: " + count(engine.particles.values(), type -> BuiltInRegistries.PARTICLE_TYPE.getKey(type).toString()));
        System.out.println("particles with no provider: " + engine.unrendered.entrySet().stream()
                .collect(Collectors.toMap(e -> BuiltInRegistries.PARTICLE_TYPE.getKey(e.getKey()).toString(), Map.Entry::getValue, Integer::sum, TreeMap::new)));
        // Sounds sent to one listener are marked, so they can be told apart from sounds played to
        // everyone.
        System.out.println("sounds on the server: " + count(game.level.sounds, s -> s.sound().location() + (s.listener() == null ? "" : " (to a player)")));
        System.out.println("sounds on the client: " + count(game.client.level.sounds, s -> s.sound().location().toString()));
        System.out.println("concussion intensity: " + ConcussionClientManager.getIntensity());
    }

    /**
     * Tallies items by the string that kind gives each one. The TreeMap keeps keys sorted, so the
     * order is stable from one status to the next. An empty iterable gives an empty map.
     */
    private static <T> Map<String, Long> count(Iterable<T> items, Function<T, String> kind) {
        Map<String, Long> counts = new TreeMap<>();
        items.forEach(item -> counts.merge(kind.apply(item), 1L, Long::sum));
        return counts;
    }
}
