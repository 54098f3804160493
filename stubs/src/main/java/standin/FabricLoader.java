// Stand-in for Fabric's loader: reads fabric.mod.json, runs its "main" and "client" entry points and
// calls the Fabric API callbacks where the game would. It cannot weave mixins: for each mixin of the
// mod's mixins files that targets Explosion with an @Inject at the TAIL of explode(), it runs the
// handler on a new instance of the mixin whose @Shadow fields are copied from the explosion.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.commands.Commands;
import net.minecraft.locale.Language;
import net.minecraft.world.level.Explosion;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

public class FabricLoader extends Game {
    /** The explode() TAIL handlers of the mod's mixins that target Explosion. */
    public final List<Method> explosionHooks = new ArrayList<>();

    public FabricLoader() throws Exception {
        JsonObject metadata = JsonParser.parseString(resourceText("fabric.mod.json")).getAsJsonObject();
        Language.load(metadata.get("id").getAsString());
        JsonObject entrypoints = metadata.getAsJsonObject("entrypoints");
        // Both lists must be present and hold plain class names, whereas Fabric takes an absent
        // list as empty and also accepts object entries with an adapter.
        for (JsonElement main : entrypoints.getAsJsonArray("main")) {
            ((ModInitializer) Class.forName(main.getAsString()).getConstructor().newInstance()).onInitialize();
        }
        for (JsonElement entry : entrypoints.getAsJsonArray("client")) {
            ((ClientModInitializer) Class.forName(entry.getAsString()).getConstructor().newInstance()).onInitializeClient();
        }
        for (JsonElement file : metadata.getAsJsonArray("mixins")) {
            JsonObject config = JsonParser.parseString(resourceText(file.getAsString())).getAsJsonObject();
            for (JsonElement name : config.getAsJsonArray("mixins")) {
                Class<?> mixin = Class.forName(config.get("package").getAsString() + "." + name.getAsString());
                if (mixinTargets(mixin).contains(Type.getType(Explosion.class))) {
                    for (Method handler : mixin.getDeclaredMethods()) {
                        Inject inject = handler.getAnnotation(Inject.class);
                        if (inject != null && Arrays.asList(inject.method()).contains("explode")
                                && Arrays.stream(inject.at()).anyMatch(at -> at.value().equals("TAIL"))) {
                            explosionHooks.add(handler);
                        }
                    }
                }
            }
        }
        CommandRegistrationCallback.EVENT.listeners().forEach(listener ->
                listener.register(commands.getDispatcher(), level.registryAccess(), Commands.CommandSelection.INTEGRATED));
    }

    /** @Mixin is kept in the class file only, so it is read as the mixin library reads it. */
    @SuppressWarnings("unchecked")
    private static List<Type> mixinTargets(Class<?> mixin) throws Exception {
        ClassNode node = new ClassNode();
        try (var in = mixin.getResourceAsStream(mixin.getSimpleName() + ".class")) {
            new ClassReader(in).accept(node, ClassReader.SKIP_CODE);
        }
        for (AnnotationNode annotation : node.invisibleAnnotations == null ? List.<AnnotationNode>of() : node.invisibleAnnotations) {
            if (annotation.desc.equals(Type.getDescriptor(Mixin.class))) {
                return (List<Type>) annotation.values.get(annotation.values.indexOf("value") + 1);
            }
        }
        return List.of();
    }

    @Override
    protected void detonate(Explosion explosion) {
        try {
            for (Method handler : explosionHooks) {
                Object mixin = handler.getDeclaringClass().getConstructor().newInstance();
                for (Field shadow : handler.getDeclaringClass().getDeclaredFields()) {
                    if (shadow.isAnnotationPresent(Shadow.class)) {
                        Field target = Explosion.class.getDeclaredField(shadow.getName());
                        target.setAccessible(true);
                        shadow.setAccessible(true);
                        // The copy goes one way: a handler's writes to a @Shadow field stay on
                        // this mixin instance, where a woven mixin would change the explosion
                        // itself.
                        shadow.set(mixin, target.get(explosion));
                    }
                }
                handler.setAccessible(true);
                handler.invoke(mixin, new CallbackInfo(handler.getName(), false));
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected void levelTick(boolean end) {
        // Only the end of a tick fires; START_WORLD_TICK listeners are never called here.
        if (end) {
            ServerTickEvents.END_WORLD_TICK.listeners().forEach(listener -> listener.onEndTick(level));
        }
    }

    @Override
    protected void clientTick(boolean end) {
        // Likewise START_CLIENT_TICK listeners are never called.
        if (end) {
            ClientTickEvents.END_CLIENT_TICK.listeners().forEach(listener -> listener.onEndTick(client));
        }
    }

    @Override
    protected void renderHud(GuiGraphics graphics) {
        // The tick delta is fixed at 1.0F.
        HudRenderCallback.EVENT.listeners().forEach(listener -> listener.onHudRender(graphics, 1.0F));
    }

    /** Fabric has no config screen hook; the mod registers none there. */
    @Override
    protected Screen configScreen(Screen parent) {
        return null;
    }
}
