/*
 * Three drop modes; templates and CartLootAPI both reject a null mode.
 */
package com.lantelio.createcartloot.api;

public enum DropMode {
    MINECART,
    SCHEMATIC,
    AUTO
}
