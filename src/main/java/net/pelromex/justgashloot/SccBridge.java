/*
 * Optional bridge to the "scc" mod's networks, driven entirely by reflection. initialize()
 * resolves the needed classes and methods, registers a proxy link so SCC cables connect to
 * LootEntity blocks, and sets enabled only after all of that succeeds. flush throttles each
 * machine to one tick in ten, then flushNow gathers the online networks reachable from the six
 * neighbouring blocks. It simulates depositing each output slot and really moves only what the
 * simulation accepted. Any reflective failure calls disable, which switches the integration off
 * and logs the error.
 */
package net.pelromex.justgashloot;

import com.mojang.logging.LogUtils;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.entity.BlockEntity;

public final class SccBridge {
    /**
     * Set last in initialize, so every reflected member is assigned whenever this is true. It is
     * cleared once by disable, and views returns no targets while it is false.
     */
    private static volatile boolean enabled;

    private static Class<?> nodeType;
    private static Class<?> transferType;
    private static Class<?> busType;
    private static Method network;
    private static Method conducts;
    private static Method online;
    private static Method insert;
    private static Method proxyCore;
    private static Method transferMode;
    private static Method transferFacing;
    private static Method transferManual;
    private static Method transferSide;
    private static Method busPart;

    public static void initialize() {
        if (!Platform.sccLoaded()) return;
        try {
            nodeType = Class.forName("de.scc.calculator.network.NetworkBlockEntity");
            Class<?> viewType = Class.forName("de.scc.calculator.network.NetworkView");
            network = nodeType.getMethod("network");
            conducts = nodeType.getMethod("conducts");
            online = viewType.getMethod("online");
            insert = viewType.getMethod("insert", ItemStack.class, boolean.class);
            transferType = Class.forName("de.scc.calculator.network.TransferCalculatorBlockEntity");
            transferMode = transferType.getMethod("mode");
            transferFacing = transferType.getMethod("facing");
            transferManual = transferType.getMethod("sidesManual", int.class);
            transferSide = transferType.getMethod("sideMode", int.class, Direction.class);
            busType = Class.forName("de.scc.calculator.network.CableBusBlockEntity");
            busPart = busType.getMethod("part", Direction.class);
            // The proxy lookup is optional; without it, views only considers block entities
            // directly adjacent to the machine.
            try {
                Class<?> proxyType = Class.forName("de.scc.calculator.network.NetworkProxy");
                proxyCore = proxyType.getMethod("coreOf", BlockGetter.class, BlockPos.class);
            } catch (ReflectiveOperationException | LinkageError optional) {
                proxyCore = null;
            }
            // Lets SCC cables connect to Loot Generator blocks.
            Class<?> linkType = Class.forName("de.scc.calculator.network.ForeignLinks$Link");
            // The proxy answers "connects" with true only when the block entity at the given
            // position is a LootEntity. It uses identity for equals and hashCode, and returns null
            // for "reach" and any other method.
            Object link = Proxy.newProxyInstance(linkType.getClassLoader(), new Class<?>[]{linkType}, (proxy, method, arguments) ->
                    switch (method.getName()) {
                        case "connects" -> ((BlockGetter) arguments[0]).getBlockEntity((BlockPos) arguments[1])
                                instanceof LootEntity;
                        case "reach" -> null;
                        case "hashCode" -> System.identityHashCode(proxy);
                        case "equals" -> proxy == arguments[0];
                        case "toString" -> "Just Gash Loot SCC endpoint";
                        default -> null;
                    });
            Class<?> linksType = Class.forName("de.scc.calculator.network.ForeignLinks");
            Method register = linksType.getMethod("register", linkType);
            register.invoke(null, link);
            enabled = true;
        } catch (ReflectiveOperationException | LinkageError | RuntimeException error) {
            LogUtils.getLogger().warn("SCC deposit integration is unavailable; Loot Generators will use local storage", error);
        }
    }

    public static boolean enabled() {
        return enabled;
    }

    /**
     * Nodes that are not transfer calculators always count as receivers. A transfer calculator
     * must face the machine's position. In manual mode it qualifies when any side mode at index 0
     * is 2 or 3; otherwise its overall mode must be 0 or 2.
     */
    private static boolean receivesItems(Object node, BlockPos source) throws ReflectiveOperationException {
        if (!transferType.isInstance(node)) return true;
        Direction facing = (Direction) transferFacing.invoke(node);
        if (!((BlockEntity) node).getBlockPos().relative(facing).equals(source)) return false;
        if (Boolean.TRUE.equals(transferManual.invoke(node, 0))) {
            for (Direction side : Direction.values()) {
                int mode = ((Number) transferSide.invoke(node, 0, side)).intValue();
                if (mode == 2 || mode == 3) return true;
            }
            return false;
        }
        int mode = ((Number) transferMode.invoke(node)).intValue();
        return mode == 0 || mode == 2;
    }

