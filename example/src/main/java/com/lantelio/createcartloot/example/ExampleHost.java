package com.lantelio.createcartloot.example;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lantelio.createcartloot.CreateCartLootMod;
import com.lantelio.createcartloot.api.CreateCartLootApiMod;
import com.lantelio.createcartloot.client.ClientSchematicMaterializer;
import com.lantelio.createcartloot.client.CreateCartLootClient;
import com.lantelio.createcartloot.registry.ContraptionTemplates;
import com.lantelio.createcartloot.schematic.SchematicStackFactory;
import com.mojang.authlib.GameProfile;
import com.simibubi.create.AllDataComponents;
import com.simibubi.create.foundation.utility.CreatePaths;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.gui.ClothConfigScreen;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Does the game's part for the two mods: loads them (and addons) as a client does, starts a server over the
 * classpath's data, loads the global loot modifiers, then runs one command. The working directory is the game dir.
 */
public final class ExampleHost {
    private static final Logger LOGGER = LoggerFactory.getLogger("ExampleHost");
    /**
     * Options come first, then exactly one command with its arguments; any other shape throws with
     * this text.
     */
    private static final String USAGE = "usage: ExampleHost [--cloth] [--mod CLASS]... (loot TABLE [ROLLS] | config [TITLE[=VALUE]]... | schematic TEMPLATE [OWNER])";
    /**
     * Containers by mod id, in the order the mods were first loaded; common setup is posted to
     * them in that order.
     */
    static final Map<String, ModContainer> CONTAINERS = new LinkedHashMap<>();
    /**
     * Filled by start in the order the ids were first listed; loot applies them in this order.
     */
    static final List<IGlobalLootModifier> LOOT_MODIFIERS = new ArrayList<>();
    /**
     * The one player stands in as the looting entity in loot, and its inventory holds the stack in
     * schematic.
     */
    private static final LocalPlayer PLAYER = new LocalPlayer(new GameProfile(UUID.randomUUID(), "Player"));
    private static final Level LEVEL = new Level();

    private ExampleHost() {
    }

    public static void main(String[] args) throws Exception {
        // The API, main and client mods are always loaded; each --mod adds one more class after
        // them.
        List<String> mods = new ArrayList<>(List.of(CreateCartLootApiMod.class.getName(), CreateCartLootMod.class.getName(),
                CreateCartLootClient.class.getName()));
        int i = 0;
        // Only leading arguments that start with "--" are options. A --mod with nothing after it,
        // or any unknown option, ends in the usage error.
        for (; i < args.length && args[i].startsWith("--"); i++) {
            if (args[i].equals("--cloth")) {
                ModList.get().add("cloth_config");
            } else if (args[i].equals("--mod") && i + 1 < args.length) {
                mods.add(args[++i]);
            } else {
                throw new IllegalArgumentException(USAGE);
            }
        }
        // The options took every argument, so there is no command to run.
        if (i == args.length) {
            throw new IllegalArgumentException(USAGE);
        }
        // Runs before the command is even checked, so an unknown command still loads the mods.
        start(mods);
        List<String> rest = Arrays.asList(args).subList(i + 1, args.length);
        switch (args[i]) {
            // For example, "loot minecraft:chests/igloo_chest 5" opens five chests; without a
            // count it opens one.
            case "loot" -> loot(ResourceLocation.parse(rest.get(0)), rest.size() > 1 ? Integer.parseInt(rest.get(1)) : 1);
            case "config" -> config(rest);
            // The owner defaults to "Player", the same name as the host's player profile.
            case "schematic" -> schematic(rest.get(0), rest.size() > 1 ? rest.get(1) : "Player");
            default -> throw new IllegalArgumentException(USAGE);
        }
    }

