/*
 * Builds the plugin's crafting recipes for runes, the strange block, strange arrows and a few
 * other special items, and manages their registration on the server. Each recipe method creates a
 * fresh result item, stamps it through the plugin's rune or block meta helpers, and pairs it with
 * a namespaced key and a shape read from configuration. RuneRecipe gathers those recipes into a
 * list, either all of them or only the enabled ones. registerRecipes first removes every plugin
 * key, then warns about ingredient clashes with recipes already on the server, then adds the
 * enabled set. getCustomItem looks up a registered result by display name.
 */
package main.java.fr.catilinam.Telecraft;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.RecipeChoice;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.ShapelessRecipe;
import org.bukkit.inventory.meta.ItemMeta;

public class CraftRecipes {
    /**
     * Every method reads configuration (conf), the meta helpers (stRune, stBlock) and the server
     * through this reference, so it must be set before any recipe is built.
     */
    Telecraft plugin;

    public CraftRecipes(Telecraft instance) { plugin = instance; }

    /**
     * Returns the first result whose display name equals customItem exactly, or null when none
     * matches. The search only covers recipes that the server reports as producing an ender eye.
     */
    public ItemStack getCustomItem(String customItem) {
        List<Recipe> recipes = Bukkit.getRecipesFor(new ItemStack(Material.ENDER_EYE));
        for(Recipe recipe : recipes) {
            String recipeName = recipe.getResult().getItemMeta().getDisplayName();
            // Prints every candidate result to the console while searching, including the ones
            // that don't match.
            plugin.getServer().getConsoleSender().sendMessage(recipe.getResult().toString());
            if (recipeName.equals(customItem)) {
                return recipe.getResult();
            }
        }
        return null;
    }

    /**
     * The result is always one item of the configured rune material, marked as "StrangeRune". The
     * shape comes from configuration when the custom-recipe flag is on, and is the built-in one
     * otherwise.
     */
    public final Recipe StrangeRune() {
        final NamespacedKey strange_rune ;
        final ShapedRecipe recipe ;
        ItemStack item;

        item= new ItemStack(plugin.conf.ATR_RuneMaterial);
        plugin.stRune.StrangeRuneSetMeta(item,"StrangeRune") ;

        strange_rune = new NamespacedKey(plugin, "strange_rune");
        recipe = new ShapedRecipe(strange_rune, item);
        if(plugin.conf.ATR_StrangeRuneCustomRecipe) {
            try {
                final List<String> shapeLst = plugin.conf.ATR_StrangeRuneRecipeShape;
                // The configured rows become the grid rows, and each single character in them must
                // be mapped in the ingredients map.
                String[] customShape = shapeLst.toArray(new String[0]);

                recipe.shape(customShape);
                final Map<Character, String> ingredients = plugin.conf.ATR_StrangeRuneRecipeIngredients;
                for (Map.Entry<Character, String> ingredient : ingredients.entrySet()) {
                    // Material.valueOf throws IllegalArgumentException for a name that isn't a
                    // Material constant. That exception, like one from an invalid shape or an
                    // unmapped key, is caught below.
                    recipe.setIngredient(ingredient.getKey(), Material.valueOf(ingredient.getValue()));
                }
            }  catch (Exception e){
                plugin.getServer().getConsoleSender().sendMessage(ChatColor.RED + "[ERROR][TeleCraft] Invalid custom recipe, set recipe to default");

                // The default is a one-column, two-row shape: the rune material on top of an ender
                // eye. Being one column wide, it can be placed in any column of the crafting grid.
                recipe.shape("E","Y");
                recipe.setIngredient('E' , plugin.conf.ATR_RuneMaterial);
                recipe.setIngredient('Y' , Material.ENDER_EYE);
            }
        } else {
            recipe.shape("E","Y");
            recipe.setIngredient('E' , plugin.conf.ATR_RuneMaterial);
            recipe.setIngredient('Y' , Material.ENDER_EYE);

        }
        // StrangeRune, StrangeRuneCopy and WippedRune share this group, so their results are
        // grouped together in the recipe book.
        recipe.setGroup("strange_rune");

        return recipe ;
    }

