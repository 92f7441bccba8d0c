// Stand-in for the Bukkit API / server host: a mob, written for this plug-in's calls.
package standin;

import org.bukkit.Location;
import org.bukkit.entity.Creature;
import org.bukkit.entity.EntityType;

public class StandInCreature extends StandInLiving implements Creature {
    public StandInCreature(EntityType type, Location loc) { super(type, loc); }
}
