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
import org.bukkit.projectiles.ProjectileSource;

public class StandInCloud extends StandInEntity implements AreaEffectCloud {
    private int duration = 600, durationOnUse, reapplicationDelay = 20;
    private float radius = 3, radiusPerTick;
    private Particle particle;
    private ProjectileSource source;
    private final List<PotionEffect> effects = new ArrayList<>();

    public StandInCloud(Location loc) { super(EntityType.AREA_EFFECT_CLOUD, loc); }

    @Override protected void onTick() {
        radius += radiusPerTick;
        if (ticksLived >= duration || radius < 0.5f) { remove(); return; }
        if (effects.isEmpty() || ticksLived % reapplicationDelay != 0) return;
        Location c = getLocation();
        List<LivingEntity> hit = new ArrayList<>();
        for (Entity e : getWorld().getEntities()) {
            Location l = e.getLocation();
            double dx = l.getX() - c.getX(), dy = l.getY() - c.getY(), dz = l.getZ() - c.getZ();
            if (e instanceof LivingEntity le && !e.isDead() && dx * dx + dz * dz <= radius * radius && dy >= -2 && dy <= 0.5) hit.add(le);
        }
        if (hit.isEmpty() || fire(new AreaEffectCloudApplyEvent(this, hit)).isCancelled()) return;
        for (LivingEntity e : hit) for (PotionEffect p : effects) if (e instanceof StandInLiving s) s.addEffect(p, Cause.AREA_EFFECT_CLOUD);
        duration += durationOnUse;
    }

    @Override public int getDuration() { return duration; }
    @Override public void setDuration(int duration) { this.duration = duration; }
    @Override public float getRadius() { return radius; }
    @Override public void setRadius(float radius) { this.radius = radius; }
    @Override public float getRadiusPerTick() { return radiusPerTick; }
    @Override public void setRadiusPerTick(float radiusPerTick) { this.radiusPerTick = radiusPerTick; }
    @Override public int getDurationOnUse() { return durationOnUse; }
    @Override public void setDurationOnUse(int durationOnUse) { this.durationOnUse = durationOnUse; }
    @Override public int getReapplicationDelay() { return reapplicationDelay; }
    @Override public void setReapplicationDelay(int delay) { reapplicationDelay = delay; }
    @Override public Particle getParticle() { return particle; }
    @Override public void setParticle(Particle particle) { this.particle = particle; }
    @Override public List<PotionEffect> getCustomEffects() { return new ArrayList<>(effects); }
    @Override public boolean hasCustomEffects() { return !effects.isEmpty(); }
    @Override public ProjectileSource getSource() { return source; }
    @Override public void setSource(ProjectileSource source) { this.source = source; }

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
