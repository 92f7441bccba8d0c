// Stand-in for the Bukkit API / server host: an area effect cloud that applies its effects to who stands in it, written for this plug-in's calls.
package standin;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.entity.AreaEffectCloud;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.entity.AreaEffectCloudApplyEvent;
import org.bukkit.event.entity.EntityPotionEffectEvent.Cause;
import org.bukkit.potion.PotionEffect;

public class StandInCloud extends StandInEntity implements AreaEffectCloud {
    private int duration = 600, durationOnUse;
    private float radius = 3, radiusPerTick;
    private Particle particle;
    private final List<PotionEffect> effects = new ArrayList<>();

    public StandInCloud(Location loc) { super(EntityType.AREA_EFFECT_CLOUD, loc); }

    @Override protected void onTick() {
        radius += radiusPerTick;
        // Removal comes at the duration here, while vanilla clouds last their 20-tick wait time
        // plus the duration.
        if (ticksLived >= duration || radius < 0.5f) { remove(); return; }
        if (effects.isEmpty() || ticksLived % 20 != 0) return;
        Location c = getLocation();
        List<LivingEntity> hit = new ArrayList<>();
        for (Entity e : getWorld().getEntities()) {
            Location l = e.getLocation();
            double dx = l.getX() - c.getX(), dy = l.getY() - c.getY(), dz = l.getZ() - c.getZ();
            if (e instanceof LivingEntity le && !e.isDead() && dx * dx + dz * dz <= radius * radius && dy >= -2 && dy <= 0.5) hit.add(le);
        }
        if (hit.isEmpty() || fire(new AreaEffectCloudApplyEvent(this, hit)).isCancelled()) return;
        for (LivingEntity e : hit) for (PotionEffect p : effects) if (e instanceof StandInLiving s) s.addEffect(p, Cause.AREA_EFFECT_CLOUD);
        // This is added once per pulse, whereas vanilla clouds add it for each entity they affect.
        duration += durationOnUse;
    }

    @Override public void setDuration(int duration) { this.duration = duration; }
    @Override public void setRadius(float radius) { this.radius = radius; }
    @Override public void setRadiusPerTick(float radiusPerTick) { this.radiusPerTick = radiusPerTick; }
    @Override public void setDurationOnUse(int durationOnUse) { this.durationOnUse = durationOnUse; }
    @Override public void setParticle(Particle particle) { this.particle = particle; }

    @Override public boolean addCustomEffect(PotionEffect effect, boolean overwrite) {
        for (PotionEffect p : effects) {
            if (p.getType() != effect.getType()) continue;
            if (!overwrite) return false;
            effects.remove(p);
            break;
        }
        return effects.add(effect);
    }

    @Override public boolean clearCustomEffects() {
        boolean had = !effects.isEmpty();
        effects.clear();
        return had;
    }
}