    /**
     * Any two pieces of the configured rune material, in any grid positions, give one rune marked
     * "CopiedStrangeRune". StrangeRune's result is that same material, so two runes also match
     * this recipe.
     */
    public final Recipe StrangeRuneCopy(){
        final NamespacedKey strange_rune ;
        final ShapelessRecipe recipe ;
        ItemStack item;

        item= new ItemStack(plugin.conf.ATR_RuneMaterial);
        plugin.stRune.StrangeRuneSetMeta(item,"CopiedStrangeRune");

        strange_rune = new NamespacedKey(plugin, "strange_rune_copy");
        recipe = new ShapelessRecipe(strange_rune, item);
        recipe.addIngredient(plugin.conf.ATR_RuneMaterial);
        recipe.addIngredient(plugin.conf.ATR_RuneMaterial);
        recipe.setGroup("strange_rune");
        return recipe ;
    }

    private final Recipe SpawnRune() {
        final NamespacedKey spawn_rune ;
        final ShapedRecipe recipe ;
        ItemStack item;

        // The rune meta is applied first. The display name set just after replaces whatever name
        // that helper gave.
        item= new ItemStack(plugin.conf.ATR_RuneMaterial);
        plugin.stRune.StrangeRuneSetMeta(item,"SpawnRune");

        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', plugin.conf.NAME_SpawnRune));
        item.setItemMeta(meta);

        spawn_rune = new NamespacedKey(plugin, "spawn_rune");
        recipe = new ShapedRecipe(spawn_rune, item);
        recipe.shape("E","Y");
        recipe.setIngredient('E' , plugin.conf.ATR_RuneMaterial);
        recipe.setIngredient('Y' , Material.COMPASS);
        return recipe ;
    }

    /**
     * The rune material above a bone gives a rune marked "DeathRune" and named from configuration.
     * RuneRecipe only registers it while ATR_EnableDeathRune is on.
     */
    private final Recipe DeathRune() {
        final NamespacedKey death_rune ;
        final ShapedRecipe recipe ;
        ItemStack item;

        item= new ItemStack(plugin.conf.ATR_RuneMaterial);
        plugin.stRune.StrangeRuneSetMeta(item,"DeathRune");

        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', plugin.conf.NAME_DeathRune));
        item.setItemMeta(meta);

        death_rune = new NamespacedKey(plugin, "death_rune");
        recipe = new ShapedRecipe(death_rune, item);
        recipe.shape("E","Y");
        recipe.setIngredient('E' , plugin.conf.ATR_RuneMaterial);
        recipe.setIngredient('Y' , Material.BONE);
        return recipe ;
    }

    private final Recipe VoodooRune() {
        final NamespacedKey voodoo_rune ;
        final ShapedRecipe recipe ;
        ItemStack item;

        // Unlike the other runes, the result is a totem of undying rather than the rune material.
        // The recipe consumes one rune and one totem and returns one marked totem.
        item= new ItemStack(Material.TOTEM_OF_UNDYING);
        plugin.stRune.StrangeRuneSetMeta(item,"VoodooRune");

        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', plugin.conf.NAME_VoodooRune));
        item.setItemMeta(meta);

        voodoo_rune = new NamespacedKey(plugin, "voodoo_rune");
        recipe = new ShapedRecipe(voodoo_rune, item);
        recipe.shape("E","Y");
        recipe.setIngredient('E' , plugin.conf.ATR_RuneMaterial);
        recipe.setIngredient('Y' , Material.TOTEM_OF_UNDYING);
        return recipe ;
    }

    /**
     * The rune material above a chest gives one rune marked "ChestRune". The amount of 1 here is
     * the same as the default used by the other methods.
     */
    private final Recipe ChestRune() {
        final NamespacedKey chest_rune ;
        final ShapedRecipe recipe ;
        ItemStack item;

        item= new ItemStack(plugin.conf.ATR_RuneMaterial,1);
        plugin.stRune.StrangeRuneSetMeta(item,"ChestRune");

        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', plugin.conf.NAME_ChestRune));
        item.setItemMeta(meta);

        chest_rune = new NamespacedKey(plugin, "chest_rune");
        recipe = new ShapedRecipe(chest_rune, item);
        recipe.shape("E","Y");
        recipe.setIngredient('E' , plugin.conf.ATR_RuneMaterial);
        recipe.setIngredient('Y' , Material.CHEST);
        return recipe ;
    }

