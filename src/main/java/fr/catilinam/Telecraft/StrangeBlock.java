/*
 * Manages strange blocks: a block of the configured material with a frozen rune item floating at
 * its top centre, plus the teleport that starts when a player activates one. A block and its rune
 * are paired only by position: every lookup searches a 0.1 box around the block corner shifted by
 * (0.5, 1, 0.5), and IsStrangeBlocItem reverses that offset. spawnStrangeblocItem creates the
 * rune, DestroyBlocEvent turns it back into a portable rune, and Lockmode toggles its power,
 * colour and voodoo link. RuneBlocEvent starts a teleport and BlockTeleportEvent finishes it 80
 * ticks later. They share state through the player's isWaiting and runeid tags and the rune
 * entity's powered tag.
 */
package main.java.fr.catilinam.Telecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.AreaEffectCloud;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

public class StrangeBlock {

    /**
     * Gives access to config (conf), tag keys (stMetas), helpers (stU), the backup service and the
     * scheduler that every method here relies on.
     */
    Telecraft plugin;
    public StrangeBlock(Telecraft instance) {
        plugin = instance;
    }

    /**
     * Marks the stack in place as a strange-bloc item: a hidden enchantment for the glint,
     * isStrangeRune 1 and hasMemory 3. Memory 3 is the value the lookups below test for when
     * finding the rune on a block. The meta is written back at the end because getItemMeta hands
     * out a copy.
     */
    public void  StrangeBlockSetMeta(ItemStack strangeblock){
        strangeblock.addUnsafeEnchantment(Enchantment.DURABILITY, 1);
        ItemMeta meta = strangeblock.getItemMeta();
        meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', plugin.conf.NAME_StrangeBloc));
        meta.getPersistentDataContainer().set(plugin.stMetas.isStrangeRune, PersistentDataType.INTEGER, 1);
        meta.getPersistentDataContainer().set(plugin.stMetas.hasMemory, PersistentDataType.INTEGER, 3);
        meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        if(plugin.conf.ATR_EnableCustomModel) {
            meta.setCustomModelData(plugin.conf.ATR_CustomModelID);
        }
        strangeblock.setItemMeta(meta);
    }

    /**
     * Checks whether a dropped item is a block's rune by undoing the spawn offset. For example, an
     * item at (10.5, 65, -3.5) maps back to (10, 64, -4), and that block must have the strange
     * block material. getLocation returns a fresh Location, so shifting it does not move the item.
     */
    public Boolean IsStrangeBlocItem(Item item){
        Boolean isStBlock = false;
        ItemStack itemStack = item.getItemStack();
        if (itemStack.getType() == plugin.conf.ATR_RuneMaterial && plugin.stU.RuneHaveMemory(itemStack) == 3 ){
            Location BlockLoc = item.getLocation();
            BlockLoc.setY(BlockLoc.getY() - 1);
            BlockLoc.setX(BlockLoc.getX() - 0.5);
            BlockLoc.setZ(BlockLoc.getZ() - 0.5);
            if (BlockLoc.getWorld().getBlockAt(BlockLoc).getType() == plugin.conf.ATR_StrangeBlockMaterial){
                isStBlock = true;
            }
        }
        return isStBlock;
    }

    /**
     * Returns true if the block has the strange block material and at least one item within 0.1 of
     * its top centre is of the rune material with memory 3. A block at (10, 64, -4) is probed at
     * (10.5, 65, -3.5).
     */
    public Boolean IsStrangeBloc(Block block){
        Boolean blocIsStrangeBloc = false;
        if(block.getType() == plugin.conf.ATR_StrangeBlockMaterial) {
            Location bloclocation = block.getLocation();
            bloclocation.setY(bloclocation.getY() + 1);
            bloclocation.setX(bloclocation.getX() + 0.5);
            bloclocation.setZ(bloclocation.getZ() + 0.5);
            World curWorld = bloclocation.getWorld();
            Collection<Entity> entities = curWorld.getNearbyEntities(bloclocation, 0.1, 0.1, 0.1);
            for(Entity entity : entities) {
                if (entity instanceof Item) {
                    Item item = (Item) entity;
                    Integer itemMemory = plugin.stU.RuneHaveMemory(item.getItemStack());
                    if (itemMemory == 3 && item.getItemStack().getType() == plugin.conf.ATR_RuneMaterial){
                        blocIsStrangeBloc = true;
                    }
                }
            }
        }
        return blocIsStrangeBloc;
    }

