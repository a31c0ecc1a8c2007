/*
 * Base request type that adds a mutable int priority to Request through the PrioritizedObject
 * accessors; the priority is 0 until setPriority is called, and subclasses cannot override either
 * accessor.
 */
package edu.dorvivio.admg.nettraveler.service.query;

import edu.dorvivio.admg.nettraveler.query.ID;
import edu.dorvivio.admg.nettraveler.query.Request;
import edu.dorvivio.admg.util.PrioritizedObject;

public abstract class ServiceRequest extends Request implements PrioritizedObject{
  private int priority;
  
  public ServiceRequest(ID client) {
    super(client);
  }
  
  public final int getPriority() {
    return priority;
  }

  public final void setPriority(int p) {
    priority = p;
  }
}
