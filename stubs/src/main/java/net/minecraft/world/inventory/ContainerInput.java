// Stand-in for Minecraft's click kinds (not the real code): the inputs a menu click can carry.
package net.minecraft.world.inventory;

public enum ContainerInput { PICKUP, QUICK_MOVE, SWAP, CLONE, THROW, PICKUP_ALL }
