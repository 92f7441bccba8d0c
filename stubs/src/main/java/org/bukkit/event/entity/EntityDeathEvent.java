// Stand-in for the Bukkit API / server host: a living entity dying, written for this plug-in's calls.
package org.bukkit.event.entity;

import java.util.List;
import org.bukkit.entity.LivingEntity;
import org.bukkit.inventory.ItemStack;

public class EntityDeathEvent extends EntityEvent {
    /**
     * Drops are ignored here, unlike Bukkit.
     */
    public EntityDeathEvent(LivingEntity what, List<ItemStack> drops) { super(what); }

    @Override public LivingEntity getEntity() { return (LivingEntity) entity; }
}
