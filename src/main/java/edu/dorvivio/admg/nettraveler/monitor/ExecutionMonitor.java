package edu.dorvivio.admg.nettraveler.monitor;

import java.util.Set;

/*
 * Clase que maneja las estadísticas de las operaciones que se realizan en un plan de ejecución.
 * 
 */
public class ExecutionMonitor {

	/**
	 * Null until assigned; as a Set it keeps each name at most once.
	 */
	private Set<String> threads = null;
}
