/*
 * Loads the plugin's settings from config.yml into public fields that other code reads directly.
 * initConfig runs three steps in a fixed order. createConfig writes a new file from built-in
 * defaults when none exists. initConfigVar reloads the file, copies each key into its field and
 * checks the block and rune materials. checkConfig uses reflection to find public ATR_, MSG_ and
 * NAME_ fields that have no key in the config, fills those keys from the same default maps (chosen
 * by server locale), saves, and reads everything again.
 */
package main.java.fr.catilinam.Telecraft;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;

import org.apache.commons.lang3.StringUtils;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * Each public field whose name contains ATR_, MSG_ or NAME_ is matched by checkConfig against a
 * config key spelled exactly the same. A new setting therefore needs a field and a default entry
 * with identical names.
 */
public class ConfigUtils {

	/**
	 * Package-private rather than public, so the reflection in checkConfig never lists it.
	 */
	Telecraft plugin;

	 // MODES AND ATTRIBUTES
    public boolean ATR_CostToUse;
    /**
     * Kept as the raw string from the file. The header lists HUNGER, EXP and LIFE, but this class
     * makes no check on the value.
     */
    public String ATR_CostToUseType;
    /**
     * The default is the integer 3, read through getDouble, so the field holds 3.0.
     */
    public double ATR_CostToUseAmount;


	// NAMES
	public String NAME_StrangeRune;
	public String NAME_SpawnRune;
	public String NAME_StrangeBloc;
	public String NAME_DeathRune;
	public String NAME_ChestRune;

	public String MSG_Removedrunes;


	public boolean ATR_AllowRuneCoordChange;
	public boolean ATR_EnableRuneOnBlock;
	public boolean ATR_EnableDeathRune;
	public int ATR_TeleportDelay_PLAYER;
	public int ATR_TeleportDelay_ENTITY;
	public int ATR_TeleportDelay_REDSTONE;
	public boolean ATR_SafeTeleport;
	public int ATR_SafeTeleport_MaxBlockCheck;
	public boolean ATR_TeleportMobs;
	public int ATR_Teleport_Radius;
	public int ATR_Arrow_Radius;
	public int ATR_SplashPotion_Radius;
	public int ATR_StrangeBlocDropAmount;
	public boolean ATR_Teleport_ProtectedArea;
	public boolean ATR_SplashPotion_ProtectedArea;
	public boolean ATR_Arrow_Damages;
	public boolean ATR_StrangeBlocRedstone;
	public boolean ATR_StrangeBlocRedstoneCost;
	public boolean ATR_StrangeBlocRedstoneReverseThreshold;
	public boolean ATR_EnableChestRune;
	public boolean ATR_ChestRune_AllowCustomInventory;
	/**
	 * Read with getInt and no range check here. The file header documents multiples of 9 up to 54.
	 */
	public int ATR_ChestRuneSize;
	public boolean ATR_CheckUpdate;
	public boolean ATR_EnableVoodooRune;
	public boolean ATR_DisableStBlocksound;
	/**
	 * A boxed Float filled from a config double by a narrowing cast, so the default 1.0 becomes
	 * 1.0f.
	 */
	public Float ATR_StSoundVolume;
	public boolean ATR_DisableStStrikeFX;
	public boolean ATR_EnablePotionReturnCloud_LINGERING;
	public boolean ATR_EnablePotionReturnCloud_SPLASH;
	public boolean ATR_EnablePotionReturnCloud_STRANGEBLOCK;
	public boolean ATR_EnablePotionReturnCloud_STRANGERUNE;
	public boolean ATR_TpOnlyUser;
	public boolean ATR_PreventProtectedMobTP;
	public int ATR_PotionCloud_DURATION;

	public boolean ATR_EnablePotions;
	public boolean ATR_EnableCustomModel;
	public boolean ATR_EnableBedRune;

	public boolean ATR_RuneBreakOnUse;

	/**
	 * Autoboxed from getInt, so it is not null once initConfigVar has run.
	 */
	public Integer ATR_CustomModelID;

	public String MSG_CostToUse;
	public String NAME_Runememorylord;

	public String MSG_RuneSetMemory;
	public String MSG_RunehasMemory;
	public String MSG_RuneInHandTeleport;
	public String MSG_VoodooInHandTeleport;


	public String MSG_DeathruneInHandTeleport;
	public String MSG_CannotTeleport;
	public String MSG_CancelTeleport;
	public String MSG_EmptyRune;
	public String MSG_NoPerms;
	public String MSG_NoPermsTPRune;
	public String MSG_ProtectedArea;
	public String MSG_DeathLocationNotFound;
	public String MSG_ChestRuneFull;
	public String MSG_ChestRuneAmountStored;
	public String MSG_ChestRuneAmountFilled;
	public String MSG_BedRuneInHandTeleport;
	public String NAME_BedRune;
	public String NAME_PieceOfRune;
	public String NAME_PotionRune;
	public String NAME_SplashPotionRune;
	public String NAME_LingeringPotionRune;
	public String NAME_StrangeArrow;
	public String NAME_VoodooRune;
	public String MSG_VoodooRuneLinked;
	/**
	 * Stored exactly as written, including the %PLAYER% token and the & colour code. This class
	 * does no substitution or colour translation.
	 */
	public String MSG_VoodooRuneLinked_info;
	public String MSG_EntityNotFound;
	public String MSG_ForbiddenWorld_use;
	public String MSG_ForbiddenWorld_tp;

	public ConfigUtils(Telecraft instance) {
		this.plugin = instance;
	}

