/*
 * Keeps a YAML file of strange blocks, one section per rune item keyed by that item's entity UUID,
 * so runes resting on strange blocks can be rebuilt. DoBackup writes a section when a rune with
 * memory level 3 sits on a strange block. CheckRunesBlocs, run for one named world, compares each
 * stored RUNE_ID with the rune found over the block, rebuilding missing runes and deleting stale
 * sections. CleanRunesBlocs respawns runes for every stored block that still has the strange block
 * material. All of them read and write the same Strangeblocs_backup.yml in the plugin data folder,
 * and checkBackupFile creates the folder and file when absent.
 */
package main.java.fr.catilinam.Telecraft;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

/**
 * BackupFile stays null until checkBackupFile runs, and DoBackup reads that field, so
 * checkBackupFile must be called first.
 */
public class BackupRunes {

    Telecraft plugin;
	public File dataFolder;
	public File BackupFile;
	
	public BackupRunes (Telecraft instance) {

        plugin = instance;
    }
	
	/**
	 * Sets both fields, then creates the data folder and an empty backup file when either is
	 * missing. Failures are only logged, so callers continue without a file. CleanRunesBlocs and
	 * CheckRunesBlocs call it when they find no backup.
	 */
	public void checkBackupFile() {
		
		dataFolder = plugin.getDataFolder();
	    BackupFile = new File(plugin.getDataFolder(), "Strangeblocs_backup.yml");
	  
	    if (!dataFolder.exists())
	    {
	    	plugin.getLogger().log(Level.INFO, ChatColor.GREEN +"Directory is missing creating it...");
	      // mkdir creates only the last directory level, so a missing parent makes it return false
	      // and log SEVERE.
	      if (dataFolder.mkdir())
			plugin.getLogger().log(Level.INFO, ChatColor.GREEN +"Directory succesfully created");
	      else
	    	  plugin.getLogger().log(Level.SEVERE, ChatColor.RED +"Failed to create directory!");
	    }
	    
	   if (!BackupFile.exists())
	     {
	       try
	       {
	         plugin.getServer().getConsoleSender().sendMessage(ChatColor.GREEN +"[INFO][TeleCraft] Creating Backup file...");
	         BackupFile.createNewFile();
	       }
	       catch (IOException e)
	       {
	         plugin.getServer().getConsoleSender().sendMessage(ChatColor.RED +"[ERROR][TeleCraft] Backup file write error");
	       }
	     }
	  }

