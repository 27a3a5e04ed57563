/*
 * Three claim conditions for placed-contraption rules; every shown API path rejects a null
 * condition.
 */
package com.lantelio.createcartloot.api;

public enum ClaimCondition {
    ALWAYS,
    HOSTILES_CLEARED,
    PLAYER_OWNED_CHUNK
}