	/**
	 * Both lists start empty so callers see non-null values before initConfig. initConfigVar then
	 * replaces them with the lists returned by getStringList.
	 */
	public List<String> ATR_allowedWorld = new ArrayList<>();
	public List<String> ATR_forbiddenWorld = new ArrayList<>();
	public boolean ATR_StrangeRuneCustomRecipe;
    public List<String> ATR_StrangeRuneRecipeShape = new ArrayList<>();
    /**
     * Keyed by the first character of each key in the ATR_StrangeRuneRecipeIngredients section.
     * The map is filled in place and never cleared, so a second load keeps entries whose keys were
     * removed from the file.
     */
    public Map <Character, String> ATR_StrangeRuneRecipeIngredients = new HashMap<>();

	/**
	 * Has no config key and none of the three markers in its name. Neither initConfigVar nor
	 * checkConfig touches it, so it stays false unless other code sets it.
	 */
	public boolean StDebug = false;
	/**
	 * These three materials are never copied straight from the file. initConfigVar assigns each
	 * only after validation and falls back to OBSIDIAN or EMERALD.
	 */
	public Material ATR_RuneMaterial;
	public Material ATR_StrangeBlockMaterial;
	public Material ATR_StrangeBlockCraftMaterial;


	/*********************    ROUTINES   *********************\
	//                                                      //
	|*       Routines d'initialisation de la config         *|
	//                                                      //
	\**********************************************************/

	private String GetServerLocale(){
	  // Fallback label used only when the default locale is null.
	  String curLocale = "En_US";
	  if(Locale.getDefault() != null){
		// Locale.toString joins language and country with an underscore, so a French-France JVM
		// gives "fr_FR". That exact string is the only value the locale switches treat as French;
		// "fr_CA" or plain "fr" get the English text.
		curLocale = Locale.getDefault().toString();
	  }
	  this.plugin.getServer().getConsoleSender().sendMessage(ChatColor.GREEN + "[INFO][TeleCraft] Server Locale is : " + curLocale);
	  return curLocale;
  }

	/**
	 * Returns the French text for every NAME_ and MSG_ key, with & colour codes kept raw. It has
	 * the same 13 NAME_ and 23 MSG_ keys as confDefault_EN, so either map fills the same fields.
	 */
	private Map<String,String> confDefault_FR(){

		Map<String,String> confDefaultString = new LinkedHashMap<>();
		confDefaultString.put("NAME_StrangeRune","Etrange Rune");
		confDefaultString.put("NAME_Runememorylord","Mémoire active");
    	confDefaultString.put("NAME_SpawnRune","Spawn Rune");
    	confDefaultString.put("NAME_DeathRune","Rune de Mort");
    	confDefaultString.put("NAME_PieceOfRune","Morceau de Rune");
    	confDefaultString.put("NAME_StrangeBloc","Etrange Bloc");
		confDefaultString.put("NAME_BedRune","Rune du sommeil");
    	confDefaultString.put("NAME_PotionRune","Potion de Rune");
		confDefaultString.put("NAME_SplashPotionRune","Potion jetable de Rune");
		confDefaultString.put("NAME_LingeringPotionRune","Potion persistante de Rune");
		confDefaultString.put("NAME_StrangeArrow","Flèche Etrange");
		confDefaultString.put("NAME_ChestRune","Rune Coffre");
		confDefaultString.put("NAME_VoodooRune","Poupée Vaudou");
    	confDefaultString.put("MSG_CostToUse","&8c'est impossible dans cet état...");
    	confDefaultString.put("MSG_RuneSetMemory", "&ACette rune retiendra cet endroit dans son âme.");
		confDefaultString.put("MSG_RunehasMemory", "&6Cette rune à déjà retenu un endroit, si seulement je pouvait lui faire oublier...");
		confDefaultString.put("MSG_CannotTeleport", "&6Je ne supporterai pas une autre teleportation pour le moment...");
		confDefaultString.put("MSG_CancelTeleport", "&5La rune s'est désactivée car il n'y avait personne d'assez proche...");
    	confDefaultString.put("MSG_EmptyRune", "&6Cette rune n'a rien en tête.");
    	confDefaultString.put("MSG_RuneInHandTeleport", "&ALa mémoire de la rune dans votre main s'est activée!");
		confDefaultString.put("MSG_VoodooInHandTeleport", "&ALa mémoire de la poupée dans votre main s'est activée!");
    	confDefaultString.put("MSG_BedRuneInHandTeleport", "&ALa rune cherche votre point de respawn!");
		confDefaultString.put("MSG_DeathruneInHandTeleport","&ALa rune cherche le lieu de votre mort...");
		confDefaultString.put("MSG_ChestRuneFull","&5mémoire pleine !");
		confDefaultString.put("MSG_ChestRuneAmountStored","&Dstacks mis en mémoire");
		confDefaultString.put("MSG_ChestRuneAmountFilled","&Dstacks retiré de la mémoire");
		confDefaultString.put("MSG_DeathLocationNotFound","&5impossible de retrouver le lieu de votre mort.");
    	confDefaultString.put("MSG_NoPerms", "&5Il ne se passe rien...");
		confDefaultString.put("MSG_NoPermsTPRune", "&5Il ne se passe rien, peut être qu'en l'utilisant d'une autre manière...");
 		confDefaultString.put("MSG_ProtectedArea","&5Il ne se passe rien, surement un endroit protégé...");
		confDefaultString.put("MSG_Removedrunes", "runes errantes supprimées");
		confDefaultString.put("MSG_EntityNotFound", "&5le lien avec cette âme n'est pas possible");
		confDefaultString.put("MSG_VoodooRuneLinked", "&Ala poupée à créée un lien avec cette âme");
		confDefaultString.put("MSG_VoodooRuneLinked_info", "&A%PLAYER% à utilisé une poupée vaudou sur vous");
		confDefaultString.put("MSG_ForbiddenWorld_use","&5ça ne fonctionne pas dans ce monde...");
		confDefaultString.put("MSG_ForbiddenWorld_tp","&5j'ai l'impression que quelque chose m'empêche d'aller là-bas...");
		return confDefaultString;
	}