	/**
	 * Records one dropped item only when its material is the rune material, its memory level is 3
	 * and it lies on a strange block; any other item leaves the file untouched. The whole file is
	 * loaded and saved again on each call, so sections from earlier calls are kept.
	 */
	public void DoBackup(Item item) {
		
		try {
			YamlConfiguration yml = YamlConfiguration.loadConfiguration(BackupFile);
			int counblock = 0;

			 if (item.getItemStack().getType() == plugin.conf.ATR_RuneMaterial)
				 if (plugin.stU.RuneHaveMemory(item.getItemStack()) == 3)
					 if (plugin.stBlock.IsStrangeBlocItem(item)) {
						 
						ItemMeta runemeta = item.getItemStack().getItemMeta();
						Location runeloc = item.getLocation();
						// Destination read back from the rune meta; its coordinates and world name
						// become the TO_* keys.
						Location runelocTO = plugin.stU.TeleportLoc(runemeta);
						PersistentDataContainer container = runemeta.getPersistentDataContainer();

						String runeID = container.get(plugin.stMetas.runeid, PersistentDataType.STRING);
						String owner = container.get(plugin.stMetas.owner , PersistentDataType.STRING);
						String allowed = container.get(plugin.stMetas.allowed , PersistentDataType.STRING);
						// blocloc is the same object as runeloc, so these shifts also move
						// runeloc, which the log line below prints. The shift turns the item's
						// resting point over the block into the block corner: an item at (10.5,
						// 65.0, -3.5) gives (10.0, 64.0, -4.0).
						Location blocloc = runeloc;
						blocloc.setY(blocloc.getY() - 1);
						blocloc.setX(blocloc.getX() - 0.5);
						blocloc.setZ(blocloc.getZ() - 0.5);
						
						// createSection replaces a section already under this UUID, so backing up
						// the same item twice keeps only the latest values.
						ConfigurationSection newrune = yml.createSection(item.getUniqueId().toString());
					    newrune.set("RUNE_ID", runeID);
					    newrune.set("OWNER", owner);
					    newrune.set("ALLOWED", allowed);
					    newrune.set("DISPLAY_NAME", runemeta.getDisplayName());
					    newrune.set("BLOCK_Y", blocloc.getY());
					    newrune.set("BLOCK_X", blocloc.getX());
					    newrune.set("BLOCK_Z", blocloc.getZ());
					    newrune.set("BLOCK_WORLD", runeloc.getWorld().getName());
					    newrune.set("TO_Y", runelocTO.getY());
					    newrune.set("TO_X", runelocTO.getX());
					    newrune.set("TO_Z", runelocTO.getZ());					    
					    newrune.set("TO_WORLD", runelocTO.getWorld().getName());    
						counblock++;
						plugin.getServer().getConsoleSender().sendMessage(ChatColor.GREEN+"[INFO][TeleCraft] " + counblock + " Strange Block saved at : " + runeloc);

					    // The save sits inside the checks, so an item that fails them causes no
					    // write.
					    yml.save(BackupFile);			 
			    }

		}
	    catch (IOException e)
	    {
		    // A failed save is only reported; the entries loaded and added in this call are not
		    // written.
		    plugin.getServer().getConsoleSender().sendMessage(ChatColor.RED+"[ERROR][TeleCraft] Backup file write error");
	    }
			 
	   }


