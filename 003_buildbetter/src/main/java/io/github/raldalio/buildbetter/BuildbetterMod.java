/*
 * Holds the mod id and the shared logger, and logs one info line when init is called.
 */
package io.github.raldalio.buildbetter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BuildbetterMod {
    public static final String MOD_ID = "buildbetter";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    public static void init() {
        LOGGER.info("Initializing Build Better");
    }
}