	/**
	 * English counterpart of confDefault_FR, used for every locale other than "fr_FR".
	 */
	private Map<String,String> confDefault_EN(){
		Map<String,String> confDefaultString = new LinkedHashMap<>();
		confDefaultString.put("NAME_StrangeRune","Strange Rune");
		confDefaultString.put("NAME_Runememorylord","Memory ignited");
		confDefaultString.put("NAME_SpawnRune","Spawn Rune");
		confDefaultString.put("NAME_PieceOfRune","Piece of Rune");
		confDefaultString.put("NAME_StrangeBloc","Strange Block");
		confDefaultString.put("NAME_BedRune","Sleep Rune");
		confDefaultString.put("NAME_DeathRune","Death Rune");
		confDefaultString.put("NAME_PotionRune","Rune Potion");
		confDefaultString.put("NAME_SplashPotionRune","Splash Rune Potion");
		confDefaultString.put("NAME_LingeringPotionRune","Lingering Rune Potion");
		confDefaultString.put("NAME_StrangeArrow","Strange Arrow");
		confDefaultString.put("NAME_ChestRune","Chest Rune");
		confDefaultString.put("NAME_VoodooRune","Voodoo Doll");
		confDefaultString.put("MSG_CostToUse","&8I can't teleport in this state...");
		confDefaultString.put("MSG_RuneSetMemory", "&AThe soul of the rune becomes bound to this place.");
		confDefaultString.put("MSG_RunehasMemory", "&6This runes soul is already bound, if only I could make it forget...");
		confDefaultString.put("MSG_RuneInHandTeleport", "&AThe soul of the rune in your hand has activated !");
		confDefaultString.put("MSG_VoodooInHandTeleport", "&AThe soul of the Voodoo Doll has activated !");
		confDefaultString.put("MSG_DeathruneInHandTeleport","&AThe rune searches your last death's location...");
		confDefaultString.put("MSG_BedRuneInHandTeleport", "&AThe rune searches your respawn location...");
		confDefaultString.put("MSG_CannotTeleport", "&6I better wait before teleporting again...");
		confDefaultString.put("MSG_CancelTeleport", "&5The rune cannot feel a soul nearby and grows quiet");

		confDefaultString.put("MSG_EmptyRune", "&6This rune soul is unbound.");
		confDefaultString.put("MSG_ChestRuneFull","&5The rune cannot hold any more !");
		confDefaultString.put("MSG_ChestRuneAmountStored","&D stacks are placed inside the rune.");
		confDefaultString.put("MSG_ChestRuneAmountFilled","&D stacks are removed fom the rune.");
		confDefaultString.put("MSG_DeathLocationNotFound","&5The rune appears confused, it doesn't seem to know where I died.");
		confDefaultString.put("MSG_NoPerms", "&5Nothing happens...");
		confDefaultString.put("MSG_NoPermsTPRune", "&5Nothing happens, maybe I need to use it another way...");
 		confDefaultString.put("MSG_ProtectedArea","&5Nothing happens, the area seems protected...");
 		confDefaultString.put("MSG_Removedrunes","Corrupted runes deleted.");
 		confDefaultString.put("MSG_EntityNotFound", "&5A bond with this soul is not possible.");
 		confDefaultString.put("MSG_VoodooRuneLinked","&AThe doll becomes bound to the entity's soul");
 		confDefaultString.put("MSG_VoodooRuneLinked_info","&A%PLAYER% use a voodoo doll on you...");
		confDefaultString.put("MSG_ForbiddenWorld_use","&5it's not working in this world...");
		confDefaultString.put("MSG_ForbiddenWorld_tp","&5it's not working seem to be a magical barrier to go there...");
		return confDefaultString;
	}