    /**
     * Places a new rune on the block for the given player, reusing the given item's meta. The
     * block above is set to air so the rune has a free space. Old memory-3 items at that spot are
     * removed first, so at most one rune is left there. The method then copies the meta onto a
     * fresh single-item stack, drops it as a frozen display item and optionally backs it up.
     */
    public void spawnStrangeblocItem(Block block, ItemStack item, String playerUUID, boolean backup){
        Location locateblock = block.getLocation();
        block.getRelative(BlockFace.UP).setType(Material.AIR);
        locateblock.setY(locateblock.getY() + 1);
        locateblock.setX(locateblock.getX() + 0.5);
        locateblock.setZ(locateblock.getZ() + 0.5);
        Collection<Entity> entities = locateblock.getWorld().getNearbyEntities(locateblock, 0.1, 0.1, 0.1);
        for(Entity entity : entities) {
            if (entity instanceof Item) {
                Item itemold = (Item) entity;
                if(plugin.stU.RuneHaveMemory(itemold.getItemStack()) == 3){
                    itemold.remove();
                }
            }
        }
        ItemMeta itemMeta = item.getItemMeta();
        // The placing player becomes both owner and the only allowed UUID. Lockmode and
        // RuneBlocEvent compare the owner tag against the acting player.
        itemMeta.getPersistentDataContainer().set(plugin.stMetas.owner, PersistentDataType.STRING, playerUUID);
        itemMeta.getPersistentDataContainer().set(plugin.stMetas.allowed, PersistentDataType.STRING, playerUUID);

        ItemStack rune = new ItemStack(plugin.conf.ATR_RuneMaterial, 1);
        // Each placement stores a fresh value from genUUID as the localized name.
        itemMeta.setLocalizedName(plugin.stU.genUUID());
        // A meta still carrying the block item's name is renamed to the rune name. Custom names
        // are left unchanged.
        if (itemMeta.getDisplayName().equals(ChatColor.translateAlternateColorCodes('&', plugin.conf.NAME_StrangeBloc))) {
            itemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', plugin.conf.NAME_StrangeRune));
        }
        List<String> lore = new ArrayList<>();
        lore.add("LINKED RUNE");
        lore.add("this rune need be reset with souldsand");
        lore.add("or to be placed on original bloc at :");
        // The block's integer coordinates go into the lore, so a player can find the block this
        // rune belongs to.
        lore.add("X: " + (int) Math.round(block.getLocation().getX()) + " Y: " + (int) Math.round(block.getLocation().getY()) + " Z: " + (int) Math.round(block.getLocation().getZ()));
        itemMeta.setLore(lore);
        rune.setItemMeta(itemMeta);
        // The meta is also kept as in-memory block metadata under "StrangeBloc". A
        // FixedMetadataValue is not persisted across a server restart.
        block.setMetadata("StrangeBloc", new FixedMetadataValue(plugin, itemMeta));
        Item i = locateblock.getWorld().dropItem(locateblock, rune);
        // The dropped rune is pinned in place: no gravity, zero velocity, a maximal pickup delay
        // so players cannot collect it, invulnerable, and glowing, which marks it as powered.
        i.setGravity(false);
        i.setVelocity(new Vector(0, 0, 0));
        i.setPickupDelay(Integer.MAX_VALUE);
        i.setInvulnerable(true);
        i.setGlowing(true);
        i.setMetadata("no_pickup", new FixedMetadataValue(plugin, "Telecraft_StrangeBloc"));
        // Only runes with a custom name show a floating name tag. Runes with the default strange
        // or spawn rune names stay unlabeled.
        if(itemMeta.getDisplayName().equals(ChatColor.translateAlternateColorCodes('&', plugin.conf.NAME_StrangeRune)) == false && itemMeta.getDisplayName().equals(ChatColor.translateAlternateColorCodes('&', plugin.conf.NAME_SpawnRune)) == false){
            i.setCustomName(itemMeta.getDisplayName());
            i.setCustomNameVisible(true);
        }
        locateblock.getWorld().spawnParticle(Particle.ENCHANTMENT_TABLE, locateblock, 200);
        block.getWorld().playSound(locateblock, Sound.BLOCK_BEACON_ACTIVATE, plugin.conf.ATR_StSoundVolume, 0);
        if (backup) {
            // The backup runs off the main thread, and the spawned Item entity is passed to it.
            plugin.getServer().getScheduler().runTaskAsynchronously(plugin, () -> plugin.backupRunes.DoBackup(i));
        }
    }