    /**
     * The configured rune in the centre, surrounded by eight pieces of
     * ATR_StrangeBlockCraftMaterial, gives one block of ATR_StrangeBlockMaterial. Its meta comes
     * from the block helper rather than the rune helper.
     */
    public final Recipe StrangeBlock() {
        final NamespacedKey strange_bloc ;
        final ShapedRecipe recipe ;
        final ItemStack item;
        item= new ItemStack(plugin.conf.ATR_StrangeBlockMaterial);
        plugin.stBlock.StrangeBlockSetMeta(item);


        strange_bloc = new NamespacedKey(plugin, "strange_block");
        recipe = new ShapedRecipe(strange_bloc, item);
        recipe.shape("OOO","OEO","OOO");
        recipe.setIngredient('E' , plugin.conf.ATR_RuneMaterial);
        recipe.setIngredient('O' , plugin.conf.ATR_StrangeBlockCraftMaterial);

        return recipe ;
    }

    /**
     * A rune surrounded by eight soul sand gives a rune marked "WipedStrangeRune". Its key,
     * strange_rune_forget, is the one removed and re-added on registration.
     */
    public final Recipe WippedRune() {
        final NamespacedKey strange_rune_forget ;
        final ShapedRecipe recipe ;
        ItemStack item;

        item= new ItemStack(plugin.conf.ATR_RuneMaterial);
        plugin.stRune.StrangeRuneSetMeta(item,"WipedStrangeRune");

        strange_rune_forget = new NamespacedKey(plugin, "strange_rune_forget");
        recipe = new ShapedRecipe(strange_rune_forget, item);
        recipe.shape("OOO","OEO","OOO");
        recipe.setIngredient('E' , plugin.conf.ATR_RuneMaterial);
        recipe.setIngredient('O' , Material.SOUL_SAND);

        return recipe ;
    }

    /**
     * One piece of rune material placed anywhere in the grid gives nine ghast tears marked
     * "pieceOfRune". The amount is set in the constructor, so all nine share the same meta.
     */
    private final Recipe pieceOfRune() {
        final NamespacedKey piece_Of_Rune ;
        final ShapedRecipe recipe ;
        ItemStack item;

        item= new ItemStack(Material.GHAST_TEAR,9);
        plugin.stRune.StrangeRuneSetMeta(item,"pieceOfRune");

        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', plugin.conf.NAME_PieceOfRune));
        item.setItemMeta(meta);

        piece_Of_Rune = new NamespacedKey(plugin, "piece_Of_Rune");
        recipe = new ShapedRecipe(piece_Of_Rune, item);
        recipe.shape("E");
        recipe.setIngredient('E' , plugin.conf.ATR_RuneMaterial);
        return recipe ;
    }

    /**
     * Eight arrows around a lingering potion give eight tipped arrows marked "StrangeArrow". The
     * ingredient is matched by material only, so any lingering potion is accepted.
     */
    private final Recipe StrangeArrow() {
        final NamespacedKey strange_arrow ;
        final ShapedRecipe recipe ;
        ItemStack item;

        item= new ItemStack(Material.TIPPED_ARROW);
        plugin.stRune.StrangeRuneSetMeta(item,"StrangeArrow");

        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', plugin.conf.NAME_StrangeArrow));
        item.setItemMeta(meta);
        // The amount is raised after the meta is set and doesn't affect the meta.
        item.setAmount(8);

        strange_arrow = new NamespacedKey(plugin, "strange_arrow");
        recipe = new ShapedRecipe(strange_arrow, item);
        recipe.shape("AAA","APA","AAA");
        recipe.setIngredient('P' , Material.LINGERING_POTION);
        recipe.setIngredient('A' , Material.ARROW);

        return recipe ;
    }

