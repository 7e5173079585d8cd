/*
 * Two ways a locked player is handled when they join or respawn.
 */
package com.cylarix.soullock;

public enum ReviveMode {
    SPECTATOR,
    KICK
}
