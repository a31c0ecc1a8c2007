package edu.dorvivio.admg.nettraveler.sched;

/**
 * Scheduler Factory class will allow
 * to choose a scheduler in an easy manner
 * without the need to instantiated every time
 * it's needed
 * 
 *
 */
public class SchedulerFactory {

	/**
	 * A null type throws NullPointerException at the switch. Mode and numPartitions are passed on
	 * unchecked.
	 */
	public static Scheduler getInstance(SchedType type, SchedMode mode, int numPartitions) throws SchedulerException {
		Scheduler result = null;
		switch (type) {
		case RoundRobinSched:
			result = new RoundRobinSched(numPartitions);
			result.setMode(mode);
			result.setType(type);
			break;
		case RandomSched:
			result = new RandomSched(numPartitions);
			result.setMode(mode);
			result.setType(type);
			break;
		case PerformanceSched:
			result = new PerformanceSched(numPartitions);
			result.setMode(mode);
			result.setType(type);
			break;
		case RandomPerformanceSched:
			result = new RandomPerformanceSched(numPartitions);
			result.setMode(mode);
			result.setType(type);
			break;
		case JobFlowSched:
			result = new JobFlowSched(numPartitions);
			result.setMode(mode);
			result.setType(type);
			break;
		// Reached only for a SchedType constant with no case above, such as one added without
		// updating this switch.
		default:
			throw new SchedulerException("Scheduler Type not Supported");
		}
		return result;
	}

}