    /** Loads the mods on a client, runs common setup, starts the server and loads the global loot modifiers. */
    static void start(List<String> modClasses) throws Exception {
        // The base mods are added by id first, so the mods' checks for them find them.
        List.of("minecraft", "neoforge", "create").forEach(ModList.get()::add);
        for (String name : modClasses) {
            Class<?> modClass = Class.forName(name);
            Mod mod = modClass.getAnnotation(Mod.class);
            // Mods not declared for the client are skipped, as a client would skip them.
            if (!Arrays.asList(mod.dist()).contains(Dist.CLIENT)) {
                continue;
            }
            // Classes with the same mod id share one container, and so one event bus.
            ModContainer container = CONTAINERS.computeIfAbsent(mod.value(), id -> {
                ModContainer created = new ModContainer(id);
                ModList.get().add(created);
                return created;
            });
            // Fills each parameter of the first public constructor by type: the container's event
            // bus, the container itself, or Dist.CLIENT for anything else.
            Constructor<?> constructor = modClass.getConstructors()[0];
            constructor.newInstance(Arrays.stream(constructor.getParameterTypes())
                    .map(type -> type == IEventBus.class ? container.getEventBus() : type == ModContainer.class ? container : Dist.CLIENT)
                    .toArray());
        }
        // As FML does for each @EventBusSubscriber(value = Dist.CLIENT) class on a client.
        NeoForge.EVENT_BUS.register(ClientSchematicMaterializer.class);
        // One setup event goes to every container, and the enqueued work runs only after all of
        // them have seen it.
        FMLCommonSetupEvent setup = new FMLCommonSetupEvent();
        CONTAINERS.values().forEach(container -> container.getEventBus().post(setup));
        setup.runEnqueuedWork();

        ClassLoader classpath = ExampleHost.class.getClassLoader();
        // Data ids are looked up on the classpath under data/<namespace>/<path>; an id with no
        // such resource gives an empty result.
        ServerLifecycleHooks.setCurrentServer(new MinecraftServer(
                id -> Optional.ofNullable(classpath.getResource("data/" + id.getNamespace() + "/" + id.getPath())).map(Resource::new)));
        // The set drops an id that several global_loot_modifiers.json files repeat, while keeping
        // the order in which each id was first seen.
        Set<ResourceLocation> ids = new LinkedHashSet<>();
        // getResources returns every copy on the classpath, so each jar or folder's own list is
        // read.
        for (URL list : Collections.list(classpath.getResources("data/neoforge/loot_modifiers/global_loot_modifiers.json"))) {
            for (JsonElement entry : readJson(list).getAsJsonArray("entries")) {
                ids.add(ResourceLocation.parse(entry.getAsString()));
            }
        }
        for (ResourceLocation id : ids) {
            try {
                // The modifier's type field picks the serializer that decodes it. A missing file
                // makes getResource return null, and the failed open lands in the catch below.
                JsonObject json = readJson(classpath.getResource("data/" + id.getNamespace() + "/loot_modifiers/" + id.getPath() + ".json"));
                LOOT_MODIFIERS.add(NeoForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS
                        .get(ResourceLocation.parse(json.get("type").getAsString())).decode(json));
            } catch (RuntimeException | IOException e) {
                // A modifier that fails is logged and skipped, and the remaining ones still load.
                LOGGER.error("Couldn't parse loot modifier {}: {}", id, e.toString());
            }
        }
    }

