package app.logging;

import flags.BooleanFlagField;
import flags.FlagField;

/**
 * Registry for the application's logger flag.
 */
public abstract class LoggerRegistry {

	/**
	 * The one flag this registry exposes, created once when the class loads.
	 */
	public static final BooleanFlagField logger = FlagField.firstFlag();
};
