// Stand-in for the Bukkit API / server host: an arrow (and a fishing hook), written for this plug-in's calls.
package standin;

import org.bukkit.Location;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.FishHook;
import org.bukkit.projectiles.ProjectileSource;

public class StandInArrow extends StandInEntity implements Arrow {
    private ProjectileSource shooter;

    public StandInArrow(Location loc) { super(EntityType.ARROW, loc); }

    @Override public ProjectileSource getShooter() { return shooter; }
    @Override public void setShooter(ProjectileSource source) { shooter = source; }

    public static class Hook extends StandInEntity implements FishHook {
        private ProjectileSource shooter;

        public Hook(Location loc) { super(EntityType.FISHING_HOOK, loc); }

        @Override public ProjectileSource getShooter() { return shooter; }
        @Override public void setShooter(ProjectileSource source) { shooter = source; }
    }
}
