/*
 * Line markers that GkmClient compares against whole lines read from the daemon, using exact,
 * case-sensitive equals, so each value must match a line including its angle brackets. Header
 * markers sit between GKRELLMD_SETUP and GKRELLMD_SETUP_END; body markers sit between
 * INITIAL_UPDATE and INITIAL_UPDATE_END.
 */
package edu.dorvivio.admg.nettraveler.monitor.unix;

/**
 *  @category Resource Monitor
 *
 */
public class GKMTags {
	//Header
	public static String GKRELLMD_SETUP       = "<gkrellmd_setup>";
	/**
	 * VERSION through RECONNECT_TIMEOUT are the section lines GkmClient.isHeaderTag accepts inside
	 * the setup block.
	 */
	public static String VERSION             = "<version>";
	public static String DECIMAL_POINT       = "<decimal_point>";
	public static String SENSOR_SETUP        = "<sensors_setup>";
	public static String CPU_SETUP           = "<cpu_setup>";
	public static String NET_SETUP           = "<net_setup>";
	public static String MAIL_SETUP          = "<mail_setup>";
	public static String HOSTNAME            = "<hostname>";
	public static String SYSNAME             = "<sysname>";
	public static String MONITORS            = "<monitors>";
	public static String IO_TIMEOUT          = "<io_timeout>";
	public static String RECONNECT_TIMEOUT   = "<reconnect_timeout>";
	/**
	 * Reading this line ends the header loop in GkmClient.readHeader.
	 */
	public static String GKRELLMD_SETUP_END   = "</gkrellmd_setup>";
	
	//Body
	public static String INITIAL_UPDATE          = "<initial_update>";
	
//	  CPU 0.42 0.10 1.00 0.21 0.11 0.09;
//	PROC 365 0.07 0.05 0.04 15 222;
//	DISK 0 0 0 0;
//	DISK 0 0 0 0;
//	DISK 0 0 0 0;
//	DISK 0 0 0 0;
//	NET host.example eth0 2 up 0 0 10 10 20000000 80;
//	NET_ROUTED eth0 0 0;
//	INET 3 2 1 0 0 0 0 0;
//	MEM 259600 53920 90352 64836;
//	SWAP 0 0 0;
//	FS_MOUNT / 28152 21076 7075 fs;
//	FS_MOUNT /fast-stuff 55285688 45617572 5407668 fs;
//	FS_FSTAB / 49590400;
//	FS_FSTAB /usr 268435200;
//	FS_FSTAB /fast-stuff 58717888;
//	UPTIME 3166512;
//	TIME 1193186410;
	public static String CPU                = "<cpu>";
	/**
	 * Body section markers; of these GkmClient.isHeaderTag also accepts TIME, so it passes if it
	 * appears inside the header.
	 */
	public static String PROC               = "<proc>";
	public static String DISK               = "<disk>";
	public static String NET                = "<net>";
	//This only appears in the Windows Version
	public static String NET_ROUTED         = "<net_routed>";
	public static String INET               = "<inet>";
	public static String MEM                = "<mem>";
	public static String SWAP               = "<swap>";
	public static String FS_MOUNT           = "<fs_mounts>";
	public static String FS_FSTAB           = "<fs_fstab>";
	public static String UPTIME             = "<uptime>";
	public static String TIME               = "<time>";
	
	/**
	 * Closing line of the initial update block.
	 */
	public static String INITIAL_UPDATE_END   = "</initial_update>";
}
