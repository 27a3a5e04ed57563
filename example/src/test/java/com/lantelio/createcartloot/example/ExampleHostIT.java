/*
 * Checks the example host end to end by launching it as a separate JVM for each run, with
 * target/lib on the classpath and a fresh game folder as its working directory. game prepares that
 * folder and, optionally, its config file. datapack writes a loot-modifier pack and returns a
 * classpath suffix that run appends. run returns the merged stdout and stderr after asserting exit
 * code 0. Each test then counts or searches the printed lines, or reads back the config file the
 * host wrote.
 */
package com.lantelio.createcartloot.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

/** Runs the README's start command, built into target/lib, in a game folder under target/it. */
class ExampleHostIT {
    /**
     * Absolute because the child JVM runs inside a game folder; a relative target/lib in its
     * classpath would resolve against that folder instead.
     */
    private static final Path TARGET = Path.of("target").toAbsolutePath();
    /**
     * The five lines printed for a chest that received the cart kit; count matches the whole
     * block, so a chest missing any kit item is not counted.
     */
    private static final String CART = "  1 create:furnace_minecart_contraption {create:minecart_contraption_data={size:[3,2,3]}}\n"
            + "  1 create:wrench {}\n  1 create:cart_assembler {}\n  1 minecraft:rail {}\n  1 minecraft:lever {}\n";

    /**
     * Folder names must be unique per test, since any earlier folder of that name is wiped first;
     * a null config leaves no file, so the host starts from its defaults.
     */
    private static Path game(String name, String config) throws Exception {
        Path game = TARGET.resolve("it").resolve(name);
        if (Files.exists(game)) {
            try (Stream<Path> files = Files.walk(game)) {
                // Reverse path order lists children before their parents, so each directory is
                // already empty when it is deleted; File.delete reports a failure only by
                // returning false.
                files.sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
            }
        }
        Files.createDirectories(game.resolve("config"));
        if (config != null) {
            Files.writeString(game.resolve("config/createcartloot-common.toml"), config);
        }
        return game;
    }