    /**
     * An emerald above a bed of any colour gives an emerald marked "sleepRune". Unlike most runes
     * here, it uses neither the configured rune material nor an ender eye.
     */
    private final Recipe BedRune() {
        final NamespacedKey sleep_rune;
        final ShapedRecipe recipe;
        ItemStack item;

        item = new ItemStack(Material.EMERALD);
        plugin.stRune.StrangeRuneSetMeta(item, "sleepRune");

        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', plugin.conf.NAME_BedRune));
        item.setItemMeta(meta);

        sleep_rune = new NamespacedKey(plugin, "sleep_rune");
        recipe = new ShapedRecipe(sleep_rune, item);
        recipe.shape("E", "Y");
        recipe.setIngredient('E', Material.EMERALD);

        // any bed colour is accepted as the second ingredient
        final RecipeChoice beds = new RecipeChoice.MaterialChoice(
                Arrays.asList(Material.BLACK_BED,
                        Material.BLUE_BED,
                        Material.BROWN_BED,
                        Material.CYAN_BED,
                        Material.GRAY_BED,
                        Material.GREEN_BED,
                        Material.LIGHT_BLUE_BED,
                        Material.LIGHT_GRAY_BED,
                        Material.LIME_BED,
                        Material.MAGENTA_BED,
                        Material.ORANGE_BED,
                        Material.PINK_BED,
                        Material.PURPLE_BED,
                        Material.RED_BED,
                        Material.WHITE_BED,
                        Material.YELLOW_BED));
        // A MaterialChoice matches if the grid slot holds any one of the listed materials.
        recipe.setIngredient('Y', beds);

        return recipe;
    }

    // ignite = true: only the recipes enabled in the configuration; false: every recipe of the plugin
    private List<Recipe> RuneRecipe(boolean ignite) {
        // Every call builds new recipe objects. StrangeRune is rebuilt each time, so its
        // configuration is parsed again, and its error message is printed again on each call.
        List<Recipe> RuneRecipe = new ArrayList<Recipe>();
        // These six are always included. Counted with the five optional ones, a false argument
        // gives exactly eleven recipes.
        RuneRecipe.add(StrangeRune());
        RuneRecipe.add(SpawnRune());

        RuneRecipe.add(StrangeRuneCopy());
        RuneRecipe.add(StrangeBlock());
        RuneRecipe.add(WippedRune());
        RuneRecipe.add(StrangeArrow());

        // Each optional recipe is added only while its flag is on. ATR_EnablePotions controls the
        // piece-of-rune recipe.
        if(ignite) {
            if (plugin.conf.ATR_EnableDeathRune) { RuneRecipe.add(DeathRune()); }
            if (plugin.conf.ATR_EnableChestRune) { RuneRecipe.add(ChestRune()); }
            if (plugin.conf.ATR_EnableVoodooRune) { RuneRecipe.add(VoodooRune()); }
            if (plugin.conf.ATR_EnablePotions) { RuneRecipe.add(pieceOfRune()); }
            if (plugin.conf.ATR_EnableBedRune) { RuneRecipe.add(BedRune()); }
        }
        // With false, all five optional recipes are included whatever the flags say. Removal uses
        // this list, so recipes registered before a flag was switched off are still found and
        // removed.
        if (!ignite) {
            RuneRecipe.add(DeathRune());
            RuneRecipe.add(ChestRune());
            RuneRecipe.add(VoodooRune());
            RuneRecipe.add(pieceOfRune());
            RuneRecipe.add(BedRune());
        }
        return RuneRecipe ;
    }

    /**
     * The order matters. Removing first keeps the plugin's own recipes from a previous run from
     * being reported as clashes with themselves. Checking before adding keeps the new recipes from
     * matching themselves. The boolean results of the checks are ignored, so a clash only produces
     * warnings and the recipe is still added.
     */
    public void registerRecipes() {


        for (Recipe recipe : RuneRecipe(false)) {
            if (recipe instanceof ShapedRecipe) {
                removeShapedRecipe(recipe);
            } else {
                removeShapelessRecipe(recipe);
            }
        }

        // warn about conflicts with existing recipes before registering
        for (Recipe recipe : RuneRecipe(true)) {
            if (recipe instanceof ShapedRecipe) {
                checkShapedRecipe(recipe);
            } else {
                checkShapelessRecipe(recipe);
            }
        }

        for (Recipe recipe : RuneRecipe(true)) {
            // Bukkit's addRecipe returns false rather than throwing when a key is already taken.
            // That can't happen for these keys because they were removed above.
            plugin.getServer().addRecipe(recipe);
        }
    }