    private static List<Object> views(LootEntity machine) {
        if (!enabled || !(machine.getLevel() instanceof ServerLevel level)) return List.of();
        // An identity set, so a network reached through several faces is deposited into only once.
        Set<Object> seen = Collections.newSetFromMap(new IdentityHashMap<>());
        ArrayList<Object> result = new ArrayList<>();
        try {
            for (Direction face : Direction.values()) {
                BlockPos pos = machine.getBlockPos().relative(face);
                // Only positions in loaded chunks are looked up, including the proxy's root
                // position below.
                if (!level.hasChunkAt(pos)) continue;
                Object node = level.getBlockEntity(pos);
                // An empty position may belong to a multiblock, whose root block entity the proxy
                // lookup finds instead.
                if (node == null && proxyCore != null) {
                    Object core = proxyCore.invoke(null, level, pos);
                    if (core instanceof BlockPos root && level.hasChunkAt(root)) node = level.getBlockEntity(root);
                }
                if (!nodeType.isInstance(node) || !Boolean.TRUE.equals(conducts.invoke(node))) continue;
                // For a cable bus, the part on the face toward the machine is checked; when that
                // part is null, the receive check is skipped.
                Object endpoint = busType.isInstance(node) ? busPart.invoke(node, face.getOpposite()) : node;
                if (endpoint != null && !receivesItems(endpoint, machine.getBlockPos())) continue;
                Object view = network.invoke(node);
                if (seen.add(view) && Boolean.TRUE.equals(online.invoke(view))) result.add(view);
            }
        } catch (ReflectiveOperationException | LinkageError | RuntimeException error) {
            disable(error);
        }
        return result;
    }

    /**
     * Returns what could not be deposited; with no reachable networks, that is an unchanged copy
     * of the stack.
     */
    public static ItemStack deposit(LootEntity machine, ItemStack stack) {
        return deposit(views(machine), stack, false);
    }

    private static ItemStack deposit(List<Object> views, ItemStack stack, boolean simulate) {
        // Works on copies, so neither the caller's stack nor a stack handed to a network is
        // altered by this method.
        ItemStack remaining = stack.copy();
        for (Object view : views) {
            if (remaining.isEmpty()) break;
            try {
                ItemStack returned = (ItemStack) insert.invoke(view, remaining.copy(), simulate);
                // The remainder must be non-null and no larger than what was offered. If it is
                // non-empty, it must be the same item. Otherwise the integration is disabled; a
                // simulation throws, and a real deposit returns what is still held, which stays local.
                if (returned == null || returned.getCount() > remaining.getCount() || !returned.isEmpty()
                        && !Platform.sameItem(returned, remaining)) throw new IllegalStateException("SCC returned an invalid deposit remainder");
                remaining = returned;
            } catch (ReflectiveOperationException | LinkageError | RuntimeException error) {
                disable(error);
                if (!simulate) return remaining;
                throw new IllegalStateException("SCC deposit failed", error);
            }
        }
        return remaining;
    }

    // Pushes outputs into SCC every 10 ticks, staggered by block position.
    public static void flush(LootEntity machine) {
        if (!enabled || machine.getLevel() == null) return;
        // floorMod keeps the result between 0 and 9 even when the packed position is negative, so
        // each machine passes once every 10 ticks at its own offset.
        if (Math.floorMod(machine.getLevel().getGameTime() + machine.getBlockPos().asLong(), 10) != 0) return;
        flushNow(machine);
    }

    static void flushNow(LootEntity machine) {
        List<Object> targets = views(machine);
        if (targets.isEmpty()) return;
        for (int slot = 0; slot < LootRules.OUTPUT_SLOTS; slot++) {
            ItemStack offered = machine.extract(slot, Integer.MAX_VALUE, true);
            if (offered.isEmpty()) continue;
            // Example: 64 offered and a simulated remainder of 24 gives 40 accepted, so only 40
            // are extracted and deposited for real.
            int accepted = offered.getCount() - deposit(targets, offered, true).getCount();
            if (accepted == 0) continue;
            // If the real deposit takes less than the simulation promised, or fails, the leftover
            // goes back into the outputs.
            ItemStack remaining = deposit(targets, machine.extract(slot, accepted, false), false);
            if (!remaining.isEmpty()) {
                // Whatever the real deposit did not take goes back into the outputs, and the
                // machine is marked changed so the change is saved.
                machine.outputs.insert(remaining, remaining.getCount());
                machine.setChanged();
            }
        }
    }

    private static void disable(Throwable error) {
        // Only the first failure is logged; later calls return at once.
        if (!enabled) return;
        enabled = false;
        LogUtils.getLogger().error("SCC deposit integration disabled after an API failure", error);
    }

    private SccBridge() {
    }
}
