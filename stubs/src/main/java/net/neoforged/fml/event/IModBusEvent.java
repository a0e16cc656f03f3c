// Stand-in for FML's IModBusEvent: marks the events posted on each mod's own bus rather than the game's.
package net.neoforged.fml.event;

public interface IModBusEvent {
}
