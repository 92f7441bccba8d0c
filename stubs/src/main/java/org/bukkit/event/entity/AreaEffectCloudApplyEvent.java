// Stand-in for the Bukkit API / server host: an area effect cloud applying to entities, written for this plug-in's calls.
package org.bukkit.event.entity;

import java.util.List;
import org.bukkit.entity.AreaEffectCloud;
import org.bukkit.entity.LivingEntity;

public class AreaEffectCloudApplyEvent extends CancellableEntityEvent {
    private final List<LivingEntity> affected;

    public AreaEffectCloudApplyEvent(AreaEffectCloud entity, List<LivingEntity> affectedEntities) {
        super(entity);
        this.affected = affectedEntities;
    }

    @Override public AreaEffectCloud getEntity() { return (AreaEffectCloud) entity; }
    public List<LivingEntity> getAffectedEntities() { return affected; }
}
