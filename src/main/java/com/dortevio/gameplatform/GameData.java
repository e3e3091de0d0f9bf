/*
 * Mutable pair of an IGame and an InfoGame read and written through plain accessors; both stay
 * null until set.
 */
package com.dortevio.gameplatform;

import com.dortevio.gameplatform.engine.travelparadise.InfoGame;

public class GameData {
    private IGame game;
    private InfoGame infoGame;
    
    public IGame getGame() {
        return game;
    }
    
    public InfoGame getInfoGame() {
        return infoGame;
    }
    
    public void setGame(IGame game) {
        this.game = game;
    }
    
    public void setInfoGame(InfoGame infoGame) {
        this.infoGame = infoGame;
    }
    
}