	/**
	 * For each stored entry whose world is loaded, whose chunk is generated and whose block still
	 * has the strange block material, schedules a task 10 ticks later. That task removes items
	 * whose runeid equals the stored RUNE_ID, spawns a fresh rune built from the section, and
	 * schedules a second task that stores the new runeid and saves. Other entries are left
	 * unchanged.
	 */
	public void CleanRunesBlocs()  {
		
	    // This local shadows the BackupFile field, so the method works even before checkBackupFile
	    // has set that field.
	    final File BackupFile = new File(plugin.getDataFolder(), "Strangeblocs_backup.yml");
		
	    if (!BackupFile.exists()) {
		    plugin.getServer().getConsoleSender().sendMessage(ChatColor.GREEN+"[INFO][TeleCraft] No Backup found, generate...");
	    	checkBackupFile();
	    }
	    final YamlConfiguration yml = YamlConfiguration.loadConfiguration(BackupFile);
	    for (String section : yml.getKeys(false)) {
	    	
	    	final ConfigurationSection currentSection = yml.getConfigurationSection(section);
	    	final String worldConf = currentSection.getString("BLOCK_WORLD");
	    	final String rune_ID =  currentSection.getString("RUNE_ID");
	    	
	    	// Stored world names with no loaded world match nothing, so their entries are skipped.
	    	List<World> serverWorlds = plugin.getServer().getWorlds();
	    	for (final World currentWorld : serverWorlds) {
	    		if (currentWorld.getName().equals(worldConf)) {
		    		Location blocLocation = new Location(currentWorld, currentSection.getDouble("BLOCK_X"), currentSection.getDouble("BLOCK_Y"),currentSection.getDouble("BLOCK_Z"));
		    		// Shifting by 4 turns block coordinates into chunk coordinates and floors
		    		// negatives: block x -20 gives chunk -2. Entries in chunks never generated are
		    		// skipped.
		    		if (currentWorld.isChunkGenerated(blocLocation.getBlockX() >> 4, blocLocation.getBlockZ() >> 4)) {
		    			Block StBlock =currentWorld.getBlockAt(blocLocation);
		    			blocLocation.getChunk().load();
		    			// Only blocks that still have the strange block material get a new rune;
		    			// the other entries stay in the file.
		    			if (StBlock.getType() == plugin.conf.ATR_StrangeBlockMaterial) {

		    				// replace the rune a few ticks later
		    				plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable()
		    					    {
		    						@Override
		    						public void run()
		                            {
		    							// RUNE_ID is the old rune's runeid, as CheckRunesBlocs
		    							// compares it.
		    							for (Entity en : currentWorld.getEntities()) {
		    								// Scans every entity in the world, not only those near
		    								// the block. A null stored RUNE_ID removes nothing.
		    								if (en instanceof Item && rune_ID != null && rune_ID.equals(((Item) en).getItemStack().getItemMeta().getPersistentDataContainer().get(plugin.stMetas.runeid, PersistentDataType.STRING))) 
		    						     {
		    						     en.remove();
		    							plugin.getServer().getConsoleSender().sendMessage(ChatColor.YELLOW+"[INFO][TeleCraft] old rune removed.");
		    						     }
		    								}
		    							

		            			// Rebuilds the rune from the section with the same owner, allowed
		            			// list, destination, display name and memory level 3, but a new
		            			// runeid. The stored RUNE_ID therefore no longer matches until the
		            			// inner task below writes the new one.
		            			ItemStack newRuneStack = new ItemStack(plugin.conf.ATR_RuneMaterial);
		            			ItemMeta itemMeta = newRuneStack.getItemMeta();
		            			newRuneStack.addUnsafeEnchantment(Enchantment.DURABILITY, 1);
		            			itemMeta.getPersistentDataContainer().set(plugin.stMetas.owner, PersistentDataType.STRING, currentSection.getString("OWNER"));
		            			itemMeta.getPersistentDataContainer().set(plugin.stMetas.allowed, PersistentDataType.STRING, currentSection.getString("ALLOWED"));
		            		    itemMeta.getPersistentDataContainer().set(plugin.stMetas.coordsX, PersistentDataType.DOUBLE, currentSection.getDouble("TO_X"));
		            			itemMeta.getPersistentDataContainer().set(plugin.stMetas.coordsY, PersistentDataType.DOUBLE, currentSection.getDouble("TO_Y"));
		            			itemMeta.getPersistentDataContainer().set(plugin.stMetas.coordsZ, PersistentDataType.DOUBLE, currentSection.getDouble("TO_Z"));
		            			itemMeta.getPersistentDataContainer().set(plugin.stMetas.coordworld, PersistentDataType.STRING, currentSection.getString("TO_WORLD"));
		            			itemMeta.getPersistentDataContainer().set(plugin.stMetas.hasMemory, PersistentDataType.INTEGER, 3);
		            			itemMeta.getPersistentDataContainer().set(plugin.stMetas.runeid, PersistentDataType.STRING, plugin.stU.genUUID());
		            		    itemMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
		            			List<String> lore= new ArrayList<>();
		            			lore.add(plugin.conf.NAME_Runememorylord);
		            			lore.add(currentSection.getString("TO_WORLD"));
		            			// Lore coordinates are rounded to whole numbers: a TO_X of 10.6
		            			// shows as X: 11.
		            			lore.add("X: "+(int) Math.round(currentSection.getDouble("TO_X"))+" Y: "+(int) Math.round(currentSection.getDouble("TO_Y"))+" Z: "+(int)Math.round(currentSection.getDouble("TO_Z")));
		            		    itemMeta.setLore(lore);
		            			itemMeta.setDisplayName(currentSection.getString("DISPLAY_NAME"));

		            			// Custom model data is set only when the config enables it.
		            			if (plugin.conf.ATR_EnableCustomModel) itemMeta.setCustomModelData(plugin.conf.ATR_CustomModelID);
		            			newRuneStack.setItemMeta(itemMeta);
		    					plugin.stBlock.spawnStrangeblocItem(currentWorld.getBlockAt(blocLocation), newRuneStack, currentSection.getString("OWNER"), false);
		    					// Reads back the item over the block so its runeid can be stored;
		    					// it is null when no item is found.
		    					Item rune = (Item) plugin.stBlock.StrangeBlocItem(currentWorld.getBlockAt(blocLocation));
		    					// A second 10-tick delay, so the save happens about 20 ticks after
		    					// the outer task was scheduled.
		    					plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable()
		    					    {
		    						@Override
		    						public void run()
		                            {
		    							try {
		    							// Writes the new runeid into the shared section and saves
		    							// the whole yml, which also carries the changes from the
		    							// other entries. Any exception here, such as a null rune
		    							// or a failed save, removes the spawned rune when there is
		    							// one, so the world keeps no rune that the file does not
		    							// record.
		    							currentSection.set("RUNE_ID", rune.getItemStack().getItemMeta().getPersistentDataContainer().get(plugin.stMetas.runeid, PersistentDataType.STRING));
		    							yml.save(BackupFile);
		    							plugin.getServer().getConsoleSender().sendMessage(ChatColor.YELLOW+"[INFO][TeleCraft] new rune saved.");}
		    							catch (Exception e) {
		    								if (rune != null) rune.remove();
		    							}
		    							
		                            }
		    					    }, 10);
		    							plugin.getServer().getConsoleSender().sendMessage(ChatColor.YELLOW+"[INFO][TeleCraft] new rune spawned.");

		                            }}, 10);
		    				
		    				
		    			}
		    		}
	    		}
	    	}
	    }
	    
	    // The delayed tasks save again once they have set the new RUNE_ID.
	    try
	    {
	      // This save runs before any delayed task, so the RUNE_ID values written now are still
	      // the old ones.
	      yml.save(BackupFile);
	      plugin.getServer().getConsoleSender().sendMessage(ChatColor.GREEN+"[INFO][TeleCraft] Backup file updated.");
	    }
	    catch (IOException e)
	    {
	      plugin.getServer().getConsoleSender().sendMessage(ChatColor.RED+"[ERROR][TeleCraft] Backup file write error !");
	    }
	    
} 

	
	/**
	 * Checks only the entries of the world named worldLoaded, and only when the backup already
	 * exists; a missing file is created and nothing is checked. Matching runes are counted OK.
	 * Mismatches are deleted as old. A broken block that still has the strange block material gets
	 * a rebuilt rune and its new RUNE_ID. Other entries are deleted. The counts are logged at the
	 * end.
	 */
	public void CheckRunesBlocs(final String worldLoaded)  {
		
	    final File BackupFile = new File(plugin.getDataFolder(), "Strangeblocs_backup.yml");
		
	    if (!BackupFile.exists()) {
		    plugin.getServer().getConsoleSender().sendMessage(ChatColor.GREEN+"[INFO][TeleCraft] No Backup found, generate...");
	    	checkBackupFile();
	    }
	    else {
	    plugin.getServer().getConsoleSender().sendMessage(ChatColor.GREEN+"[INFO][TeleCraft] Checking StrangeBlocks for world : " + worldLoaded);
	    final YamlConfiguration yml = YamlConfiguration.loadConfiguration(BackupFile);
	    int countvalidblock = 0;
    	int countinvalidbloc= 0;
    	int countOldBloc = 0;
    	int countfixedblocks = 0;
    	// Locations already matched. A later entry at the same block with the same runeid is
    	// deleted as old, so duplicates shrink to one.
    	List<Location> checkedLoc = new ArrayList<Location>();
	    for (final String section : yml.getKeys(false)) {
	    	
	    	final ConfigurationSection currentsection = yml.getConfigurationSection(section);
	    	final String worldConf = currentsection.getString("BLOCK_WORLD");
	    	// Entries for other worlds are skipped, so each world is checked on its own.
	    	if (!worldConf.equals(worldLoaded)) continue;
	    	final World world = plugin.getServer().getWorld(worldConf);
    		Location blocLocation = new Location(world, currentsection.getDouble("BLOCK_X"), currentsection.getDouble("BLOCK_Y"),currentsection.getDouble("BLOCK_Z"));

	    	if (world.isChunkGenerated(blocLocation.getBlockX() >> 4, blocLocation.getBlockZ() >> 4)) {
    		// A false result sends the entry to the broken-block branch below.
    		if (plugin.stBlock.IsStrangeBloc(world.getBlockAt(blocLocation))) {
    			Item rune = (Item) plugin.stBlock.StrangeBlocItem(world.getBlockAt(blocLocation));
    			ItemMeta runeMeta = rune.getItemStack().getItemMeta();
				PersistentDataContainer container = runeMeta.getPersistentDataContainer();
				String runeId = container.get(plugin.stMetas.runeid , PersistentDataType.STRING);
				String runeStoredId = currentsection.getString("RUNE_ID");
				// An entry is valid only when the item over the block carries exactly the stored
				// RUNE_ID and no earlier entry has claimed this location.
				if (runeId.equals(runeStoredId) && !checkedLoc.contains(blocLocation)) {
					countvalidblock++;
		    		// Metadata set with setMetadata lives only in memory, so it is reapplied on
		    		// each check.
		    		rune.setMetadata("no_pickup", new FixedMetadataValue((plugin), "Telecraft_StrangeBloc"));
		    		rune.getPersistentDataContainer().set(plugin.stMetas.redstoneWaiting, PersistentDataType.INTEGER, 0);
					checkedLoc.add(blocLocation);
				}
				else {
					plugin.getServer().getConsoleSender().sendMessage(ChatColor.GREEN+"[INFO][TeleCraft] Old StrangeBloc found cleaning backup file...");
				    // Setting a section to null removes it. getKeys returned a new set, so
				    // removing sections while looping over it does not disturb the loop.
				    yml.set(section,null);
				    countOldBloc++;
				}
    	    			
    	    }
    		else {
    			   plugin.getServer().getConsoleSender().sendMessage(ChatColor.GOLD+"[WARN][TeleCraft] Broken StrangeBloc found at : " + blocLocation);

    			// A block with the strange block material but no valid rune gets a rebuilt rune;
    			// any other block means the strange block is gone.
    			if (world.getBlockAt(blocLocation).getType() == plugin.conf.ATR_StrangeBlockMaterial) {
    			// remake rune
    			ItemStack newRuneStack = new ItemStack(plugin.conf.ATR_RuneMaterial);
    			ItemMeta itemMeta = newRuneStack.getItemMeta();
    			newRuneStack.addUnsafeEnchantment(Enchantment.DURABILITY, 1);
    			itemMeta.getPersistentDataContainer().set(plugin.stMetas.owner, PersistentDataType.STRING, currentsection.getString("OWNER"));
    			itemMeta.getPersistentDataContainer().set(plugin.stMetas.allowed, PersistentDataType.STRING, currentsection.getString("ALLOWED"));
    		    itemMeta.getPersistentDataContainer().set(plugin.stMetas.coordsX, PersistentDataType.DOUBLE, currentsection.getDouble("TO_X"));
    			itemMeta.getPersistentDataContainer().set(plugin.stMetas.coordsY, PersistentDataType.DOUBLE, currentsection.getDouble("TO_Y"));
    			itemMeta.getPersistentDataContainer().set(plugin.stMetas.coordsZ, PersistentDataType.DOUBLE, currentsection.getDouble("TO_Z"));
    			itemMeta.getPersistentDataContainer().set(plugin.stMetas.coordworld, PersistentDataType.STRING, currentsection.getString("TO_WORLD"));
    			itemMeta.getPersistentDataContainer().set(plugin.stMetas.hasMemory, PersistentDataType.INTEGER, 3);
    			// The rebuilt rune gets a new runeid, which is stored as RUNE_ID below.
    			itemMeta.getPersistentDataContainer().set(plugin.stMetas.runeid, PersistentDataType.STRING, plugin.stU.genUUID());
    		    itemMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);

    			List<String> lore= new ArrayList<>();
    			lore.add(plugin.conf.NAME_Runememorylord);
    			lore.add(currentsection.getString("TO_WORLD"));
    			lore.add("X: "+(int) Math.round(currentsection.getDouble("TO_X"))+" Y: "+(int) Math.round(currentsection.getDouble("TO_Y"))+" Z: "+(int)Math.round(currentsection.getDouble("TO_Z")));
    		    itemMeta.setLore(lore);
    			itemMeta.setDisplayName(currentsection.getString("DISPLAY_NAME"));

    			if (plugin.conf.ATR_EnableCustomModel) itemMeta.setCustomModelData(plugin.conf.ATR_CustomModelID);
    			newRuneStack.setItemMeta(itemMeta);
				plugin.stBlock.spawnStrangeblocItem(world.getBlockAt(blocLocation), newRuneStack, currentsection.getString("OWNER"), false);
				Item rune = (Item) plugin.stBlock.StrangeBlocItem(world.getBlockAt(blocLocation));
				// When no item is found after spawning, the entry is deleted and counted as
				// removed.
				if (rune == null)  {
					plugin.getServer().getConsoleSender().sendMessage(ChatColor.RED+"[INFO][TeleCraft] Cannot restore this StrangeBlock at location : x:"+blocLocation.getBlockX()+"/y:"+blocLocation.getBlockY()+"/z:"+blocLocation.getBlockZ());
					yml.set(section,null);
					countinvalidbloc++;
					continue;
				}

				else {
					ItemMeta runeMeta = rune.getItemStack().getItemMeta();
					PersistentDataContainer container = runeMeta.getPersistentDataContainer();
					String runeID = container.get(plugin.stMetas.runeid, PersistentDataType.STRING);
					// Stores the new runeid right away, unlike CleanRunesBlocs, so the next check
					// counts this block as valid.
					currentsection.set("RUNE_ID", runeID);
					countfixedblocks++;
					plugin.getServer().getConsoleSender().sendMessage(ChatColor.GREEN+"[INFO][TeleCraft] StrangeBloc restored...");
					continue;
				}
    			}
			  // Reached only when the block material differs, because both restore branches
			  // continue.
			  plugin.getServer().getConsoleSender().sendMessage(ChatColor.GRAY+"[INFO][TeleCraft] no valid bloc found to restore presuming he was detroyed...");
			  yml.set(section,null);
			  countinvalidbloc++;
				continue;
    		}
	    	}
	    	else {
	    		// Entries in ungenerated chunks are kept for a later check.
	    		plugin.getServer().getConsoleSender().sendMessage(ChatColor.YELLOW+"[ALERT][TeleCraft] Cannot check Strangeblock chunk is empty !");

	    	}
	    }
	    
	    	
	    
		try
	    {
	      // One save covers all removals and RUNE_ID updates made in the loop.
	      yml.save(BackupFile);
	    }
	    catch (IOException e)
	    {
	      plugin.getServer().getConsoleSender().sendMessage(ChatColor.RED+"[ERROR][TeleCraft] Backup file write error");
	    }
	    plugin.getServer().getConsoleSender().sendMessage(ChatColor.GREEN+"[INFO][TeleCraft] finish to check StrangeBlocks : " + countvalidblock + " OK | "+ countfixedblocks + " FIXED | " + countinvalidbloc + " REMOVED | "+ countOldBloc + " CLEANED");
	    }} 
} // end of class
