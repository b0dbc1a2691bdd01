/*
 * Registers a Jade plugin that describes loot machines in the block overlay. On the server, Server
 * wraps the machine's nonempty output slots into one item group through groups, and ExactCounts
 * writes the machine's table id, owner name and codec-encoded saved loot into the block's server
 * data. On the client, ExactClient reads those three keys back and turns them into tooltip lines,
 * while Client supplies no client groups. All four providers share the one identifier UID.
 */
package net.pelromex.justgashloot;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

import snownee.jade.api.Accessor;
import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IComponentProvider;
import snownee.jade.api.IServerDataProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaCommonRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.WailaPlugin;
import snownee.jade.api.config.IPluginConfig;
import snownee.jade.api.view.ClientViewGroup;
import snownee.jade.api.view.IClientExtensionProvider;
import snownee.jade.api.view.IServerExtensionProvider;
import snownee.jade.api.view.ItemView;
import snownee.jade.api.view.ViewGroup;

@WailaPlugin(JustGashLoot.MOD_ID)
public final class JadeCompat implements IWailaPlugin {
    private static final Identifier UID = Identifier.fromNamespaceAndPath(JustGashLoot.MOD_ID, "bulk_items");
    @Override public void register(IWailaCommonRegistration registration) { registration.registerItemStorage(new Server(), LootEntity.class); registration.registerBlockDataProvider(new ExactCounts(), LootEntity.class); }
    @Override public void registerClient(IWailaClientRegistration registration) { registration.registerItemStorageClient(new Client()); registration.registerBlockComponent(new ExactClient(), LootBlock.class); }

    public static List<ViewGroup<ItemStack>> groups(LootEntity machine) {
        // One template represents each deduplicated loot type; the long array preserves its exact count.
        List<ItemStack> icons = new ArrayList<>();
        List<Long> counts = new ArrayList<>();
        // Slots are scanned in order and empty ones skipped, so icons and counts stay parallel:
        // the i-th count belongs to the i-th icon.
        for (int slot = 0; slot < LootRules.OUTPUT_SLOTS; slot++) if (machine.count(slot) > 0) { icons.add(machine.template(slot)); counts.add(machine.count(slot)); }
        // A machine with no stored items yields no group at all rather than an empty one.
        if (icons.isEmpty()) return List.of();
        ViewGroup<ItemStack> group = new ViewGroup<>(icons);
        // The exact counts travel beside the icons under the Counts key as a long array, one value
        // per icon.
        group.getExtraData().putLongArray("Counts", counts.stream().mapToLong(Long::longValue).toArray());
        return List.of(group);
    }

    public static final class Server implements IServerExtensionProvider<ItemStack> { public Identifier getUid() { return UID; } public List<ViewGroup<ItemStack>> getGroups(Accessor<?> accessor) { return accessor instanceof BlockAccessor block && block.getBlockEntity() instanceof LootEntity machine ? groups(machine) : List.of(); } }
    public static final class Client implements IClientExtensionProvider<ItemStack, ItemView> { public Identifier getUid() { return UID; } public List<ClientViewGroup<ItemView>> getClientGroups(Accessor<?> accessor, List<ViewGroup<ItemStack>> groups) { return List.of(); } }
    /**
     * If encoding the loot list fails, the JglExactLoot key is simply absent, which the client
     * side treats as nothing to list.
     */
    public static final class ExactCounts implements IServerDataProvider<BlockAccessor> { public Identifier getUid() { return UID; } @Override public void appendServerData(CompoundTag data, BlockAccessor accessor) { if (accessor.getBlockEntity() instanceof LootEntity machine) { data.putString("JglTable", machine.tableId()); data.putString("JglOwner", machine.ownerName()); StoredLoot.CODEC.listOf().encodeStart(accessor.getLevel().registryAccess().createSerializationContext(NbtOps.INSTANCE), machine.savedLoot()).result().ifPresent(tag -> data.put("JglExactLoot", tag)); } } }
    /**
     * Empty or missing table and owner strings add no line. At most 4 entries are listed, or 36
     * while details are shown; with 10 entries and no details, 4 lines are added followed by a
     * more line carrying 6. Counts are formatted with Locale.ROOT so the digit grouping does not
     * depend on the client's locale, and a parse failure lists nothing.
     */
    public static final class ExactClient implements IComponentProvider<BlockAccessor> { public Identifier getUid() { return UID; } @Override public void appendTooltip(ITooltip tooltip, BlockAccessor accessor, IPluginConfig config) { String table = accessor.getServerData().getStringOr("JglTable", ""), owner = accessor.getServerData().getStringOr("JglOwner", ""); if (!table.isEmpty()) tooltip.add(Component.translatable("tooltip.justgashloot.active", table)); if (!owner.isEmpty()) tooltip.add(Component.translatable("gui.justgashloot.owner", owner)); if (!accessor.getServerData().contains("JglExactLoot")) return; List<StoredLoot> entries = StoredLoot.CODEC.listOf().parse(accessor.getLevel().registryAccess().createSerializationContext(NbtOps.INSTANCE), accessor.getServerData().get("JglExactLoot")).result().orElse(List.of()); int limit = accessor.showDetails() ? 36 : 4; for (int i = 0; i < entries.size() && i < limit; i++) { StoredLoot entry = entries.get(i); tooltip.add(Component.literal(NumberFormat.getIntegerInstance(Locale.ROOT).format(entry.count()) + " × ").append(entry.item().getHoverName())); } if (entries.size() > limit) tooltip.add(Component.translatable("gui.justgashloot.more", entries.size() - limit)); } }
}
