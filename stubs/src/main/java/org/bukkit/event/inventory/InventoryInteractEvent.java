// Stand-in for the Bukkit API / server host: a click or drag in an inventory view, written for this plug-in's calls.
package org.bukkit.event.inventory;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event.Result;
import org.bukkit.inventory.InventoryView;

public abstract class InventoryInteractEvent extends InventoryEvent implements Cancellable {
    private Result result = Result.DEFAULT;
    public InventoryInteractEvent(InventoryView transaction) { super(transaction); }
    public void setResult(Result newResult) { result = newResult; }
    public Result getResult() { return result; }
    public boolean isCancelled() { return result == Result.DENY; }
    public void setCancelled(boolean toCancel) { result = toCancel ? Result.DENY : Result.ALLOW; }
}
