/*
 * Holds a deck of playing cards encoded as ints from 1 to 52, kept as a list whose front is the
 * top. The constructor fills it in ascending order, and shuffle randomizes that order. draw takes
 * the first value and wraps it in a new PlayingCard, and add puts a card's value back at the
 * bottom. toString and value2str turn values into text for logging.
 */
package com.zalsalia.onecard;

import java.util.ArrayList;
import java.util.Collections;

public class CardDeck {
    /**
     * Suits come in blocks of 13 in the order spades, clubs, hearts, diamonds, and within a suit 2
     * is offset 1 and ace is offset 13. For example, HEARTS_JACK is block 2 (26) plus offset 10,
     * which gives 36.
     */
    public static final int SPADES_2=1,SPADES_3=2,SPADES_4=3,SPADES_5=4,SPADES_6=5,SPADES_7=6,
            SPADES_8=7,SPADES_9=8,SPADES_10=9,SPADES_JACK=10,SPADES_QUEEN=11,SPADES_KING=12,
            SPADES_ACE=13;
    public static final int CLUBS_2=14,CLUBS_3=15,CLUBS_4=16,CLUBS_5=17,CLUBS_6=18,CLUBS_7=19,
            CLUBS_8=20,CLUBS_9=21,CLUBS_10=22,CLUBS_JACK=23,CLUBS_QUEEN=24,CLUBS_KING=25,
            CLUBS_ACE=26;
    public static final int HEARTS_2=27,HEARTS_3=28,HEARTS_4=29,HEARTS_5=30,HEARTS_6=31,HEARTS_7=32,
            HEARTS_8=33,HEARTS_9=34,HEARTS_10=35,HEARTS_JACK=36,HEARTS_QUEEN=37,HEARTS_KING=38,
            HEARTS_ACE=39;
    public static final int DIAMONDS_2=40,DIAMONDS_3=41,DIAMONDS_4=42,DIAMONDS_5=43,DIAMONDS_6=44,DIAMONDS_7=45,
            DIAMONDS_8=46,DIAMONDS_9=47,DIAMONDS_10=48,DIAMONDS_JACK=49,DIAMONDS_QUEEN=50,DIAMONDS_KING=51,
            DIAMONDS_ACE=52;

    /**
     * Index 0 is the top of the deck. add does not check for duplicates, so adding a value already
     * present leaves it in the list twice.
     */
    private ArrayList<Integer> deck = new ArrayList<>();

    /**
     * The deck starts with all 52 values, sorted from SPADES_2 to DIAMONDS_ACE; shuffle must be
     * called to get a random order.
     */
    public CardDeck() {
        deck.add(SPADES_2);
        deck.add(SPADES_3);
        deck.add(SPADES_4);
        deck.add(SPADES_5);
        deck.add(SPADES_6);
        deck.add(SPADES_7);
        deck.add(SPADES_8);
        deck.add(SPADES_9);
        deck.add(SPADES_10);
        deck.add(SPADES_JACK);
        deck.add(SPADES_QUEEN);
        deck.add(SPADES_KING);
        deck.add(SPADES_ACE);
        deck.add(CLUBS_2);
        deck.add(CLUBS_3);
        deck.add(CLUBS_4);
        deck.add(CLUBS_5);
        deck.add(CLUBS_6);
        deck.add(CLUBS_7);
        deck.add(CLUBS_8);
        deck.add(CLUBS_9);
        deck.add(CLUBS_10);
        deck.add(CLUBS_JACK);
        deck.add(CLUBS_QUEEN);
        deck.add(CLUBS_KING);
        deck.add(CLUBS_ACE);
        deck.add(HEARTS_2);
        deck.add(HEARTS_3);
        deck.add(HEARTS_4);
        deck.add(HEARTS_5);
        deck.add(HEARTS_6);
        deck.add(HEARTS_7);
        deck.add(HEARTS_8);
        deck.add(HEARTS_9);
        deck.add(HEARTS_10);
        deck.add(HEARTS_JACK);
        deck.add(HEARTS_QUEEN);
        deck.add(HEARTS_KING);
        deck.add(HEARTS_ACE);
        deck.add(DIAMONDS_2);
        deck.add(DIAMONDS_3);
        deck.add(DIAMONDS_4);
        deck.add(DIAMONDS_5);
        deck.add(DIAMONDS_6);
        deck.add(DIAMONDS_7);
        deck.add(DIAMONDS_8);
        deck.add(DIAMONDS_9);
        deck.add(DIAMONDS_10);
        deck.add(DIAMONDS_JACK);
        deck.add(DIAMONDS_QUEEN);
        deck.add(DIAMONDS_KING);
        deck.add(DIAMONDS_ACE);
    }