	/**
	 * Returns the non-text defaults in insertion order, starting with Configuration_version. That
	 * key has no matching field, so checkConfig never reports it as missing. Each value keeps its
	 * Java type (Boolean, Integer, Double, String, list or map), which sets the YAML type that is
	 * written out.
	 */
	private Map<String, Object> confDefault_ATR(){

		// A double, so the file holds 1.0 rather than 1.
		double confVersion = 1;

		Map<String,Object> confDefaultATR = new LinkedHashMap<>();
		// CONFIG VERSION
		confDefaultATR.put("Configuration_version",confVersion);

		// MODES AND ATTRIBUTES
			confDefaultATR.put("ATR_RuneMaterial","EMERALD");
			confDefaultATR.put("ATR_StrangeBlockMaterial","OBSIDIAN");
			confDefaultATR.put("ATR_StrangeBlockCraftMaterial","OBSIDIAN");
			// TP RUNE
			confDefaultATR.put("ATR_TeleportDelay_PLAYER",200);
			confDefaultATR.put("ATR_TeleportDelay_ENTITY",200);
			confDefaultATR.put("ATR_TeleportDelay_REDSTONE",80);
			confDefaultATR.put("ATR_TeleportMobs",true);
			confDefaultATR.put("ATR_Teleport_Radius",2);
			confDefaultATR.put("ATR_Teleport_ProtectedArea",true);
			confDefaultATR.put("ATR_SafeTeleport",true);
			confDefaultATR.put("ATR_SafeTeleport_MaxBlockCheck",100);
			confDefaultATR.put("ATR_AllowRuneCoordChange",true);
			confDefaultATR.put("ATR_EnableRuneOnBlock",true);
			confDefaultATR.put("ATR_EnableDeathRune",false);
			confDefaultATR.put("ATR_EnableVoodooRune", false);
			confDefaultATR.put("ATR_EnableBedRune",false);

			// CHEST RUNE
			confDefaultATR.put("ATR_EnableChestRune",false);
			confDefaultATR.put("ATR_ChestRune_AllowCustomInventory", false);
			// 54 equals the largest size allowed by the header note.
			confDefaultATR.put("ATR_ChestRuneSize",54);

			// SPLASH POTION RUNE
			confDefaultATR.put("ATR_SplashPotion_Radius",1);
			confDefaultATR.put("ATR_Arrow_Radius",0);
			confDefaultATR.put("ATR_Arrow_Damages", false);
			confDefaultATR.put("ATR_SplashPotion_ProtectedArea",true);

			// SHARED
			confDefaultATR.put("ATR_CostToUse",true);
			confDefaultATR.put("ATR_CostToUseType","HUNGER");
			// An Integer here, but initConfigVar reads it with getDouble.
			confDefaultATR.put("ATR_CostToUseAmount",3);

			confDefaultATR.put("ATR_StrangeBlocDropAmount",8);
			// STRANGE BLOC REDSTONE
			confDefaultATR.put("ATR_StrangeBlocRedstone",false);
			confDefaultATR.put("ATR_StrangeBlocRedstoneCost",false);
			confDefaultATR.put("ATR_StrangeBlocRedstoneReverseThreshold",true);
			// STRANGE BLOC EFFECTS
			confDefaultATR.put("ATR_DisableStBlocksound",false);
			confDefaultATR.put("ATR_StSoundVolume",1.0);
			confDefaultATR.put("ATR_DisableStStrikeFX",false);
			// NUAGE DE POTION
			confDefaultATR.put("ATR_EnablePotions",true);
			confDefaultATR.put("ATR_EnablePotionReturnCloud_LINGERING",true);
			confDefaultATR.put("ATR_EnablePotionReturnCloud_SPLASH",false);
			confDefaultATR.put("ATR_EnablePotionReturnCloud_STRANGEBLOCK",false);
			confDefaultATR.put("ATR_EnablePotionReturnCloud_STRANGERUNE",false);
			confDefaultATR.put("ATR_PotionCloud_DURATION",6000);

			// ACTIVATOR
			confDefaultATR.put("ATR_TpOnlyUser",false);
			confDefaultATR.put("ATR_PreventProtectedMobTP", false);
			// ATR_RuneBreakOnUse
			confDefaultATR.put("ATR_RuneBreakOnUse", false);

			// STRANGE RUNE RECIPE

			confDefaultATR.put("ATR_StrangeRuneCustomRecipe", false);
			// The shape rows use single letters that are the keys of the ingredient map below. The
			// defaults pair E with EMERALD and Y with ENDER_EYE.
			ArrayList<String> shapeList = new ArrayList<>();
			shapeList.add("E");
			shapeList.add("Y");
			confDefaultATR.put("ATR_StrangeRuneRecipeShape",shapeList);

			// LinkedHashMap keeps the E, Y order. The map is saved as a nested section, which
			// initConfigVar walks with getConfigurationSection.
			Map<String,String> ingredientList = new LinkedHashMap<>();
			ingredientList.put("E", "EMERALD");
			ingredientList.put("Y", "ENDER_EYE");
			confDefaultATR.put("ATR_StrangeRuneRecipeIngredients",ingredientList);

			// Empty lists instead of absent keys, so the keys exist and checkConfig finds a
			// non-null value for them.
			confDefaultATR.put("ATR_allowedWorld", new ArrayList<>());
			confDefaultATR.put("ATR_forbiddenWorld", new ArrayList<>());

			// RP
			confDefaultATR.put("ATR_EnableCustomModel",false);
			confDefaultATR.put("ATR_CustomModelID",0);
			// AUTOUPDATE
			confDefaultATR.put("ATR_CheckUpdate", true);

		return confDefaultATR;
	}

	/**
	 * Registers every default and then enables copyDefaults, so the caller's following saveConfig
	 * writes them into the file. Only an exact "fr_FR" locale selects the French text.
	 */
	private void generateDefaultConf(String locale,FileConfiguration config){


		Map<String,String> confDefault;

		switch(locale){

			case "fr_FR" :
				confDefault = confDefault_FR();
				this.plugin.getServer().getConsoleSender().sendMessage(ChatColor.GREEN + "[INFO][TeleCraft] Set Configuration Locale to: fr_FR");
				break;
			default :
				confDefault = confDefault_EN();
				this.plugin.getServer().getConsoleSender().sendMessage(ChatColor.GREEN + "[INFO][TeleCraft] Set Configuration Locale to: en_US");
				break;

		}

		// Header text placed at the top of the saved file. It is documentation only and is not
		// used for validation anywhere in this class.
		config.options().header("ATR_CostToUseType value can be : HUNGER / EXP / LIFE \n"+
				"REDSTONE CAN USE LARGE CPU RESSOURCES\n"+
				"ATR_ChestRuneSize is multiple of 9 (max 54)\n"+
				"ATR_RuneMaterial cannot be set to a block item,change main material can break vanilla craft, be sure to check everything before change this configuration in a production server !");

		// Non-text keys are added first, then the locale's text keys. The two key sets do not
		// overlap, so neither pass overwrites the other.
		for(Map.Entry<String, Object> item :  confDefault_ATR().entrySet()){

			config.addDefault(item.getKey(), item.getValue());

		}


		for(Map.Entry<String, String> item :  confDefault.entrySet()){

			config.addDefault(item.getKey(), item.getValue());

		}

		// This flag makes the later save copy the registered defaults into the file instead of
		// leaving it without these keys.
		config.options().copyDefaults(true);

	}

