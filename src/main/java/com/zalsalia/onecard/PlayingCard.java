/*
 * Wraps an int card value and derives suit, colour, rank and image by substring matching on the
 * name CardDeck.value2str gives it. playable is a flag stored here for other code to set and read.
 */
package com.zalsalia.onecard;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

public class PlayingCard {
    private int value;
    boolean playable = false;

    public PlayingCard(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public String getType() {
        String type = CardDeck.value2str(value);
        // Anything not naming diamonds, hearts or clubs falls through to SPADES.
        if (type.contains("DIAMONDS")) {
            return "DIAMONDS";
        } else if (type.contains("HEARTS")) {
            return "HEARTS";
        } else if (type.contains("CLUBS")) {
            return "CLUBS";
        } else {
            return "SPADES";
        }
    }

    public boolean playable() {
        return playable;
    }

    public String getColor() {
        String bgColor = "";

        String type = CardDeck.value2str(value);

        // DIAMONDS and HEARTS give RED; every other name gives BLACK.
        if (type.contains("DIAMONDS") || type.contains("HEARTS")) {
            bgColor = "RED";
        } else {
            bgColor = "BLACK";
        }
        return bgColor;
    }

    public int getOrder() {

        String type = CardDeck.value2str(value);
        // ACE is 14, KING is 13
        int order = 0;
        // Tests run in this order and the first match wins; a name matching none of the listed
        // tokens gets 14.
        if (type.contains("2")) {
            order = 2;
        } else if (type.contains("3")) {
            order = 3;
        } else if (type.contains("4")) {
            order = 4;
        } else if (type.contains("5")) {
            order = 5;
        } else if (type.contains("6")) {
            order = 6;
        } else if (type.contains("7")) {
            order = 7;
        } else if (type.contains("8")) {
            order = 8;
        } else if (type.contains("9")) {
            order = 9;
        } else if (type.contains("10")) {
            order = 10;
        } else if (type.contains("JACK")) {
            order = 11;
        } else if (type.contains("QUEEN")) {
            order = 12;
        } else if (type.contains("KING")) {
            order = 13;
        } else {
            order = 14;
        }

        return order;
    }

    public Drawable getCardImageDrawable(Context context) {
        // The lower-cased name must equal a drawable resource name; getIdentifier returns 0 when
        // none exists, and getDrawable then throws.
        return ContextCompat.getDrawable(context, context.getResources().getIdentifier(CardDeck.value2str(value).toLowerCase(),
                "drawable", context.getPackageName()));
    }

    @Override
    public String toString() {
        return "PlayingCard{" +
                "" + CardDeck.value2str(value) +
                '}';
    }
}