    /**
     * Returns the last item within 0.1 of the block's top centre whose memory is 3, or null if the
     * block has another material or no such item is found. Unlike IsStrangeBloc it does not check
     * the item's material. Callers cast the result to Item.
     */
    public Entity StrangeBlocItem(Block block){
        Entity rune = null;
        if(block.getType() == plugin.conf.ATR_StrangeBlockMaterial) {
            Location bloclocation = block.getLocation();
            bloclocation.setY(bloclocation.getY() + 1);
            bloclocation.setX(bloclocation.getX() + 0.5);
            bloclocation.setZ(bloclocation.getZ() + 0.5);
            World curWorld = bloclocation.getWorld();
            Collection<Entity> entities = curWorld.getNearbyEntities(bloclocation, 0.1, 0.1, 0.1);
            for(Entity entity : entities) {
                if (entity instanceof Item) {
                    Item item = (Item) entity;
                    if (plugin.stU.RuneHaveMemory(item.getItemStack()) == 3){
                        rune = item;
                    }
                }
            }
        }
        return rune;
    }

    /**
     * Sneaking with the break permission turns the rune back into a portable rune with memory 2
     * (a blank one with memory 1 if it carries no place) and drops the craft materials in place
     * of the block's normal drop. Any other break of a strange block with a rune is cancelled.
     */
    public void DestroyBlocEvent(BlockBreakEvent e){
        // The rune is searched at the same top-centre offset. The decision below is made for each
        // memory-3 item found there.
        Block block = e.getBlock();
        Player player = e.getPlayer();
        if(block.getType() == plugin.conf.ATR_StrangeBlockMaterial) {
            Location bloclocation = block.getLocation();
            bloclocation.setY(bloclocation.getY() + 1);
            bloclocation.setX(bloclocation.getX() + 0.5);
            bloclocation.setZ(bloclocation.getZ() + 0.5);
            World curWorld = bloclocation.getWorld();
            Collection<Entity> entities = curWorld.getNearbyEntities(bloclocation, 0.1, 0.1, 0.1);
            for(Entity entity : entities) {
                if (entity instanceof Item) {
                    Item item = (Item) entity;
                    ItemStack itemstack = item.getItemStack();
                    if (plugin.stU.RuneHaveMemory(itemstack) == 3) {
                        // Sneaking plus the break permission leads to the conversion. Without
                        // either, the player gets the no-permission message and the whole break is
                        // cancelled, so the block and rune survive.
                        if (player.isSneaking() && player.hasPermission("telecraft.player.block.break")) {
                            // When isBreakable rejects the player, none of the branches below runs
                            // and the event is not modified.
                            if (plugin.stU.isBreakable(block, player)) {
                                ItemMeta oldmeta = itemstack.getItemMeta();
                                PersistentDataContainer container = oldmeta.getPersistentDataContainer();
                                // The coordinates and world are read from the rune and are null
                                // when it carries no place; it then comes back as a blank rune.
                                Double setX = container.get(plugin.stMetas.coordsX, PersistentDataType.DOUBLE);
                                Double setY = container.get(plugin.stMetas.coordsY, PersistentDataType.DOUBLE);
                                Double setZ = container.get(plugin.stMetas.coordsZ, PersistentDataType.DOUBLE);
                                String setWorld = container.get(plugin.stMetas.coordworld, PersistentDataType.STRING);
                                // The portable rune is built from scratch. Only coordinates,
                                // world, isStrangeRune, memory, name and model data carry over.
                                // Owner, allowed, runeid, linked and powered are dropped.
                                ItemStack newrune = new ItemStack(plugin.conf.ATR_RuneMaterial);
                                newrune.addUnsafeEnchantment(Enchantment.DURABILITY, 1);
                                ItemMeta newmeta = newrune.getItemMeta();
                                List<String> lore = new ArrayList<>();
                                // Coordinates are copied as a group, gated on X alone. The lore
                                // shows the memory label, the world name and the rounded position,
                                // e.g. 10.5, 64.0, -3.7 becomes X: 11 Y: 64 Z: -4.
                                if (setX != null) {
                                    lore.add(ChatColor.translateAlternateColorCodes('&', plugin.conf.NAME_Runememorylord));
                                    lore.add(setWorld);
                                    lore.add("X: " + (int) Math.round(setX) + " Y: " + (int) Math.round(setY) + " Z: " + (int) Math.round(setZ));
                                    newmeta.setLore(lore);
                                    newmeta.getPersistentDataContainer().set(plugin.stMetas.coordsX, PersistentDataType.DOUBLE, setX);
                                    newmeta.getPersistentDataContainer().set(plugin.stMetas.coordsY, PersistentDataType.DOUBLE, setY);
                                    newmeta.getPersistentDataContainer().set(plugin.stMetas.coordsZ, PersistentDataType.DOUBLE, setZ);
                                    newmeta.getPersistentDataContainer().set(plugin.stMetas.coordworld, PersistentDataType.STRING, setWorld);
                                }
                                newmeta.getPersistentDataContainer().set(plugin.stMetas.isStrangeRune, PersistentDataType.INTEGER, 1);
                                // Memory 2 marks the rune as a portable rune, the same value
                                // RuneBlocEvent checks for in the player's hand; memory 1 is a blank rune.
                                newmeta.getPersistentDataContainer().set(plugin.stMetas.hasMemory, PersistentDataType.INTEGER, setX != null ? 2 : 1);
                                // The block item's name maps back to the generic rune name. Any
                                // other name, including a voodoo suffix, is kept as is.
                                if (oldmeta.getDisplayName().equals(ChatColor.translateAlternateColorCodes('&', plugin.conf.NAME_StrangeBloc))) {
                                    newmeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', plugin.conf.NAME_StrangeRune));
                                } else {
                                    newmeta.setDisplayName(oldmeta.getDisplayName());
                                }
                                newmeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
                                if(plugin.conf.ATR_EnableCustomModel) {
                                    newmeta.setCustomModelData(plugin.conf.ATR_CustomModelID);
                                }
                                newrune.setItemMeta(newmeta);
                                // The floating rune is removed before the replacement is dropped,
                                // so the rune is not duplicated.
                                entity.remove();
                                Item i = curWorld.dropItem(bloclocation, newrune);
                                // The craft material is dropped in the configured amount in place
                                // of the block's own drop.
                                curWorld.dropItem(bloclocation, new ItemStack(plugin.conf.ATR_StrangeBlockCraftMaterial, plugin.conf.ATR_StrangeBlocDropAmount));
                                i.removeMetadata("no_pickup", plugin);
                                // This suppresses only the vanilla block drops. The block still
                                // breaks.
                                e.setDropItems(false);
                            }
                        } else {
                            player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.conf.MSG_NoPerms));
                            e.setCancelled(true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Toggles a rune's power state, available only to the player stored as owner. A held voodoo
     * rune can also link or unlink an entity. The power flag is kept on the Item entity's own data
     * container, not in the stack's meta.
     */
    public void Lockmode(Block bloc, Player p){
        if (bloc.getType() == plugin.conf.ATR_StrangeBlockMaterial && IsStrangeBloc(bloc)) {
            Item rune = (Item) StrangeBlocItem(bloc);
            ItemMeta runemeta = rune.getItemStack().getItemMeta();
            PersistentDataContainer container = runemeta.getPersistentDataContainer();
            String StoredplayerUUID = container.get(plugin.stMetas.owner, PersistentDataType.STRING);
            String playerUUID = p.getUniqueId().toString();
            if (playerUUID.equals(StoredplayerUUID)){
                int powerstate = 1;
                // A missing powered tag counts as 1 and is stored as 1. The toggle below then
                // switches it off on this first use.
                if (rune.getPersistentDataContainer().has(plugin.stMetas.powered, PersistentDataType.INTEGER)){
                    powerstate = rune.getPersistentDataContainer().get(plugin.stMetas.powered, PersistentDataType.INTEGER);
                } else {
                    rune.getPersistentDataContainer().set(plugin.stMetas.powered, PersistentDataType.INTEGER, 1);
                }
                // Switching off hides the glow and name tag. RuneBlocEvent then refuses anyone but
                // the owner or a bypass holder.
                if(powerstate == 1) {
                    rune.getPersistentDataContainer().set(plugin.stMetas.powered, PersistentDataType.INTEGER, 0);
                    rune.setGlowing(false);
                    rune.setCustomNameVisible(false);
                    rune.getLocation().getWorld().playSound(rune.getLocation(), Sound.ENTITY_CHICKEN_EGG, plugin.conf.ATR_StSoundVolume, 0);
                } else {
                    rune.getLocation().getWorld().playSound(rune.getLocation(), Sound.ENTITY_CHICKEN_EGG, plugin.conf.ATR_StSoundVolume, 0);
                    rune.getPersistentDataContainer().set(plugin.stMetas.powered, PersistentDataType.INTEGER, 1);
                    rune.setGlowing(true);
                    // Default-named runes get no name tag when switched on. Custom-named runes get
                    // their name recoloured instead.
                    if(runemeta.getDisplayName().equals(ChatColor.translateAlternateColorCodes('&', plugin.conf.NAME_StrangeRune)) || runemeta.getDisplayName().equals(ChatColor.translateAlternateColorCodes('&', plugin.conf.NAME_SpawnRune))) {
                    } else {
                        List<ChatColor> colors = new ArrayList<>();
                        colors.add(ChatColor.WHITE);
                        colors.add(ChatColor.DARK_AQUA);
                        colors.add(ChatColor.AQUA);
                        colors.add(ChatColor.DARK_BLUE);
                        colors.add(ChatColor.BLUE);
                        colors.add(ChatColor.DARK_GREEN);
                        colors.add(ChatColor.GREEN);
                        colors.add(ChatColor.DARK_RED);
                        colors.add(ChatColor.RED);
                        colors.add(ChatColor.DARK_PURPLE);
                        colors.add(ChatColor.LIGHT_PURPLE);
                        colors.add(ChatColor.YELLOW);
                        colors.add(ChatColor.GOLD);
                        colors.add(ChatColor.DARK_GRAY);
                        colors.add(ChatColor.GRAY);
                        colors.add(ChatColor.MAGIC);
                        colors.add(ChatColor.BLACK);
                        int colorindex = 0;
                        int colorfound = 0;
                        // Finds the colour whose code prefixes the current tag and steps to the
                        // next one, wrapping from BLACK to WHITE. For example, a name shown in
                        // AQUA (index 2) becomes DARK_BLUE (index 3). If no prefix matches,
                        // colorfound stays 0 and the name becomes WHITE.
                        for (ChatColor color : colors) {
                            if (rune.getCustomName().equals(color + runemeta.getDisplayName())) {
                                if (colorindex < (colors.size() - 1)) {
                                    colorfound = colorindex + 1;
                                } else {
                                    colorfound = 0;
                                }
                                break;
                            } else {
                                colorindex++;
                            }
                        }
                        rune.setCustomName(colors.get(colorfound) + runemeta.getDisplayName());
                        rune.setCustomNameVisible(true);
                    }
                }
                // This step runs only when the main hand holds a memory-8 rune and the player has
                // the voodoo permission. It follows the power toggle, which has already taken
                // effect by then.
                if (plugin.stU.RuneHaveMemory(p.getInventory().getItemInMainHand()) == 8 && p.hasPermission("telecraft.player.voodoorune.use")){
                    //parse UUID entity on doll and locked rune item
                    String EntityUUID_doll = p.getInventory().getItemInMainHand().getItemMeta().getPersistentDataContainer().get(plugin.stMetas.linked, PersistentDataType.STRING);
                    String EntityUUID_rune = runemeta.getPersistentDataContainer().get(plugin.stMetas.linked, PersistentDataType.STRING);
                    //get entity to put in rune
                    Entity targetEntity = plugin.getServer().getEntity(UUID.fromString(EntityUUID_doll));
                    if (targetEntity == null){
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.conf.MSG_EntityNotFound));
                        return;
                    } else {
                        //if EntityUUID_doll == EntityUUID_rune: unlink, strip the entity name from the rune name, remove metadata
                        if (EntityUUID_doll.equals(EntityUUID_rune)){
                            runemeta.getPersistentDataContainer().remove(plugin.stMetas.linked);
                            //rename rune
                            String rename = runemeta.getDisplayName();
                            // Strips an earlier " [name]" suffix, e.g. "Home [Wolf]" becomes
                            // "Home". A name such as " [Wolf]" splits to an empty string, which
                            // falls back to the generic rune name.
                            rename = rename.split(" \\[")[0];
                            if(rename == null || rename.equals("")){
                                rename = ChatColor.translateAlternateColorCodes('&', plugin.conf.NAME_StrangeRune);
                            }
                            runemeta.setDisplayName(rename);
                            // The edited meta must be written into a stack and set back on the
                            // entity, because getItemMeta returned a copy.
                            ItemStack runeStack = rune.getItemStack();
                            runeStack.setItemMeta(runemeta);
                            rune.setItemStack(runeStack);
                            rune.setCustomName(rename);
                        } else {
                            //if they are not the same entity: -add metadata entity uuid -rename rune with entity name
                            String rename = runemeta.getDisplayName().split(" \\[")[0];
                            if (runemeta.getDisplayName().equals(ChatColor.translateAlternateColorCodes('&', plugin.conf.NAME_StrangeRune)) || runemeta.getDisplayName().equals(ChatColor.translateAlternateColorCodes('&', plugin.conf.NAME_SpawnRune))) {
                                rename = " [" + targetEntity.getName() + "]";
                            } else {
                                rename = rename + " [" + targetEntity.getName() + "]";
                            }
                            runemeta.getPersistentDataContainer().set(plugin.stMetas.linked, PersistentDataType.STRING, EntityUUID_doll);
                            runemeta.setDisplayName(rename);
                            ItemStack runeStack = rune.getItemStack();
                            runeStack.setItemMeta(runemeta);
                            rune.setItemStack(runeStack);
                            rune.setCustomName(rename);
                        }
                        // show the name only for custom-named runes
                        if (runemeta.getDisplayName().equals(ChatColor.translateAlternateColorCodes('&', plugin.conf.NAME_StrangeRune)) || runemeta.getDisplayName().equals(ChatColor.translateAlternateColorCodes('&', plugin.conf.NAME_SpawnRune))) {
                            rune.setCustomNameVisible(false);
                        } else {
                            rune.setCustomNameVisible(true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads the player's isWaiting tag and returns true only for 1. A missing tag is created as 0,
     * so after this call the tag always exists.
     */
    public boolean pIsWaiting(Player p){
        boolean iswaiting = false;
        int iswaitingDt = 0;
        if (p.getPersistentDataContainer().get(plugin.stMetas.isWaiting, PersistentDataType.INTEGER) != null){
            iswaitingDt = p.getPersistentDataContainer().get(plugin.stMetas.isWaiting, PersistentDataType.INTEGER);
        } else {
            p.getPersistentDataContainer().set(plugin.stMetas.isWaiting, PersistentDataType.INTEGER, 0);
            iswaitingDt = 0;
        }
        if (iswaitingDt == 1){
            iswaiting = true;
        }
        return iswaiting;
    }

    /**
     * Stores the waiting flag as 1 or 0. RuneBlocEvent and BlockTeleportEvent use this flag to
     * tell whether a teleport is pending.
     */
    public void pSetIsWaiting(Player p, Boolean activate){
        if (activate){
            p.getPersistentDataContainer().set(plugin.stMetas.isWaiting, PersistentDataType.INTEGER, 1);
        } else {
            p.getPersistentDataContainer().set(plugin.stMetas.isWaiting, PersistentDataType.INTEGER, 0);
        }
    }

    /**
     * Starts a delayed teleport from the block's rune. The caller must pass a block on which
     * StrangeBlocItem finds a rune, because item is used without a null check.
     */
    public void RuneBlocEvent(Player player, Block block){
        boolean isstuned = false;
        // The flag is cleared first, then rebuilt from the player's current potion effects below.
        // A flag left over from an aborted teleport therefore cannot block a new one.
        pSetIsWaiting(player, false);
        Item item = (Item)StrangeBlocItem(block);
        boolean silentMode = false;
        Block underBlock = block.getRelative(BlockFace.DOWN);
        if(plugin.conf.StDebug) {
            plugin.getServer().getConsoleSender().sendMessage("[Telecraft][Debug] bloc type under :" + underBlock.getType());
        }
        // Soul sand under the block selects silent mode. Silent mode skips the portal sound here
        // and is passed on to the teleport.
        if(underBlock.getType() == Material.SOUL_SAND){
            silentMode = true;
            if(plugin.conf.StDebug) {
                plugin.getServer().getConsoleSender().sendMessage("[Telecraft][Debug] silent mode :" + silentMode);
            }
        }

        int powerstate = 1;
        // A rune switched off by Lockmode (powered 0) still works for its owner and for bypass
        // holders, whose power state is forced to 1. An untagged rune is tagged 1 and counts as
        // powered.
        if (item.getPersistentDataContainer().has(plugin.stMetas.powered, PersistentDataType.INTEGER)){
            powerstate = item.getPersistentDataContainer().get(plugin.stMetas.powered, PersistentDataType.INTEGER);
            ItemMeta runemeta = item.getItemStack().getItemMeta();
            PersistentDataContainer container = runemeta.getPersistentDataContainer();
            String StoredplayerUUID = container.get(plugin.stMetas.owner, PersistentDataType.STRING);
            String playerUUID = player.getUniqueId().toString();
            if (playerUUID.equals(StoredplayerUUID) || player.hasPermission("telecraft.admin.bypass")){
                powerstate = 1;
            }
        } else {
            item.getPersistentDataContainer().set(plugin.stMetas.powered, PersistentDataType.INTEGER, 1);
        }
        if(powerstate == 1 ) {
            // Nausea blocks the teleport. Blindness, which this method applies for 100 ticks,
            // marks the player as still waiting, so clicking again during a pending teleport does
            // not start a second one.
            for (PotionEffect effect : player.getActivePotionEffects()) {
                if (effect.getType().getName().equals("CONFUSION")) {
                    isstuned = true;
                    pSetIsWaiting(player, false);
                }
                if (effect.getType().getName().equals("BLINDNESS")) {
                    pSetIsWaiting(player, true);
                }
            }
            if (isstuned) {
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.conf.MSG_CannotTeleport));
            } else if (pIsWaiting(player) == false) {
                if (plugin.conf.StDebug) {
                    plugin.getServer().getConsoleSender().sendMessage("[Telecraft][Debug] rune bloc ingnited");
                }
                //remember which rune the player activated
                String tempUUID = item.getItemStack().getItemMeta().getPersistentDataContainer().get(plugin.stMetas.runeid, PersistentDataType.STRING);
                player.getPersistentDataContainer().set(plugin.stMetas.runeid, PersistentDataType.STRING, tempUUID);
                player.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 100, 1));
                if (plugin.conf.ATR_DisableStBlocksound == false && silentMode == false) {
                    item.getLocation().getWorld().playSound(item.getLocation(), Sound.BLOCK_END_PORTAL_SPAWN, plugin.conf.ATR_StSoundVolume, 0);
                }
                item.getLocation().getWorld().spawnParticle(Particle.FLASH, item.getLocation(), 3);
                // The visual cloud is spawned one block below the rune. It lasts 50 ticks with a
                // fixed configured radius and has its custom effects cleared.
                Location cloudLoc = item.getLocation();
                cloudLoc.setY(cloudLoc.getY() - 1);
                AreaEffectCloud cloud = (AreaEffectCloud) plugin.getServer().getWorld(cloudLoc.getWorld().getName()).spawnEntity(cloudLoc, EntityType.AREA_EFFECT_CLOUD);
                //prepare cloud particle and expiration rune
                cloud.setDuration(50); //get the effect to last 50 ticks
                cloud.setParticle(Particle.PORTAL); //Use portal particles.
                cloud.setDurationOnUse(0); //Don't increase lifespan if somebody stands in the cloud.
                cloud.setRadiusPerTick(0f); //Don't increase the cloud's size every tick.
                cloud.setRadius(plugin.conf.ATR_Teleport_Radius);
                cloud.clearCustomEffects();
                if (plugin.conf.StDebug) {
                    plugin.getServer().getConsoleSender().sendMessage("[Telecraft][Debug] rune item found at : " + item.getLocation());
                }
                pSetIsWaiting(player, true);
                // The 80 ticks of particles match the 80-tick delay of the teleport task below.
                playparticle(item, 80);
                // Only a message depends on the held rune here. BlockTeleportEvent reads the main
                // hand again when the task runs.
                int runeInHand = plugin.stU.RuneHaveMemory(player.getInventory().getItemInMainHand());
                if (runeInHand == 2 && plugin.conf.ATR_EnableRuneOnBlock && player.hasPermission("telecraft.player.rune.useonblock")) {
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.conf.MSG_RuneInHandTeleport));
                } else if (runeInHand == 8 && plugin.conf.ATR_EnableVoodooRune && player.hasPermission("telecraft.player.voodoorune.use")) {
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.conf.MSG_VoodooInHandTeleport));
                } else if (runeInHand == 6 && plugin.conf.ATR_EnableDeathRune && player.hasPermission("telecraft.player.deathrune.use")) {
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.conf.MSG_DeathruneInHandTeleport));
                } else if (runeInHand == 9 && plugin.conf.ATR_EnableBedRune && player.hasPermission("telecraft.player.bedrune.use")) {
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.conf.MSG_BedRuneInHandTeleport));
                }
                // Copied into an effectively final variable so the lambda can capture it.
                boolean finalSilentMode = silentMode;
                // The teleport runs on the main thread 80 ticks later, while the 100-tick
                // blindness is still active.
                plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, () -> {
                    BlockTeleportEvent(item, player, finalSilentMode);
                }, 80L);
            }
        } else {       
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.conf.MSG_NoPerms));
        }
    }

    /**
     * Schedules time separate one-shot tasks with delays 1 to time, e.g. ticks 1 to 80 for time
     * 80. Each task spawns portal and enchanting particles at the item's position at that tick.
     */
    public void playparticle(Item item, int time) {
        for (int timer = 0; timer < time; timer++) {
            plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, () -> {
                item.getLocation().getWorld().spawnParticle(Particle.PORTAL, item.getLocation(), 1);
                item.getLocation().getWorld().spawnParticle(Particle.ENCHANTMENT_TABLE, item.getLocation(), 3);
            }, timer + 1);
        }
    }

    /**
     * Runs the delayed teleport only if every check passes: the rune has a runeid, it equals the
     * runeid stored on the player, the player is still waiting, and the player holds the teleport
     * permission. If any check fails, only debug output is produced.
     */
    public void BlockTeleportEvent(Item item, Player player, Boolean silent) {
        if (plugin.conf.StDebug) {
            plugin.getServer().getConsoleSender().sendMessage("[Telecraft][Debug] strange block ok");
        }

    // here wee start the teleportation
        final String uuidrune = item.getItemStack().getItemMeta().getPersistentDataContainer().get(plugin.stMetas.runeid, PersistentDataType.STRING);
        String uuidPlayer = player.getPersistentDataContainer().get(plugin.stMetas.runeid, PersistentDataType.STRING);
        if (uuidrune != null) {
            if (uuidrune.equals(uuidPlayer)) {
                if (pIsWaiting(player) == true) {
                    if (player.hasPermission("telecraft.player.block.teleport")) {
                        if (plugin.conf.StDebug) {
                            plugin.getServer().getConsoleSender().sendMessage("[Telecraft][Debug] teleportation accepted");
                        }
                        if (plugin.conf.StDebug) {
                            plugin.getServer().getConsoleSender().sendMessage("[Telecraft][Debug] rune item position : " + item.getLocation());
                        }

                        // The held rune's memory is read before EntityTeleport runs. That value
                        // decides whether the return cloud is created.
                        int runeInHand = plugin.stU.RuneHaveMemory(player.getInventory().getItemInMainHand());

                        plugin.stU.EntityTeleport(player, item, item.getItemStack().getItemMeta(), true, 0, silent);
                        // The return cloud is created only for unlinked runes when the hand holds
                        // no memory-6, memory-8 or memory-2 rune and the strange block return
                        // cloud option is enabled.
                        if (!item.getItemStack().getItemMeta().getPersistentDataContainer().has(plugin.stMetas.linked, PersistentDataType.STRING) && runeInHand != 6 && runeInHand != 8 && runeInHand != 2 && plugin.conf.ATR_EnablePotionReturnCloud_STRANGEBLOCK) {
                            plugin.stU.CloudPortalReturn(item.getItemStack(), item.getLocation(), player, runeInHand);
                        }
                    } else {
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.conf.MSG_NoPerms));
                    }
                    // Once the waiting check has passed, the flag and the blindness are cleared,
                    // whether or not the player had permission. On earlier failures the flag stays
                    // set until RuneBlocEvent clears it at its next start.
                    pSetIsWaiting(player, false);
                    player.removePotionEffect(PotionEffectType.BLINDNESS);
                } else {
                    if (plugin.conf.StDebug) {
                        plugin.getServer().getConsoleSender().sendMessage("[Telecraft][Debug] prepare tp : is not waiting ");
                    }
                }
            } else {
                if (plugin.conf.StDebug) {
                    plugin.getServer().getConsoleSender().sendMessage("[Telecraft][Debug] rune id not match");
                }
            }
        } else {
            if (plugin.conf.StDebug) {
                plugin.getServer().getConsoleSender().sendMessage("[Telecraft][Debug] ERROR rune id is null ");
            }
        }
    }        
}
