/*
 * Lists the screen states the app can be in, from off to in-game.
 */
package com.quavezo.robotic;

public enum GameScreen {
    OFF, CONNECTOR, LEVELSELECT, GAME, GAME_LOAD_VIA_MENU;
}