    /**
     * The file is read as UTF-8 and must hold a JSON object at the top level; the reader is closed
     * either way.
     */
    private static JsonObject readJson(URL url) throws IOException {
        try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    /** Opens chests of one table as the player; the vanilla table's own items are not rolled, only the modifiers' loot. */
    static void loot(ResourceLocation table, int rolls) {
        for (int chest = 1; chest <= rolls; chest++) {
            // Each chest gets a new random seed, so repeated runs roll differently.
            LootContext context = new LootContext(table, RandomSource.create(ThreadLocalRandom.current().nextLong()), LEVEL,
                    Map.of(LootContextParams.THIS_ENTITY, PLAYER));
            // Starts empty and passes each modifier's result to the next, so the printout holds
            // only what the modifiers added.
            ObjectArrayList<ItemStack> loot = new ObjectArrayList<>();
            for (IGlobalLootModifier modifier : LOOT_MODIFIERS) {
                loot = modifier.apply(loot, context);
            }
            System.out.println("chest " + chest + ": " + loot.size() + " stacks");
            loot.forEach(stack -> System.out.println("  " + stack));
        }
    }

    /** The Mods list's Config button, then a person at the screen: TITLE=VALUE sets an entry, TITLE alone resets it. */
    @SuppressWarnings("unchecked")
    static void config(List<String> edits) throws IOException {
        ModContainer container = CONTAINERS.get(CreateCartLootMod.MOD_ID);
        // Built the same way as when the Mods list's Config button is pressed.
        Screen screen = container.getCustomExtension(IConfigScreenFactory.class).orElseThrow().createScreen(container, null);
        System.out.println("screen: " + screen.getClass().getSimpleName() + " \"" + screen.getTitle().getString() + "\"");
        // Only a Cloth screen lists and edits its entries; with any other screen, only the config
        // file is printed.
        if (screen instanceof ClothConfigScreen cloth) {
            Map<String, AbstractConfigListEntry<Object>> entries = new LinkedHashMap<>();
            for (ConfigCategory category : cloth.getCategories()) {
                System.out.println("[" + category.getName().getString() + "]");
                for (AbstractConfigListEntry<?> entry : category.getEntries()) {
                    System.out.println("  " + entry.getFieldName().getString() + " = " + entry.getValue());
                    // Keyed by the shown entry title; a later entry with the same title replaces
                    // the earlier one. The unchecked cast lets setValue take the parsed Object.
                    entries.put(entry.getFieldName().getString(), (AbstractConfigListEntry<Object>) entry);
                }
            }
            for (String edit : edits) {
                int eq = edit.indexOf('=');
                // With no '=', the whole edit is the title.
                AbstractConfigListEntry<Object> entry = entries.get(eq < 0 ? edit : edit.substring(0, eq));
                String text = edit.substring(eq + 1);
                Object current = entry.getValue();
                // The text is parsed by the type of the current value: Boolean, Double, or else
                // kept as the string. For example, "chance=0.4" sets 0.4 on a Double entry, and a
                // title alone sets the entry's default.
                entry.setValue(eq < 0 ? entry.getDefaultValue()
                        : current instanceof Boolean ? Boolean.valueOf(text) : current instanceof Double ? Double.valueOf(text) : text);
            }
            // saveAll is expected to return false when a value is out of range.
            System.out.println(cloth.saveAll() ? "saved" : "save refused: a value is out of range");
        }
        // Printed after any saving, so the result shows what actually reached the file.
        System.out.println(Files.readString(Path.of("config", CreateCartLootMod.MOD_ID + "-common.toml")));
    }

    /** Builds a template's schematic stack, then, as the game would, holds it while its client file is gone. */
    static void schematic(String templateId, String owner) throws IOException {
        // The stack is built with the host's level and the given owner, so both files are written
        // before they are checked below.
        ItemStack stack = SchematicStackFactory.create(ContraptionTemplates.get(templateId), LEVEL, owner);
        System.out.println("stack: " + stack);
        String file = stack.get(AllDataComponents.SCHEMATIC_FILE);
        Path clientFile = CreatePaths.SCHEMATICS_DIR.resolve(file);
        // The owner folder uses the owner stored on the stack, which can differ from the owner
        // that was passed in.
        Path uploadedFile = CreatePaths.UPLOADED_SCHEMATICS_DIR.resolve(stack.get(AllDataComponents.SCHEMATIC_OWNER)).resolve(file);
        System.out.println("written: " + clientFile + " " + Files.isRegularFile(clientFile));
        System.out.println("written: " + uploadedFile + " " + Files.isRegularFile(uploadedFile));
        PLAYER.getInventory().setItem(0, stack);
        // The client file is deleted so that any file found afterwards must come from the tick
        // handler. Files.delete throws if the file isn't there.
        Files.delete(clientFile);
        // Advances the tick count by one for each posted tick, as the game does, over 64 ticks.
        for (int tick = 0; tick < 64; tick++) {
            PLAYER.tickCount++;
            NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(PLAYER));
        }
        System.out.println("rematerialized: " + clientFile + " " + Files.isRegularFile(clientFile));
    }
}
