package edu.dorvivio.admg.nettraveler.monitor;

import edu.dorvivio.admg.nettraveler.catalog.CatalogManager;
import edu.dorvivio.admg.nettraveler.monitor.unix.UnixSystemMonitor;
import edu.dorvivio.admg.nettraveler.monitor.windows.WindowsSystemMonitor;
import edu.dorvivio.admg.util.DataVerify;
import edu.dorvivio.admg.util.thread.Worker;

/**
 * Estructura general que es usada por todos los monitores del sistema.
 * 
 * 
 */
public class SystemMonitor implements Worker {
	
	private SystemMonitor PROXY = null;
	
	/**
	 * Manejador del catalogo de los recursos y transformaciones. 
	 */
	protected CatalogManager catalog = null;
	
	/**
	 * Tiempo de dormir mientras el monitor esta en ocioso. 
	 */
	protected int sleepTime;
	
	/**
	 * Valor por defecto para el tiempo de dormir para el monitor.
	 */
	protected static int DEFAULT_IDLE_TIME = 30000;
	
	/**
	 * Cliente que pide estadisticas sobre el servidor.
	 */
	protected ResourceClient client = null;
	
	/**
	 * Construye el monitor de recursos para el sistema. Debe ser invocado por extensiones del objeto. 
	 * 
	 * @param catalog
	 */
	public SystemMonitor(CatalogManager catalog){
		DataVerify.VerifyObjectParam("catalog", catalog);
		
		String os = System.getProperty("os.name");
		
		// Only an exact, case-sensitive "Linux" picks the Unix monitor. Every other os.name value,
		// including other Unix-like systems, falls through to the Windows monitor.
		if(os.equals(OS.Linux.toString()))
		{
			PROXY = UnixSystemMonitor.getInstance();
		}else
		{
			PROXY = WindowsSystemMonitor.getInstance();
		}
		
	}
	
	/**
	 * Utiliza los metodos y atributos correspondientes a cada uno de los sistemas operacionales. 
	 * 
	 * Usando el patron proxy. 
	 * 
	 */
	@Override
	public void doWork() 
	{
		// Every call goes to the platform-specific monitor picked in the constructor. If none was
		// set, this does nothing.
		if(PROXY != null) PROXY.doWork();
	}
}
