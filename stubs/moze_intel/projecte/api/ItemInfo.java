// Stand-in for ProjectE's ItemInfo: an item a player can learn, equal by value.
package moze_intel.projecte.api;

public record ItemInfo(String item) {
}
