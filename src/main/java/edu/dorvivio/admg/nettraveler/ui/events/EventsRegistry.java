package edu.dorvivio.admg.nettraveler.ui.events;

import java.util.HashMap;
import java.util.Map;

import edu.dorvivio.admg.nettraveler.ui.actions.ActionCommands;

/**
 * Singleton registry that maps each action command to the producer that
 * creates its action and the consumer that handles it. The last registration
 * of a command wins.
 */
public class EventsRegistry {

	/** The single instance. */
	private static EventsRegistry SINGLETON = null;

	/** The producer of each command. */
	private final Map<ActionCommands, Producer> producers = new HashMap<ActionCommands, Producer>();

	/** The consumer of each command. */
	private final Map<ActionCommands, Consumer> consumers = new HashMap<ActionCommands, Consumer>();

	private EventsRegistry() {
	}

	/**
	 * @return the single instance of the registry
	 */
	public static synchronized EventsRegistry getInstance() {
		// Synchronized so concurrent first calls create a single instance.
		if (SINGLETON == null)
			SINGLETON = new EventsRegistry();
		return SINGLETON;
	}

	public synchronized boolean registerProducer(Producer prod) {
		return register(producers, prod.getCommands(), prod);
	}

	public synchronized boolean unregisterProducer(Producer prod) {
		return unregister(producers, prod.getCommands(), prod);
	}

	public synchronized boolean registerConsumer(Consumer cons) {
		return register(consumers, cons.getCommands(), cons);
	}

	public synchronized boolean unregisterConsumer(Consumer cons) {
		return unregister(consumers, cons.getCommands(), cons);
	}

	/**
	 * @return the producer of the command, or null if none is registered
	 */
	public synchronized Producer getProducer(ActionCommands command) {
		return producers.get(command);
	}

	/**
	 * @return the consumer of the command, or null if none is registered
	 */
	public synchronized Consumer getConsumer(ActionCommands command) {
		return consumers.get(command);
	}

	/**
	 * Returns false for a null object or command array, otherwise true, even for an empty array.
	 * Each command is overwritten, so an earlier owner is replaced.
	 */
	private static <T> boolean register(Map<ActionCommands, T> map, ActionCommands[] commands, T obj) {
		if (obj == null || commands == null)
			return false;
		for (ActionCommands c : commands)
			map.put(c, obj);
		return true;
	}

	private static <T> boolean unregister(Map<ActionCommands, T> map, ActionCommands[] commands, T obj) {
		boolean removed = false;
		if (obj == null || commands == null)
			return false;
		// The two-argument remove deletes an entry only while it still maps to obj, so a stale
		// object cannot drop a newer registration. The non-short-circuit |= tries every command;
		// the result is true if any was removed.
		for (ActionCommands c : commands)
			removed |= map.remove(c, obj);
		return removed;
	}
}
