/*
 * Declares no fields or methods; it only defines the type.
 */
package edu.dorvivio.admg.nettraveler.monitor;

public class ResourceMonitorFactory {

}