    /**
     * Removes all eleven plugin recipes and registers nothing. The crafts stay unavailable until
     * registerRecipes runs again.
     */
    public void reloadRecipes(CommandSender sender) {
        for (Recipe recipe : RuneRecipe(false)) {
            if (recipe instanceof ShapedRecipe) {
                removeShapedRecipe(recipe);
            } else {
                removeShapelessRecipe(recipe);
            }
        }
    }

    /**
     * Scans every server recipe and keeps going after a match, so each clash is reported. Returns
     * false if at least one clash was found.
     */
    private boolean checkShapedRecipe(Recipe inputRecipe) {
        Iterator<Recipe> it = plugin.getServer().recipeIterator();
        ShapedRecipe customRecipe = (ShapedRecipe) inputRecipe;
        Boolean checkRecipe = true;
        while (it.hasNext()) {
            Recipe itRecipe = it.next();
            if (itRecipe instanceof ShapedRecipe) {
                ShapedRecipe curRecipe = (ShapedRecipe) itRecipe;
                // Map equality needs the same shape letters mapped to equal items. For example,
                // the default StrangeRune map {E=rune material, Y=ender eye} only matches another
                // shaped recipe that uses those exact letters and items.
                if (curRecipe.getIngredientMap().equals(customRecipe.getIngredientMap())) {
                    // Server.broadcast with a second argument sends the message only to those
                    // holding that permission. The console gets a separate copy below.
                    plugin.getServer().broadcast(ChatColor.RED + "[WARING][TeleCraft]" +
                            ChatColor.WHITE + " Recipe " + customRecipe.getKey() +
                            " overwrite existing recipe : " + curRecipe.getKey() +
                            " please change in configuration " +
                            "ATR_RuneMaterial" + " !", "BROADCAST_CHANNEL_ADMINISTRATIVE");
                    plugin.getServer().getConsoleSender().sendMessage(ChatColor.RED + "[ERROR][TeleCraft] Recipe " + customRecipe.getKey() +
                            " overwrite existing recipe : " + curRecipe.getKey() +
                            " please change in configuration " +
                            "ATR_RuneMaterial" + " !");
                    checkRecipe = false;
                }
            } else if (itRecipe instanceof ShapelessRecipe) {

                ShapelessRecipe curRecipe = (ShapelessRecipe) itRecipe;
                List<ItemStack> ingList = curRecipe.getIngredientList();
                // The shaped recipe's ingredient values are flattened into a list to compare with
                // the shapeless list. List equality depends on order and counts, so the same items
                // in a different order don't match.
                List<ItemStack> ingList2 = customRecipe.getIngredientMap().values().stream().collect(Collectors.toList());
                if (ingList.equals(ingList2)) {
                    plugin.getServer().broadcast(ChatColor.RED + "[WARING][TeleCraft]" +
                            ChatColor.WHITE + " Recipe " + customRecipe.getKey() +
                            " overwrite existing recipe : " + curRecipe.getKey() +
                            " please change in configuration " +
                            "ATR_RuneMaterial" + " !", "BROADCAST_CHANNEL_ADMINISTRATIVE");
                    plugin.getServer().getConsoleSender().sendMessage(ChatColor.RED + "[ERROR][TeleCraft] Recipe " + customRecipe.getKey() +
                            " overwrite existing recipe : " + curRecipe.getKey() +
                            " please change in configuration " +
                            "ATR_RuneMaterial" + " !");
                    checkRecipe = false;
                }
            }
        }
        return checkRecipe;
    }
    /**
     * Mirror of checkShapedRecipe for a shapeless plugin recipe. Shapeless recipes are compared
     * list to list, and shaped ones are flattened from their ingredient map.
     */
    private boolean checkShapelessRecipe(Recipe inputRecipe) {
        Iterator<Recipe> it = plugin.getServer().recipeIterator();
        ShapelessRecipe customRecipe =  (ShapelessRecipe) inputRecipe;
        Boolean checkRecipe = true ;
        while (it.hasNext()){
            Recipe itRecipe = it.next();
            if (itRecipe instanceof ShapelessRecipe) {
                ShapelessRecipe curRecipe = (ShapelessRecipe) itRecipe;
                // Both lists must hold equal items in the same order, so two recipes with the same
                // ingredients listed differently are not reported.
                if (curRecipe.getIngredientList().equals(customRecipe.getIngredientList())){
                    plugin.getServer().broadcast(ChatColor.RED + "[WARING][TeleCraft]" +
                            ChatColor.WHITE + " Recipe " + customRecipe.getKey() +
                            " overwrite existing recipe : " + curRecipe.getKey()+
                            " please change in configuration " +
                            "ATR_RuneMaterial" + " !" , "BROADCAST_CHANNEL_ADMINISTRATIVE"
                            );
                    plugin.getServer().getConsoleSender().sendMessage(ChatColor.RED + "[ERROR][TeleCraft] Recipe " + customRecipe.getKey()  +
                            " overwrite existing recipe : " + curRecipe.getKey()+
                            " please change in configuration " +
                            "ATR_RuneMaterial" + " !"
                    );
                    checkRecipe = false;
                }
            }
            else if (itRecipe instanceof ShapedRecipe) {
                ShapedRecipe curRecipe = (ShapedRecipe) itRecipe;
                List<ItemStack> ingList = curRecipe.getIngredientMap().values().stream().collect(Collectors.toList());
                List<ItemStack> ingList2= customRecipe.getIngredientList();
                if (ingList.equals(ingList2)) {
                    plugin.getServer().broadcast(ChatColor.RED + "[WARING][TeleCraft]" +
                            ChatColor.WHITE + " Recipe " + customRecipe.getKey() +
                            " overwrite existing recipe : " + curRecipe.getKey() +
                            " please change in configuration " +
                            "ATR_RuneMaterial" + " !", "BROADCAST_CHANNEL_ADMINISTRATIVE");
                    plugin.getServer().getConsoleSender().sendMessage(ChatColor.RED + "[ERROR][TeleCraft] Recipe " + customRecipe.getKey() +
                            " overwrite existing recipe : " + curRecipe.getKey() +
                            " please change in configuration " +
                            "ATR_RuneMaterial" + " !");
                    checkRecipe = false;
                }
            }
        }
        return checkRecipe ;
    }

