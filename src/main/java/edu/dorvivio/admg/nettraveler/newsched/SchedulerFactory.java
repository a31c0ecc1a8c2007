/*
 * Turns a mode and type pair into a scheduler. It picks an implementation class name, loads that
 * class by reflection and calls its public constructor that takes the partition count as an int.
 * The new scheduler has its mode and type set before it is returned, but init must still be called
 * before use. Both unsupported pairs and reflection failures surface as SchedulerException.
 */
package edu.dorvivio.admg.nettraveler.newsched;

import edu.dorvivio.admg.nettraveler.sched.SchedulerException;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * This is a Scheduler factory. Creates a scheduler of the given
 * characteristics by the user.
 */

public class SchedulerFactory {


	/**
	 * Returns a new instance of the scheduler described with the given values.
	 * 
	 * @param type
	 *            Type of the Scheduler.
	 * @param mode
	 *            MODE of the Scheduler. Runtime or OPTIME
	 * @param numPartitions
	 *            Number of total partitions to split the plan.
	 */
	public static Scheduler getInstance(SchedType type, SchedMode mode, int numPartitions) throws SchedulerException {

		Scheduler result = null;
		
		String className = null;
		
		// A null mode or type makes the switch throw NullPointerException, not SchedulerException.
		switch (mode) {
		
		case RunTime:
			
			switch (type) {
			
			case RoundRobinSched:
				
				className = "edu.dorvivio.admg.nettraveler.newsched.runtime.RunTimeRoundRobinSched";

				break;
			
			case RandomSched:
				
				className = "edu.dorvivio.admg.nettraveler.newsched.runtime.RunTimeRandomSched";
				
				break;
			
			case PerformanceSched:
				
				className = "edu.dorvivio.admg.nettraveler.newsched.runtime.RunTimePerformanceSched";
				
				break;
				
			case RandomPerformanceSched:
				
				className = "edu.dorvivio.admg.nettraveler.newsched.runtime.RunTimeRandomPerformanceSched";
				
				break;
			
			case JobFlowSched:
				
				className = "edu.dorvivio.admg.nettraveler.newsched.runtime.RunTimeJobFlowSched";
			
				break;

			// Only reached by a constant added to SchedType later.
			default:
				
				throw new SchedulerException("Scheduler Type not Supported");
			
			}

			break;
		
		case OpTime:
		
			switch (type) {
		
			case RoundRobinSched:
				
				className = "edu.dorvivio.admg.nettraveler.newsched.optime.OpTimeRoundRobinSched";
			
				break;
				
			case RandomSched:
				
				className = "edu.dorvivio.admg.nettraveler.newsched.optime.OpTimeRandomSched";
			
				break;
			
			case PerformanceSched:
			
				className = "edu.dorvivio.admg.nettraveler.newsched.optime.OpTimePerformanceSched";
			
				break;
			
			case RandomPerformanceSched:
						
				className = "edu.dorvivio.admg.nettraveler.newsched.optime.OpTimeRandomPerformanceSched";
			
				break;
			
			// Job flow has a runtime class but no optimization-time class, so this pair is
			// rejected.
			case JobFlowSched:
			
				throw new SchedulerException("Scheduler Type not Supported");
			
			default:
			
				throw new SchedulerException("Scheduler Type not Supported");
			}
			break;
		
		default:
			
			throw new SchedulerException("Scheduler Type not Supported");
		
		}

		try{
			
			// The implementation must have a public constructor taking exactly one int. The boxed
			// numPartitions is unwrapped to that int by reflection.
			Class [] paramsClass = {int.class}; 
			
			Object [] params = {new Integer(numPartitions)}; 
			
	        // The class is loaded by its full name at run time, so a missing implementation shows
	        // up only here, as ClassNotFoundException.
	        Class clazz = Class.forName(className); 
	
	        Constructor constructor = clazz.getConstructor(paramsClass);
	        
	        // An exception thrown inside the constructor arrives wrapped in
	        // InvocationTargetException, which is handled below.
	        result = (Scheduler) constructor.newInstance(params); 
	   
	        // Mode and type come from the request, so the instance reports the values that were
	        // asked for.
	        result.setMode(mode);
	        
	        result.setType(type);
	        
		}catch (ClassNotFoundException e) {
			
			// Each reflection failure is wrapped as it is, so the caller handles a single
			// exception type.
			throw new SchedulerException(e);
			
		} catch (SecurityException e) {
			
			throw new SchedulerException(e);
			
		} catch (NoSuchMethodException e) {
			
			throw new SchedulerException(e);
			
		} catch (IllegalArgumentException e) {
			
			throw new SchedulerException(e);
			
		} catch (InstantiationException e) {
			
			throw new SchedulerException(e);
			
		} catch (IllegalAccessException e) {
			
			throw new SchedulerException(e);
			
		} catch (InvocationTargetException e) {
		
			throw new SchedulerException(e);
		
		}
		
		return result;
	}

}