	/**
	 * Writes defaults only when config.yml is absent. An existing file, even one lacking keys, is
	 * left alone here and is repaired later by checkConfig.
	 */
	private void createConfig(){

			File DataFolder = this.plugin.getDataFolder();
			File Configfile = new File(this.plugin.getDataFolder(),"config.yml");
			// mkdir creates a single level. Its failure is only logged, so execution continues and
			// createNewFile below then throws the IOException caught at the end.
			if(!DataFolder.exists()){
				this.plugin.getLogger().log(Level.INFO, ChatColor.GREEN+"Directory is missing creating it...");
				if (DataFolder.mkdir()){
					this.plugin.getLogger().log(Level.INFO,ChatColor.GREEN+"Directory succesfully created");
				}else{
					this.plugin.getLogger().log(Level.SEVERE,ChatColor.RED+"Failed to create directory!");
				}
			}
				if(!Configfile.exists()){
				try {

						this.plugin.getServer().getConsoleSender().sendMessage(ChatColor.GREEN  + "[INFO][TeleCraft] Creating configuration file...");
						// Creates an empty file. The defaults reach it through saveConfig below.
						Configfile.createNewFile();
						// The plugin's in-memory configuration; generateDefaultConf fills it
						// before it is saved.
						FileConfiguration config = this.plugin.getConfig();
						generateDefaultConf(GetServerLocale(),config);
						this.plugin.saveConfig();
						this.plugin.getServer().getConsoleSender().sendMessage(ChatColor.GREEN  + "[INFO][TeleCraft] Creating configuration file success");

				} catch (IOException e) {
					// Only logs the failure. initConfig still goes on to initConfigVar and
					// checkConfig.
					this.plugin.getServer().getConsoleSender().sendMessage(ChatColor.RED  + "[ERROR][TeleCraft] Configuration file write error");
				}
			}

	}

