/*
 * Identifiers that each Action reports through getAction, and that Producers and Consumers list.
 */
package edu.dorvivio.admg.nettraveler.ui.actions;

public enum ActionCommands {
	CLICK_COMBO_CONFIGURE, SAVE_CONFIG_BUTTON, CLEAR_RESULTS_BUTTON, EXECUTE_QUERY_BUTTON, PRINT_QUERY_RESULTS
}
