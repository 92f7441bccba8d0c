package main.java.fr.catilinam.Telecraft;

import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.world.WorldLoadEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plug-in's start: builds the parts, loads the settings, registers the recipes, the listener
 * and the command, then checks the backed-up strange blocks of each world.
 */
public class Telecraft extends JavaPlugin implements Listener {

	public ConfigUtils conf;
	public StrangeUtils stU;
	public StrangeMetas stMetas;
	public StrangeBlock stBlock;
	public StrangeRune stRune;
	public StrangeChest stChest;
	public BackupRunes backupRunes;

	@Override
	public void onEnable() {
		// The parts are built first. Their constructors only keep the instance, and StrangeMetas
		// builds its keys from it.
		conf = new ConfigUtils(this);
		stMetas = new StrangeMetas(this);
		stU = new StrangeUtils(this);
		stBlock = new StrangeBlock(this);
		stRune = new StrangeRune(this);
		stChest = new StrangeChest(this);
		backupRunes = new BackupRunes(this);
		try {
			// An IllegalAccessException is only logged, and start-up goes on anyway.
			conf.initConfig();
		} catch (IllegalAccessException e) {
			getServer().getConsoleSender().sendMessage(ChatColor.RED + "[ERROR][TeleCraft] Configuration check failed");
		}
		// The backup file is checked before any world's strange blocks are checked below.
		backupRunes.checkBackupFile();
		new CraftRecipes(this).registerRecipes();
		getServer().getPluginManager().registerEvents(new StrangeEvent(this), this);
		// Registers this class for onWorldLoad.
		getServer().getPluginManager().registerEvents(this, this);
		getCommand("runesclean").setExecutor(new CommandsClean(this));
		// Only worlds loaded at start are checked here. Later ones are checked through
		// onWorldLoad.
		for (World world : getServer().getWorlds()) {
			backupRunes.CheckRunesBlocs(world.getName());
		}
	}

	// A world loaded after the start is checked when it loads
	@EventHandler
	public void onWorldLoad(WorldLoadEvent e) {
		backupRunes.CheckRunesBlocs(e.getWorld().getName());
	}

	@Override
	public void onDisable() {
		new CraftRecipes(this).reloadRecipes(getServer().getConsoleSender());
	}
}