    private static String run(Path game, String extraClasspath, String... args) throws Exception {
        // Uses the java binary of the JVM running the tests; extraClasspath is appended right
        // after the lib wildcard, so it must be empty or begin with the path separator, as
        // datapack returns it.
        List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", TARGET.resolve("lib") + File.separator + "*" + extraClasspath, ExampleHost.class.getName()));
        command.addAll(List.of(args));
        // Stderr is merged into stdout so log lines, including any WARN, land in the returned
        // text.
        Process process = new ProcessBuilder(command).directory(game.toFile()).redirectErrorStream(true).start();
        // All output is read before waitFor, so a child that fills the pipe cannot stall; on a
        // nonzero exit that output becomes the assertion message.
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, process.waitFor(), out);
        return out;
    }

    private static long count(String out, String text) {
        // Quoting makes the brackets, braces and dots in text literal; counts non-overlapping
        // occurrences, e.g. two chests printing CART give 2.
        return Pattern.compile(Pattern.quote(text)).matcher(out).results().count();
    }

    /** A datapack folder whose global_loot_modifiers.json lists one modifier of the given JSON. */
    private static String datapack(Path game, String modifier) throws Exception {
        Path pack = game.resolve("pack");
        // The neoforge list names testpack:cart, which resolves to the
        // data/testpack/loot_modifiers/cart.json written below.
        Files.createDirectories(pack.resolve("data/neoforge/loot_modifiers"));
        Files.createDirectories(pack.resolve("data/testpack/loot_modifiers"));
        Files.writeString(pack.resolve("data/neoforge/loot_modifiers/global_loot_modifiers.json"), "{\"entries\": [\"testpack:cart\"]}");
        // modifier is spliced in after the conditions array, so it must be JSON member text such
        // as "chance": 1.0.
        Files.writeString(pack.resolve("data/testpack/loot_modifiers/cart.json"),
                "{\"type\": \"createcartloot:contraption_cart\", \"conditions\": [], " + modifier + "}");
        return File.pathSeparator + pack;
    }

    @Test
    void theFirstStartWritesTheDefaultConfigAndSeedsTheDefaults() throws Exception {
        Path game = game("start", null);
        String out = run(game, "", "loot", "minecraft:chests/igloo_chest");

        // A first start with no config file seeds the built-in template and the chest mappings,
        // then posts the registration event.
        assertTrue(out.contains("Seeded 1 default contraption templates"), out);
        assertTrue(out.contains("Seeded 36 chest rarity mappings"), out);
        assertTrue(out.contains("RegisterCartLootEvent posted; templates=1"), out);
        // With default settings an igloo chest gets no cart.
        assertTrue(out.contains("chest 1: 0 stacks"), out);
        // The host itself wrote this file on first start, holding its default values.
        String config = Files.readString(game.resolve("config/createcartloot-common.toml"));
        assertTrue(config.contains("mineshaft = 0.25") && config.contains("enabled = true") && config.contains("allowAddonOverrides = false"), config);
    }

    @Test
    void aboutAQuarterOfMineshaftChestsGetACartWithItsKit() throws Exception {
        String out = run(game("mineshaft", null), "", "loot", "minecraft:chests/abandoned_mineshaft", "200");

        // With the 0.25 default, 200 chests average 50 carts; the 25 to 80 band leaves room for
        // random spread.
        long carts = count(out, CART);
        assertTrue(carts >= 25 && carts <= 80, out);
        // Each cart chest prints 5 stacks and every other chest prints 0, so the two counts add up
        // to 200.
        assertEquals(carts, count(out, ": 5 stacks"));
        assertEquals(200 - carts, count(out, ": 0 stacks"));
    }

    @Test
    void theConfigFileDecidesMineshaftLoot() throws Exception {
        // A chance of 1.0 puts the kit in all 20 chests.
        String always = run(game("always", "[chances]\nmineshaft = 1.0\n"), "", "loot", "minecraft:chests/abandoned_mineshaft", "20");
        assertEquals(20, count(always, CART));
        // Turning off the mineshaft chest family stops carts even though the default chance is
        // left in place.
        String off = run(game("family-off", "[chests]\nmineshaft = false\n"), "", "loot", "minecraft:chests/abandoned_mineshaft", "20");
        assertEquals(20, count(off, ": 0 stacks"));
        // The global switch wins over a chance of 1.0.
        String disabled = run(game("disabled", "[general]\nenabled = false\n[chances]\nmineshaft = 1.0\n"), "", "loot",
                "minecraft:chests/abandoned_mineshaft", "20");
        assertEquals(20, count(disabled, ": 0 stacks"));
    }

    @Test
    void aLootModifierJsonsTierAndChanceWinAndAnUnknownTierFallsBackToTheMapping() throws Exception {
        Path tiered = game("json-tier", null);
        // The test expects the padded, capitalized tier " Uncommon " to be accepted, turning all
        // 10 igloo chests, empty by default, into cart chests.
        assertEquals(10, count(run(tiered, datapack(tiered, "\"tier\": \" Uncommon \", \"chance\": 1.0"), "loot", "minecraft:chests/igloo_chest", "10"), CART));

        Path unknown = game("json-unknown-tier", null);
        // The same pack is reused for both runs below.
        String pack = datapack(unknown, "\"tier\": \"legendary\", \"chance\": 1.0");
        String unmapped = run(unknown, pack, "loot", "minecraft:chests/igloo_chest", "5");
        // An unknown tier is logged and the chest's own mapping is used instead; the igloo chest
        // has none, so all 5 stay empty.
        assertTrue(unmapped.contains("Unknown tier in loot modifier JSON: legendary"), unmapped);
        assertEquals(5, count(unmapped, ": 0 stacks"));
        // The mineshaft chest is mapped, so with the JSON's chance of 1.0 none of the 10 comes out
        // empty.
        assertEquals(0, count(run(unknown, pack, "loot", "minecraft:chests/abandoned_mineshaft", "10"), ": 0 stacks"));
    }

    @Test
    void theClothScreenSavesEditsAndResetsAndRefusesAChanceOutOfRange() throws Exception {
        Path game = game("cloth", null);
        // With --cloth the config command builds the Cloth screen; Label=value edits an entry, and
        // the edits are saved to the file.
        String out = run(game, "", "--cloth", "config", "Mineshaft chance=0.5", "Enabled=false", "Village=false");
        assertTrue(out.contains("screen: ClothConfigScreen") && out.contains("[Chest enables]") && out.contains("saved"), out);
        String config = Files.readString(game.resolve("config/createcartloot-common.toml"));
        assertTrue(config.contains("mineshaft = 0.5") && config.contains("enabled = false") && config.contains("village = false"), config);

        // 1.5 lies outside the chance range, so saving is refused; the later read shows mineshaft
        // still at 0.5.
        out = run(game, "", "--cloth", "config", "Enabled", "Mineshaft chance=1.5");
        assertTrue(out.contains("save refused"), out);
        // A bare label resets that entry to its default: enabled and village come back true, while
        // the untouched mineshaft keeps 0.5.
        out = run(game, "", "--cloth", "config", "Enabled", "Village");
        config = Files.readString(game.resolve("config/createcartloot-common.toml"));
        assertTrue(config.contains("mineshaft = 0.5") && config.contains("enabled = true") && config.contains("village = true"), config);
    }

    @Test
    void withoutClothTheNeoForgeScreenOpens() throws Exception {
        // Without --cloth the same command opens NeoForge's own configuration screen.
        String out = run(game("no-cloth", null), "", "config");
        assertTrue(out.contains("screen: ConfigurationScreen"), out);
    }

    @Test
    void aSchematicStacksFilesAreWrittenAndWrittenBack() throws Exception {
        Path game = game("schematic", null);
        // The owner name holds a space and a '!'; both come out as '_' in the owner component and
        // in the upload folder name.
        String out = run(game, "", "schematic", "overworld/simple_drill_cart", "Steve Doe!");

        assertTrue(out.contains("create:schematic_owner=Steve_Doe_, create:schematic_file=createcartloot+contraptions+common+simple_drill_cart.nbt"), out);
        // The schematic file is written under schematics/uploaded, in a folder named for that
        // owner.
        assertTrue(Files.isRegularFile(game.resolve("schematics/uploaded/Steve_Doe_/createcartloot+contraptions+common+simple_drill_cart.nbt")));
        // The host also reports writing it back into the schematics folder itself, with result
        // true.
        assertTrue(out.contains("rematerialized: " + game.resolve("schematics/createcartloot+contraptions+common+simple_drill_cart.nbt") + " true"), out);
        // The merged output is searched, so a warning from any source fails the test.
        assertFalse(out.contains("WARN"), out);
    }
}
