/*
 * Registers the "physicsexplosion" command tree, which reads and writes static fields of
 * PhysicsExplosionConfig. Each subcommand has two forms. With a value, it assigns the field(s),
 * calls save, and reports with broadcast enabled. Without a value, it only reports the current
 * value and does not broadcast. Every handler returns 1. Messages are translation keys that take
 * the value as a string argument.
 */
package com.lornevan.command;

import com.lornevan.config.PhysicsExplosionConfig;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;

public class ModCommands {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The whole tree is built and registered in a single call, so each subcommand exists only
        // as a branch of this literal.
        dispatcher.register(
            Commands.literal("physicsexplosion")
                .requires(source -> source.hasPermission(2)) // Admin level
                .then(Commands.literal("style")
                    .then(Commands.literal("realistic")
                        .executes(context -> {
                            // The field is assigned before save so the persisted config holds the
                            // new style.
                            PhysicsExplosionConfig.explosionStyle = PhysicsExplosionConfig.ExplosionStyle.REALISTIC;
                            PhysicsExplosionConfig.save();
                            // The true flag makes Minecraft also relay this success message to
                            // other operators.
                            context.getSource().sendSuccess(() -> Component.translatable("command.physicsexplosion.style_set", "REALISTIC"), true);
                            return 1;
                        })
                    )
                    .then(Commands.literal("cartoon")
                        .executes(context -> {
                            PhysicsExplosionConfig.explosionStyle = PhysicsExplosionConfig.ExplosionStyle.CARTOON;
                            PhysicsExplosionConfig.save();
                            context.getSource().sendSuccess(() -> Component.translatable("command.physicsexplosion.style_set", "CARTOON"), true);
                            return 1;
                        })
                    )
                    .then(Commands.literal("vanilla")
                        .executes(context -> {
                            PhysicsExplosionConfig.explosionStyle = PhysicsExplosionConfig.ExplosionStyle.VANILLA;
                            // Uses the same set-save-report order as the realistic and cartoon
                            // branches.
                            PhysicsExplosionConfig.save();
                            context.getSource().sendSuccess(() -> Component.translatable("command.physicsexplosion.style_set", "VANILLA"), true);
                            return 1;
                        })
                    )
                    .executes(context -> {
                        // Printing current style
                        PhysicsExplosionConfig.ExplosionStyle current = PhysicsExplosionConfig.explosionStyle;
                        // The style is read into a local before the lambda so the message supplier
                        // uses that snapshot. With false, only the caller sees it.
                        context.getSource().sendSuccess(() -> Component.translatable("command.physicsexplosion.current_style", current.name()), false);
                        return 1;
                    })
                )
                .then(Commands.literal("conversion")
                    .then(Commands.argument("enabled", BoolArgumentType.bool())
                        .executes(context -> {
                            // Brigadier has already parsed the word as a boolean. Any other input
                            // fails parsing, and this handler is not run.
                            boolean enabled = BoolArgumentType.getBool(context, "enabled");
                            PhysicsExplosionConfig.blockConversion = enabled;
                            PhysicsExplosionConfig.save();
                            // The value is converted with String.valueOf, so the message receives
                            // "true" or "false".
                            context.getSource().sendSuccess(() -> Component.translatable("command.physicsexplosion.conversion_set", String.valueOf(enabled)), true);
                            return 1;
                        })
                    )
                    .executes(context -> {
                        boolean current = PhysicsExplosionConfig.blockConversion;
                        // Query form: it reports the stored flag without changing or saving
                        // anything.
                        context.getSource().sendSuccess(() -> Component.translatable("command.physicsexplosion.current_conversion", String.valueOf(current)), false);
                        return 1;
                    })
                )
                .then(Commands.literal("concussion")
                    .then(Commands.argument("enabled", BoolArgumentType.bool())
                        .executes(context -> {
                            boolean enabled = BoolArgumentType.getBool(context, "enabled");
                            PhysicsExplosionConfig.concussionEffect = enabled;
                            // Saved immediately, like every setter in this tree.
                            PhysicsExplosionConfig.save();
                            context.getSource().sendSuccess(() -> Component.translatable("command.physicsexplosion.concussion_set", String.valueOf(enabled)), true);
                            return 1;
                        })
                    )
                    .executes(context -> {
                        boolean current = PhysicsExplosionConfig.concussionEffect;
                        context.getSource().sendSuccess(() -> Component.translatable("command.physicsexplosion.current_concussion", String.valueOf(current)), false);
                        return 1;
                    })
                )
                .then(Commands.literal("shockwave")
                    .then(Commands.argument("enabled", BoolArgumentType.bool())
                        .executes(context -> {
                            // One value drives three config fields. Setting false turns entity
                            // push, projectile deflection and item push off together.
                            boolean enabled = BoolArgumentType.getBool(context, "enabled");
                            PhysicsExplosionConfig.shockwavePushEntities = enabled;
                            PhysicsExplosionConfig.shockwaveDeflectProjectiles = enabled;
                            PhysicsExplosionConfig.shockwavePushItems = enabled;
                            PhysicsExplosionConfig.save();
                            context.getSource().sendSuccess(() -> Component.translatable("command.physicsexplosion.shockwave_set", String.valueOf(enabled)), true);
                            return 1;
                        })
                    )
                    .executes(context -> {
                        // The query reads only shockwavePushEntities. If the three fields differ,
                        // the other two are not reflected in this message.
                        boolean current = PhysicsExplosionConfig.shockwavePushEntities;
                        context.getSource().sendSuccess(() -> Component.translatable("command.physicsexplosion.current_shockwave", String.valueOf(current)), false);
                        return 1;
                    })
                )
                .then(Commands.literal("debrisdamage")
                    .then(Commands.argument("enabled", BoolArgumentType.bool())
                        .executes(context -> {
                            boolean enabled = BoolArgumentType.getBool(context, "enabled");
                            // Sets only debrisKineticDamage, then saves.
                            PhysicsExplosionConfig.debrisKineticDamage = enabled;
                            PhysicsExplosionConfig.save();
                            context.getSource().sendSuccess(() -> Component.translatable("command.physicsexplosion.debris_damage_set", String.valueOf(enabled)), true);
                            return 1;
                        })
                    )
                    .executes(context -> {
                        boolean current = PhysicsExplosionConfig.debrisKineticDamage;
                        // Reports the debris flag without saving.
                        context.getSource().sendSuccess(() -> Component.translatable("command.physicsexplosion.current_debris_damage", String.valueOf(current)), false);
                        return 1;
                    })
                )
                .then(Commands.literal("fragile")
                    .then(Commands.argument("enabled", BoolArgumentType.bool())
                        .executes(context -> {
                            boolean enabled = BoolArgumentType.getBool(context, "enabled");
                            // Sets only fragileBlockShatter, then persists it.
                            PhysicsExplosionConfig.fragileBlockShatter = enabled;
                            PhysicsExplosionConfig.save();
                            context.getSource().sendSuccess(() -> Component.translatable("command.physicsexplosion.fragile_set", String.valueOf(enabled)), true);
                            return 1;
                        })
                    )
                    .executes(context -> {
                        boolean current = PhysicsExplosionConfig.fragileBlockShatter;
                        // The last query. It reads the fragile flag and sends it with broadcast
                        // disabled.
                        context.getSource().sendSuccess(() -> Component.translatable("command.physicsexplosion.current_fragile", String.valueOf(current)), false);
                        return 1;
                    })
                )
        );
    }
}
