/*
 * Declares a factory class that has no members or behaviour.
 */
package edu.dorvivio.admg.temp;

public class ResourceMonitorFactory {

}