	/**
	 * Must run after the file exists. reloadConfig discards the in-memory configuration and
	 * rereads the file, so values set but not saved would be lost. This is why fixConfig saves
	 * before calling this method again.
	 */
	private void initConfigVar(){


		plugin.reloadConfig();

		//NAMES
		NAME_StrangeRune = plugin.getConfig().getString("NAME_StrangeRune");
		NAME_StrangeBloc = plugin.getConfig().getString("NAME_StrangeBloc");
		NAME_SpawnRune = plugin.getConfig().getString("NAME_SpawnRune");
		NAME_BedRune = plugin.getConfig().getString("NAME_BedRune");
		NAME_PieceOfRune = plugin.getConfig().getString("NAME_PieceOfRune");
		NAME_Runememorylord = plugin.getConfig().getString("NAME_Runememorylord");
		NAME_PotionRune = plugin.getConfig().getString("NAME_PotionRune");
		NAME_SplashPotionRune = plugin.getConfig().getString("NAME_SplashPotionRune");
		NAME_LingeringPotionRune = plugin.getConfig().getString("NAME_LingeringPotionRune");
		NAME_StrangeArrow = plugin.getConfig().getString("NAME_StrangeArrow");
		NAME_DeathRune = plugin.getConfig().getString("NAME_DeathRune");
		NAME_ChestRune = plugin.getConfig().getString("NAME_ChestRune");
		NAME_VoodooRune = plugin.getConfig().getString("NAME_VoodooRune");

		//RP
		ATR_EnableCustomModel = plugin.getConfig().getBoolean("ATR_EnableCustomModel");
		ATR_CustomModelID =  plugin.getConfig().getInt("ATR_CustomModelID");


		// MATERIALS
			// fallback when the configured material name is unknown
			ATR_StrangeBlockMaterial = Material.OBSIDIAN;
			// Becomes true only when the configured name passes all five checks: a known material,
			// a block, not interactable, no gravity, and occluding. It later decides whether the
			// craft material may be read from the file.
			Boolean materialIsOk = false;
			// getMaterial returns null for an unknown name. In that case this whole branch is
			// skipped, the field keeps OBSIDIAN and nothing is logged.
			if (Material.getMaterial(plugin.getConfig().getString("ATR_StrangeBlockMaterial")) != null) {

				ATR_StrangeBlockMaterial = Material.getMaterial(plugin.getConfig().getString("ATR_StrangeBlockMaterial"));

				if(ATR_StrangeBlockMaterial.isBlock()){

					if(!ATR_StrangeBlockMaterial.isInteractable()) {

						// For example, SAND is a non-interactable block but has gravity, so it is
						// rejected and OBSIDIAN is restored.
						if (ATR_StrangeBlockMaterial.hasGravity()){
							plugin.getServer().getConsoleSender().sendMessage(ChatColor.RED + "[ERROR][TeleCraft] StrangeBlock material : " + ATR_StrangeBlockMaterial.toString() + " is not valid, you have to set a block without gravity");
							ATR_StrangeBlockMaterial =  Material.OBSIDIAN;
						}else {
							plugin.getServer().getConsoleSender().sendMessage(ChatColor.GREEN + "[INFO][TeleCraft] Configuration: check StrangeBlock material family : "+ ATR_StrangeBlockMaterial.getCreativeCategory().toString());
							// isOccluding rejects blocks that do not fully block sight, such as
							// glass, which also falls back to OBSIDIAN.
							if(ATR_StrangeBlockMaterial.isOccluding()){
								plugin.getServer().getConsoleSender().sendMessage(ChatColor.GREEN + "[INFO][TeleCraft] Configuration: apply StrangeBlock material : " + ATR_StrangeBlockMaterial.toString());
								materialIsOk = true;
							}else{
								plugin.getServer().getConsoleSender().sendMessage(ChatColor.RED + "[ERROR][TeleCraft] StrangeBlock material : " + ATR_StrangeBlockMaterial.toString() + " is not valid, you have to set a solid block ");
								ATR_StrangeBlockMaterial = Material.OBSIDIAN;
							}
						}
					}else{
						plugin.getServer().getConsoleSender().sendMessage(ChatColor.RED + "[ERROR][TeleCraft] StrangeBlock material : " + ATR_StrangeBlockMaterial.toString() + " is an interactable block");
						ATR_StrangeBlockMaterial = Material.OBSIDIAN;
					}
				}else {
					plugin.getServer().getConsoleSender().sendMessage(ChatColor.RED + "[ERROR][TeleCraft] StrangeBlock material : " + ATR_StrangeBlockMaterial.toString() + " is not a valid block (craft/usage conflict)");
					ATR_StrangeBlockMaterial = Material.OBSIDIAN;
				}

				// Logs the final choice, whether the configured block or the OBSIDIAN fallback.
				plugin.getServer().getConsoleSender().sendMessage(ChatColor.GREEN + "[INFO][TeleCraft] Configuration : apply StrangeBlock type : " + ATR_StrangeBlockMaterial.toString());
			}

			// Example: if ATR_StrangeBlockMaterial is SAND, materialIsOk stays false, so the craft
			// material is OBSIDIAN even when ATR_StrangeBlockCraftMaterial names something else.
			// When accepted, the craft material itself gets no block checks.
			ATR_StrangeBlockCraftMaterial =  Material.OBSIDIAN;
			if (materialIsOk && Material.getMaterial(plugin.getConfig().getString("ATR_StrangeBlockCraftMaterial")) != null) {
					ATR_StrangeBlockCraftMaterial =  Material.getMaterial(plugin.getConfig().getString("ATR_StrangeBlockCraftMaterial"));
			}
			plugin.getServer().getConsoleSender().sendMessage(ChatColor.GREEN + "[INFO][TeleCraft] Configuration : apply StrangeBlock craft material : " + ATR_StrangeBlockCraftMaterial.toString());

			// The rune material must be a known non-block item outside the six listed below;
			// otherwise EMERALD is used.
			if (Material.getMaterial(plugin.getConfig().getString("ATR_RuneMaterial")) != null) {
				// Six items that are refused as rune material, each logged as a craft/usage
				// conflict.
				List<Material>  vanillaMaterial = new ArrayList<>();
				vanillaMaterial.add(Material.ENDER_EYE);
				vanillaMaterial.add(Material.ARROW);
				vanillaMaterial.add(Material.ENDER_PEARL);
				vanillaMaterial.add(Material.SNOWBALL);
				vanillaMaterial.add(Material.IRON_INGOT);
				vanillaMaterial.add(Material.GOLD_INGOT);

				ATR_RuneMaterial = Material.getMaterial(plugin.getConfig().getString("ATR_RuneMaterial"));

				// Example: "OBSIDIAN" is a block and "ARROW" is in the list, so both end as
				// EMERALD; "DIAMOND" passes both checks and is kept.
				if(ATR_RuneMaterial.isBlock()){
					plugin.getServer().getConsoleSender().sendMessage(ChatColor.RED + "[ERROR][TeleCraft] material " + ATR_RuneMaterial.toString() + " is not valid, you have to set an ITEM");
					ATR_RuneMaterial = Material.EMERALD;
				}else {
					if(vanillaMaterial.indexOf(ATR_RuneMaterial) != -1){
						plugin.getServer().getConsoleSender().sendMessage(ChatColor.RED + "[ERROR][TeleCraft] material " + ATR_RuneMaterial.toString() + " is not valid (craft / usage conflict) ");
						ATR_RuneMaterial = Material.EMERALD;
					}
				}

			}else{
				ATR_RuneMaterial = Material.EMERALD;
			}

			plugin.getServer().getConsoleSender().sendMessage(ChatColor.GREEN + "[INFO][TeleCraft] Configuration : apply rune material " + ATR_RuneMaterial.toString());

			// Warns for any accepted rune material other than the default EMERALD.
			if(ATR_RuneMaterial != Material.EMERALD){
				plugin.getServer().getConsoleSender().sendMessage(ChatColor.YELLOW + "[WARNING][TeleCraft] using " + ATR_RuneMaterial.toString() + " as main material can break vanilla craft, be sure to check everything before rune this configuration in a production server !");
			}


		  // The remaining settings are copied as-is, with no range or value checks in this method.
		  ATR_Teleport_ProtectedArea = plugin.getConfig().getBoolean("ATR_Teleport_ProtectedArea");
			ATR_TeleportDelay_PLAYER = plugin.getConfig().getInt("ATR_TeleportDelay_PLAYER");
			ATR_TeleportDelay_ENTITY = plugin.getConfig().getInt("ATR_TeleportDelay_ENTITY");
			ATR_TeleportDelay_REDSTONE = plugin.getConfig().getInt("ATR_TeleportDelay_REDSTONE");
			ATR_TeleportMobs = plugin.getConfig().getBoolean("ATR_TeleportMobs");
			ATR_Teleport_Radius = plugin.getConfig().getInt("ATR_Teleport_Radius");
			ATR_SplashPotion_Radius = plugin.getConfig().getInt("ATR_SplashPotion_Radius");
			ATR_SplashPotion_ProtectedArea = plugin.getConfig().getBoolean("ATR_SplashPotion_ProtectedArea");

			ATR_CostToUse = plugin.getConfig().getBoolean("ATR_CostToUse");
			ATR_CostToUseType = plugin.getConfig().getString("ATR_CostToUseType");
			ATR_CostToUseAmount = plugin.getConfig().getDouble("ATR_CostToUseAmount");
			ATR_Arrow_Radius = plugin.getConfig().getInt("ATR_Arrow_Radius");
			ATR_Arrow_Damages = plugin.getConfig().getBoolean("ATR_Arrow_Damages");
			ATR_StrangeBlocDropAmount = plugin.getConfig().getInt("ATR_StrangeBlocDropAmount");

			ATR_StrangeBlocRedstone = plugin.getConfig().getBoolean("ATR_StrangeBlocRedstone");
			ATR_StrangeBlocRedstoneCost = plugin.getConfig().getBoolean("ATR_StrangeBlocRedstoneCost");
			ATR_StrangeBlocRedstoneReverseThreshold = plugin.getConfig().getBoolean("ATR_StrangeBlocRedstoneReverseThreshold");
			ATR_SafeTeleport = plugin.getConfig().getBoolean("ATR_SafeTeleport");
			ATR_SafeTeleport_MaxBlockCheck = plugin.getConfig().getInt("ATR_SafeTeleport_MaxBlockCheck");



		  ATR_AllowRuneCoordChange = plugin.getConfig().getBoolean("ATR_AllowRuneCoordChange");
		  ATR_EnableRuneOnBlock = plugin.getConfig().getBoolean("ATR_EnableRuneOnBlock");


			ATR_EnableDeathRune = plugin.getConfig().getBoolean("ATR_EnableDeathRune");
			ATR_EnableChestRune = plugin.getConfig().getBoolean("ATR_EnableChestRune");
			ATR_EnableBedRune =  plugin.getConfig().getBoolean("ATR_EnableBedRune");
			ATR_ChestRune_AllowCustomInventory = plugin.getConfig().getBoolean("ATR_ChestRune_AllowCustomInventory");
			ATR_ChestRuneSize = plugin.getConfig().getInt("ATR_ChestRuneSize");
			ATR_CheckUpdate = plugin.getConfig().getBoolean("ATR_CheckUpdate");
			ATR_EnableVoodooRune = plugin.getConfig().getBoolean("ATR_EnableVoodooRune");

			ATR_StrangeRuneCustomRecipe = plugin.getConfig().getBoolean("ATR_StrangeRuneCustomRecipe");
			// getStringList returns a new list, which replaces whatever list the field held
			// before.
			ATR_StrangeRuneRecipeShape = plugin.getConfig().getStringList("ATR_StrangeRuneRecipeShape");

			ATR_DisableStBlocksound = plugin.getConfig().getBoolean("ATR_DisableStBlocksound");
			ATR_DisableStStrikeFX = plugin.getConfig().getBoolean("ATR_DisableStStrikeFX");
			// The double is narrowed to float and then boxed into the Float field.
			ATR_StSoundVolume = (float) plugin.getConfig().getDouble("ATR_StSoundVolume");
			ATR_EnablePotions = plugin.getConfig().getBoolean("ATR_EnablePotions");
			ATR_EnablePotionReturnCloud_LINGERING = plugin.getConfig().getBoolean("ATR_EnablePotionReturnCloud_LINGERING");
			ATR_EnablePotionReturnCloud_SPLASH = plugin.getConfig().getBoolean("ATR_EnablePotionReturnCloud_SPLASH");
			ATR_EnablePotionReturnCloud_STRANGEBLOCK = plugin.getConfig().getBoolean("ATR_EnablePotionReturnCloud_STRANGEBLOCK");
			ATR_EnablePotionReturnCloud_STRANGERUNE = plugin.getConfig().getBoolean("ATR_EnablePotionReturnCloud_STRANGERUNE");
			ATR_PotionCloud_DURATION = plugin.getConfig().getInt("ATR_PotionCloud_DURATION");

			// Both world lists replace the initial empty lists. A key holding no list gives back
			// an empty list from getStringList.
			ATR_allowedWorld = plugin.getConfig().getStringList("ATR_allowedWorld");
			ATR_forbiddenWorld = plugin.getConfig().getStringList("ATR_forbiddenWorld");

			ATR_TpOnlyUser = plugin.getConfig().getBoolean("ATR_TpOnlyUser");
			ATR_PreventProtectedMobTP = plugin.getConfig().getBoolean("ATR_PreventProtectedMobTP");
			ATR_RuneBreakOnUse = plugin.getConfig().getBoolean("ATR_RuneBreakOnUse");

			// tempMap is null if the key is absent or not a section. In that case getKeys below
			// throws a NullPointerException, which the catch handles.
			ConfigurationSection tempMap = plugin.getConfig().getConfigurationSection("ATR_StrangeRuneRecipeIngredients");

			try {
				// getKeys(true) also lists nested paths. Each key contributes only its first
				// character, so keys "E" and "EX" both map to 'E', and the one iterated later
				// wins.
				for (String keyName : tempMap.getKeys(true)) {
					Character charKey =  keyName.charAt(0);
					// The value is upper-cased, so "ender_eye" is stored as "ENDER_EYE". A null
					// value makes toUpperCase throw, which ends the loop.
					ATR_StrangeRuneRecipeIngredients.put(charKey, plugin.getConfig().getConfigurationSection("ATR_StrangeRuneRecipeIngredients").getString(keyName).toUpperCase());
				}
			}catch(Exception e){
				// Any exception stops the loop. Entries already put into the map remain.
				plugin.getServer().getConsoleSender().sendMessage(ChatColor.RED + "[ERROR][TeleCraft] error will adding recipe config");
			}

		// MESSAGES
		  MSG_CostToUse = plugin.getConfig().getString("MSG_CostToUse");
			MSG_RuneSetMemory = plugin.getConfig().getString("MSG_RuneSetMemory");
			MSG_RunehasMemory = plugin.getConfig().getString("MSG_RunehasMemory");
			MSG_CannotTeleport = plugin.getConfig().getString("MSG_CannotTeleport");
			MSG_CancelTeleport = plugin.getConfig().getString("MSG_CancelTeleport");
			MSG_RuneInHandTeleport = plugin.getConfig().getString("MSG_RuneInHandTeleport");
			MSG_VoodooInHandTeleport = plugin.getConfig().getString("MSG_VoodooInHandTeleport");
			MSG_DeathruneInHandTeleport = plugin.getConfig().getString("MSG_DeathruneInHandTeleport");
			MSG_BedRuneInHandTeleport = plugin.getConfig().getString("MSG_BedRuneInHandTeleport");
			MSG_EmptyRune = plugin.getConfig().getString("MSG_EmptyRune");
			MSG_NoPerms = plugin.getConfig().getString("MSG_NoPerms");
			MSG_NoPermsTPRune = plugin.getConfig().getString("MSG_NoPermsTPRune");
			MSG_ProtectedArea = plugin.getConfig().getString("MSG_ProtectedArea");
			MSG_Removedrunes = plugin.getConfig().getString("MSG_Removedrunes");
			MSG_DeathLocationNotFound = plugin.getConfig().getString("MSG_DeathLocationNotFound");
			MSG_ChestRuneFull = plugin.getConfig().getString("MSG_ChestRuneFull");
			MSG_ChestRuneAmountStored = plugin.getConfig().getString("MSG_ChestRuneAmountStored");
		 	MSG_ChestRuneAmountFilled = plugin.getConfig()	.getString("MSG_ChestRuneAmountFilled");
		 	MSG_EntityNotFound = plugin.getConfig().getString("MSG_EntityNotFound");
		MSG_VoodooRuneLinked = plugin.getConfig().getString("MSG_VoodooRuneLinked");
		MSG_VoodooRuneLinked_info = plugin.getConfig().getString("MSG_VoodooRuneLinked_info");
		MSG_ForbiddenWorld_use = plugin.getConfig().getString("MSG_ForbiddenWorld_use");
		MSG_ForbiddenWorld_tp = plugin.getConfig().getString("MSG_ForbiddenWorld_tp");
	}


