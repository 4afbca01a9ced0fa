/*
 * Holds a seat position and that seat's hand; playCard removes and returns the card at index i,
 * shifting later cards down, and throws for an index outside the hand.
 */
package com.zalsalia.onecard;

import java.util.ArrayList;

public class Player {
    int position;
    ArrayList<PlayingCard> cards;

    public Player(int position, ArrayList<PlayingCard> cards) {
        this.position = position;
        this.cards = cards;
    }


    public PlayingCard playCard(int i)
    {
        PlayingCard p = cards.get(i);
        cards.remove(i);
        return p;
    }

    @Override
    public String toString() {
        return "Player{" +
                "position=" + position +
                ", cards=" + cards.toString() +
                '}';
    }
}
