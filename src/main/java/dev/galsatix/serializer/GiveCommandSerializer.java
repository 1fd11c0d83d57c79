/*
 * Builds a /give item string from an ItemStack: the item id, then, only when its component patch
 * has entries, a bracketed comma-separated list where added components appear as id=NBT text and
 * removed ones as !id. Any component type missing from the registry aborts with an exception.
 */
package dev.galsatix.serializer;

import com.mojang.serialization.DynamicOps;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.TypedDataComponent;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

/**
 * 将 ItemStack 导出为 /give 命令使用的物品字符串，组件值以 NBT 文本表示。
 *
 * <ul>
 *   <li>组件使用 Identifier 形式，例如 {@code minecraft:custom_data}。</li>
 *   <li>被移除的组件以 {@code !} 前缀导出。</li>
 * </ul>
 *
 * <p>输出示例： {@code minecraft:blue_bed[minecraft:custom_data={foo:1b}]}
 */
public final class GiveCommandSerializer {

	/** 序列化单个 ItemStack。 */
	public static String serialize(final ItemStack stack, final HolderLookup.Provider holderLookup) {
		// Registry-aware ops let codecs that refer to registry entries encode against this lookup.
		final DynamicOps<Tag> ops = holderLookup.createSerializationContext(NbtOps.INSTANCE);
		// The holder's resource key is preferred; the built-in item registry is consulted only
		// when the holder has none.
		final String itemId = stack.typeHolder()
				.unwrapKey()
				.map(key -> key.identifier().toString())
				.orElseGet(() -> BuiltInRegistries.ITEM.getKey(stack.getItem()).toString());
		// The patch splits into components set beyond the item's defaults and defaults explicitly
		// removed.
		final DataComponentPatch.SplitResult split = stack.getComponentsPatch().split();

		final List<String> entries = new ArrayList<>();
		// 每个新增组件用其自身的 codec 编码为 NBT。
		for (final TypedDataComponent<?> typedComponent : split.added()) {
			final Identifier id = BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(typedComponent.type());
			if (id == null) {
				throw new IllegalStateException("Unregistered data component type: " + typedComponent.type());
			}
			// A codec failure throws here instead of yielding a partial string.
			final Tag value = typedComponent.encodeValue(ops).getOrThrow();
			entries.add(id + "=" + value);
		}
		for (final DataComponentType<?> removedType : split.removed()) {
			final Identifier id = BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(removedType);
			if (id == null) {
				throw new IllegalStateException("Unregistered data component type: " + removedType);
			}
			entries.add("!" + id);
		}

		// Added entries always precede removed ones, following the loop order.
		final String components = String.join(",", entries);
		// With no entries the bare id is returned, e.g. minecraft:stone rather than
		// minecraft:stone[].
		return components.isEmpty() ? itemId : itemId + "[" + components + "]";
	}

	private GiveCommandSerializer() {
	}
}
