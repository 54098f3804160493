// Stand-in for the game itself: an integrated server with one level, its command dispatcher, and the
// client that shows it. The three loader stand-ins extend it: each starts the mod as its loader does
// and posts its loader's events where the game would.
package standin;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Explosion;

public abstract class Game {
    public final Minecraft client = new Minecraft();
    public final Commands commands = new Commands();
    public ServerLevel level;
    public ServerPlayer player;

    protected Game() {
        newWorld();
    }

    /** An empty level shown by the client, with no player; the mod stays loaded. */
    public void newWorld() {
        level = new ServerLevel();
        client.level = new ClientLevel(level);
        client.player = null;
        player = null;
        client.particleEngine.particles.clear();
        client.particleEngine.unrendered.clear();
    }

    /** The player, on the server and as the client's own player, at the same place. */
    public void addPlayer(double x, double y, double z) {
        player = new ServerPlayer(level);
        player.setPos(x, y, z);
        level.addFreshEntity(player);
        client.player = new LocalPlayer(client.level);
        client.player.setPos(x, y, z);
    }

    public Explosion explode(double x, double y, double z, float radius) {
        Explosion explosion = new Explosion(level, x, y, z, radius);
        explosion.explode();
        detonate(explosion);
        explosion.finalizeExplosion(true);
        return explosion;
    }

    public void tick() {
        levelTick(false);
        level.tick();
        levelTick(true);
        clientTick(false);
        client.tick();
        clientTick(true);
    }

    /** Runs a command line as a source of the given permission level; returns what it was told. */
    public List<String> command(int permissionLevel, String line) {
        CommandSourceStack source = new CommandSourceStack(permissionLevel);
        commands.performPrefixedCommand(source, line);
        return source.messages.stream().map(Object::toString).toList();
    }

    /** Draws a frame: the HUD, then the open screen. */
    public GuiGraphics render() {
        var window = client.getWindow();
        GuiGraphics graphics = new GuiGraphics(window.getGuiScaledWidth(), window.getGuiScaledHeight());
        renderHud(graphics);
        if (client.screen != null) {
            client.screen.render(graphics, 0, 0, 1.0F);
        }
        return graphics;
    }

    /** The camera's pitch, yaw and roll for a frame, starting from a level view. */
    public float[] cameraAngles() {
        float[] angles = new float[3];
        computeCameraAngles(angles);
        return angles;
    }

    /** Opens the mod's config screen over the open one, as the mods list does; false if the mod has none. */
    public boolean openConfigScreen() {
        Screen screen = configScreen(client.screen);
        if (screen != null) {
            client.setScreen(screen);
        }
        return screen != null;
    }

    protected abstract void detonate(Explosion explosion);

    protected abstract void levelTick(boolean end);

    protected abstract void clientTick(boolean end);

    protected abstract void renderHud(GuiGraphics graphics);

    protected void computeCameraAngles(float[] angles) {
    }

    protected abstract Screen configScreen(Screen parent);

    protected static String resourceText(String name) throws Exception {
        try (var in = Game.class.getClassLoader().getResourceAsStream(name)) {
            if (in == null) {
                throw new IllegalStateException("No " + name + " on the class path");
            }
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The first modId = "..." of a mods.toml file. */
    protected static String modId(String toml) throws Exception {
        Matcher matcher = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(resourceText(toml));
        if (!matcher.find()) {
            throw new IllegalStateException("No modId in " + toml);
        }
        return matcher.group(1);
    }

    /** Every class of the jar or folder that holds the given META-INF file, as a loader scans a mod. */
    protected static List<Class<?>> modClasses(String metaInfFile) throws Exception {
        URI uri = Game.class.getClassLoader().getResource(metaInfFile).toURI();
        if (uri.getScheme().equals("jar")) {
            try {
                FileSystems.newFileSystem(uri, Map.of());
            } catch (FileSystemAlreadyExistsException ignored) {
                // opened by an earlier scan
            }
        }
        Path root = Path.of(uri).getParent().getParent();
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                String name = root.relativize(file).toString().replace('/', '.');
                if (name.endsWith(".class")) {
                    classes.add(Class.forName(name.substring(0, name.length() - 6), false, Game.class.getClassLoader()));
                }
            }
        }
        return classes;
    }
}
