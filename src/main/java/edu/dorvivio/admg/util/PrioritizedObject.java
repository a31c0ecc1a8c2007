package edu.dorvivio.admg.util;

/**
 * Interface definition. Can be implemented by any entity that is to be 
 * managed by the user request queue.
 */
public interface PrioritizedObject {
	
	/**
	 * Retrieves the priority attached to the given object instance.
	 * 
	 * @return priority attached to the entity
	 */
	public int getPriority();
	
	/**
	 * Sets the priority to use when placing the
	 * object input the queue.
	 * 
	 * @param p	The priority to attach to the entity.
	 */
	public void setPriority(int p);
}
