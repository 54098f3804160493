// Stand-in for Forge's RegisterEvent, the same moment as NeoForge's stand-in one.
package net.minecraftforge.registries;

public class RegisterEvent extends net.neoforged.neoforge.registries.RegisterEvent {
}