    /**
     * Removing through the server's recipe iterator removes the recipe from the server itself.
     * Only shaped recipes with an equal key are removed, and a shapeless recipe with that key is
     * left in place.
     */
    private void removeShapedRecipe(Recipe inputRecipe) {
        Iterator<Recipe> it = plugin.getServer().recipeIterator();
        ShapedRecipe customRecipe =  (ShapedRecipe) inputRecipe;
        while (it.hasNext()){
            Recipe itRecipe = it.next();
            if (itRecipe instanceof ShapedRecipe) {
                // The match is by namespaced key alone, so a recipe under this key is removed even
                // if its shape or ingredients have changed in configuration since it was added.
                if (((ShapedRecipe) itRecipe).getKey().equals(customRecipe.getKey())) {
                            it.remove();
                }
            }
        }
    }

    /**
     * Same as removeShapedRecipe, restricted to shapeless recipes. For this class that means only
     * the strange_rune_copy key.
     */
    private void removeShapelessRecipe(Recipe inputRecipe) {
        Iterator<Recipe> it = plugin.getServer().recipeIterator();
        ShapelessRecipe customRecipe =  (ShapelessRecipe) inputRecipe;
        while (it.hasNext()){
            Recipe itRecipe = it.next();
            if (itRecipe instanceof ShapelessRecipe) {
                if (((ShapelessRecipe) itRecipe).getKey().equals(customRecipe.getKey())) {
                    it.remove();
                }
            }
        }
    }


}
