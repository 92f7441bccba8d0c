/*
 * Handles the runesclean command for players with telecraft.admin.clean. In the player's current
 * world it removes each item with rune memory level 3 that is not resting on a block of the
 * strange block material, then calls CleanRunesBlocs and tells the player how many items were
 * removed.
 */
package main.java.fr.catilinam.Telecraft;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class CommandsClean implements CommandExecutor
{
	Telecraft plugin;

	public CommandsClean(Telecraft instance)
	{
		plugin = instance;
	}

	/**
	 * Always returns true, so Bukkit never shows the usage text, even when permission is denied.
	 */
	public final boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
	{
		  String cmdName = cmd.getName().toLowerCase();
		  
		 /*
		  * Remove all runes that are not on a StrangeBlock
		  */
		  if(cmdName.equals("runesclean"))
		  {
			  Integer count = 0;
			  if ((sender instanceof Player))
		      {
				  Player p = (Player)sender;
				  if	(p.hasPermission("telecraft.admin.clean"))
				  {
				  World world = p.getWorld();
			      
				    // Only the sender's world is scanned.
				    for (Entity chose : world.getEntities()) {
				    	
				      if (chose instanceof Item) {	    
				    	  final Item item = (Item) chose;
				    	  ItemStack itemstack = item.getItemStack();
				    	  if (plugin.stU.RuneHaveMemory(itemstack) == 3) {
						    	  Location itemloc = item.getLocation();
						    	  // Same shift as DoBackup: from the item's resting point to the
						    	  // block beneath it.
						    	  itemloc.setY(itemloc.getY() - 1);
						    	  itemloc.setX(itemloc.getX() - 0.5);
						    	  itemloc.setZ(itemloc.getZ() - 0.5);
						    	  Block blocfind = world.getBlockAt(itemloc);
						    	  if (blocfind.getType() != plugin.conf.ATR_StrangeBlockMaterial)
						    	  {
						    			count++;
						    			item.remove();
						    	  } 
						     } 
					      	} 
				      }
				    // Runs after the removals; the count shown covers only those removals, not the
				    // runes respawned later.
				    plugin.backupRunes.CleanRunesBlocs();
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', count + " " +plugin.conf.MSG_Removedrunes));
				  }
			   
		      }
			  else
				  sender.sendMessage("It's a ingame command only !");
		  }

		 return true;
		  
		 }
}