    public PlayingCard draw() {
        // On an empty deck, get(0) throws IndexOutOfBoundsException and the catch turns it into a
        // null return, so callers can receive null instead of a card.
        try {
            PlayingCard c = new PlayingCard(deck.get(0));
            // Removed only after the PlayingCard was built, so a failed read leaves the list
            // untouched.
            deck.remove(0);
            return c;
        } catch (Exception e) {
            return null;
        }
    }

    public void add(PlayingCard card) {
        // Only the int value is kept, so other state on the card object, such as its playable
        // flag, is not kept; a later draw creates a new PlayingCard.
        deck.add(card.getValue());
    }

    public void shuffle() {
        // Permutes the list in place with Collections' default random source.
        Collections.shuffle(deck);
    }

    /**
     * Returns the live list, so changes made by a caller change this deck.
     */
    public ArrayList<Integer> getDeck(){ return deck; }

    @Override
    public String toString() {
        String str = "deck[";
        for (int c : deck) {
            PlayingCard card = new PlayingCard(c);
            str += card.getType() + " " + card.getOrder() + ",";
        }
        // Cuts the final character, which is the comma after the last card, and closes the
        // bracket.
        str = str.substring(0, str.length()-1) + "]";
        return str;
    }

    public static String value2str(int value) {
        // Inverse of the constants: returns the constant's name, or null for any value outside 1
        // to 52.
        switch(value) {
            case SPADES_2:
                return "SPADES_2";
            case SPADES_3:
                return "SPADES_3";
            case SPADES_4:
                return "SPADES_4";
            case SPADES_5:
                return "SPADES_5";
            case SPADES_6:
                return "SPADES_6";
            case SPADES_7:
                return "SPADES_7";
            case SPADES_8:
                return "SPADES_8";
            case SPADES_9:
                return "SPADES_9";
            case SPADES_10:
                return "SPADES_10";
            case SPADES_JACK:
                return "SPADES_JACK";
            case SPADES_QUEEN:
                return "SPADES_QUEEN";
            case SPADES_KING:
                return "SPADES_KING";
            case SPADES_ACE:
                return "SPADES_ACE";
            case CLUBS_2:
                return "CLUBS_2";
            case CLUBS_3:
                return "CLUBS_3";
            case CLUBS_4:
                return "CLUBS_4";
            case CLUBS_5:
                return "CLUBS_5";
            case CLUBS_6:
                return "CLUBS_6";
            case CLUBS_7:
                return "CLUBS_7";
            case CLUBS_8:
                return "CLUBS_8";
            case CLUBS_9:
                return "CLUBS_9";
            case CLUBS_10:
                return "CLUBS_10";
            case CLUBS_JACK:
                return "CLUBS_JACK";
            case CLUBS_QUEEN:
                return "CLUBS_QUEEN";
            case CLUBS_KING:
                return "CLUBS_KING";
            case CLUBS_ACE:
                return "CLUBS_ACE";
            case HEARTS_2:
                return "HEARTS_2";
            case HEARTS_3:
                return "HEARTS_3";
            case HEARTS_4:
                return "HEARTS_4";
            case HEARTS_5:
                return "HEARTS_5";
            case HEARTS_6:
                return "HEARTS_6";
            case HEARTS_7:
                return "HEARTS_7";
            case HEARTS_8:
                return "HEARTS_8";
            case HEARTS_9:
                return "HEARTS_9";
            case HEARTS_10:
                return "HEARTS_10";
            case HEARTS_JACK:
                return "HEARTS_JACK";
            case HEARTS_QUEEN:
                return "HEARTS_QUEEN";
            case HEARTS_KING:
                return "HEARTS_KING";
            case HEARTS_ACE:
                return "HEARTS_ACE";
            case DIAMONDS_2:
                return "DIAMONDS_2";
            case DIAMONDS_3:
                return "DIAMONDS_3";
            case DIAMONDS_4:
                return "DIAMONDS_4";
            case DIAMONDS_5:
                return "DIAMONDS_5";
            case DIAMONDS_6:
                return "DIAMONDS_6";
            case DIAMONDS_7:
                return "DIAMONDS_7";
            case DIAMONDS_8:
                return "DIAMONDS_8";
            case DIAMONDS_9:
                return "DIAMONDS_9";
            case DIAMONDS_10:
                return "DIAMONDS_10";
            case DIAMONDS_JACK:
                return "DIAMONDS_JACK";
            case DIAMONDS_QUEEN:
                return "DIAMONDS_QUEEN";
            case DIAMONDS_KING:
                return "DIAMONDS_KING";
            case DIAMONDS_ACE:
                return "DIAMONDS_ACE";
            default:
                return null;
        }
    }

}
