/*
 * Player commands a screen update can report; HUD.Update returns PAUSE, HELP or IDLE.
 */
package com.rallevex.Parkgasm.enumerators;

public enum Actions {NEXT_LEVEL, RELOAD, MENU, CONTINUE, PAUSE, HELP, IDLE};