	/**
	 * getFields returns only public fields, here those declared in this class, so plugin is
	 * skipped. StringUtils.indexOfAny finds the markers anywhere in the name, not only as a
	 * prefix. A key present with any value, including an empty list, counts as present.
	 */
	private void checkConfig() throws IllegalAccessException{

		FileConfiguration config = this.plugin.getConfig();
		List<String> missingOptions = new ArrayList<String>();
		boolean needAfix = false;

		for (Field field : getClass().getFields()) {
			if(StringUtils.indexOfAny(field.getName(), "ATR_", "MSG_", "NAME_") != -1){

				if(config.get(field.getName()) == null ){
					missingOptions.add(field.getName());
					// Logs each missing key before any repair, so the console shows the full list.
					this.plugin.getServer().getConsoleSender().sendMessage(ChatColor.RED+"[ERROR][TeleCraft] config option missing :"+field.getName());
					needAfix = true;
				}
			}

		}

		// fixConfig runs only when at least one key was found missing.
		if(needAfix){
			fixConfig(GetServerLocale(),config,missingOptions);
		}

	}

	/**
	 * Writes only the keys listed as missing, so values a user changed are untouched. Each ATR_,
	 * MSG_ and NAME_ field in this class has a same-named entry in confDefault_ATR or the text
	 * maps, so each reported key can be filled. A new field without such an entry would stay
	 * missing and be reported again on every load.
	 */
	private void fixConfig(String locale, FileConfiguration config,List<String> missingOptions){

		this.plugin.getServer().getConsoleSender().sendMessage(ChatColor.GREEN  + "[INFO][TeleCraft] apply correction to config file");

		Map<String,String> confDefault;

		// Chooses the text defaults the same way as generateDefaultConf, so a repaired file
		// matches the server's current locale rather than the locale it was first created under.
		switch(locale){

			case "fr_FR" :
				confDefault = confDefault_FR();
				this.plugin.getServer().getConsoleSender().sendMessage(ChatColor.GREEN + "[INFO][TeleCraft] Set Configuration Locale to: fr_FR");
				break;
			default :
				confDefault = confDefault_EN();
				this.plugin.getServer().getConsoleSender().sendMessage(ChatColor.GREEN + "[INFO][TeleCraft] Set Configuration Locale to: en_US");
				break;

		}

		// Non-text defaults come from confDefault_ATR, filtered by the missing list.
		for(Map.Entry<String, Object> item :  confDefault_ATR().entrySet()){
			if(missingOptions.contains(item.getKey())){
					config.set(item.getKey(),item.getValue());
			}
		}

		// Text keys come from the locale map, filtered by the missing list.
		for(Map.Entry<String, String> item :  confDefault.entrySet()){
			if(missingOptions.contains(item.getKey())){
				config.set(item.getKey(),item.getValue());
			}
		}
		// Keeps copying defaults on save, as createConfig does.
		config.options().copyDefaults(true);
		// The save has to come before initConfigVar, because reloadConfig rereads the file and
		// would drop the values just set.
		plugin.saveConfig();
		// Rereads every field so the previously missing ones get their new values. The ingredient
		// map is filled again on top of its earlier entries.
		initConfigVar();
		this.plugin.getServer().getConsoleSender().sendMessage(ChatColor.GREEN  + "[INFO][TeleCraft] missing options added");

}



	/**
	 * Entry point, whose order matters. createConfig makes sure the file exists, initConfigVar
	 * fills the fields, and checkConfig may repair the file and run initConfigVar a second time.
	 */
	public void initConfig() throws IllegalAccessException {

		createConfig();
		initConfigVar();
		checkConfig();

 }

}
