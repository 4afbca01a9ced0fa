/*
 * Runs one card game. It shuffles a deck, turns the first card face up as the ground card and
 * deals each player a hand. turn picks whose moves are accepted, and switchTurn passes the turn
 * on, starting the automatic player's move after a one second delay on the shared Handler. A card
 * is playable when its type or order matches the ground card or its order is 11. Playing an
 * order-2 card clears drawSolved, which makes the next player draw two cards after a delay. Every
 * step is reported through GameStateListener.
 */
package com.zalsalia.onecard;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class Game {
    ArrayList<Player> players;
    Context context;
    PlayingCard ground;
    CardDeck cardDeck;
    /**
     * Index of the player whose play or draw is accepted.
     */
    int turn;
    /**
     * Index of the player whose moves come from playAiMove.
     */
    int aiTurn = 1;
    int playerCount;
    int initPlayerCards;
    GameStateListener gameStateListener;
    /**
     * False from the moment an order-2 card is played until the forced draw finishes; while false,
     * playerPlay and playerDrawSide ignore input.
     */
    boolean drawSolved = true;
    // Every delayed move goes through this one Handler, so a game that is left can be stopped.
    final Handler handler = new Handler();
    public Game(Context context, int playerCount, int initPlayerCards, GameStateListener gameStateListener) {
        this.playerCount = playerCount;
        this.context = context;
        this.initPlayerCards = initPlayerCards;
        cardDeck = new CardDeck();
        cardDeck.shuffle();
        // The ground card is taken out of the deck, so it is in no hand. For example, 2 players
        // with 7 cards each use 15 cards, leaving 37.
        ground = cardDeck.draw();
        turn = 0;
        players = new ArrayList<>();
        for (int i=0; i < playerCount; i++) {
            ArrayList<PlayingCard> cards = new ArrayList<>();
            for (int j=0; j < initPlayerCards; j++) {
                cards.add(cardDeck.draw());
            }
            players.add(new Player(i, cards));
        }
        Log.d("game", cardDeck.toString());
        Log.d("game", players.toString());
        this.gameStateListener = gameStateListener;
    }

    public void playerDrawSide(int player) {

        // A move out of turn, or one made while a forced draw is pending, is ignored without any
        // callback.
        if (player == turn && drawSolved) {
            players.get(player).cards.add(cardDeck.draw());
            gameStateListener.onPlayerDraw(player);
            Log.d("game", "DRAW: player " + player);
            switchTurn();
        }
    }

    /**
     * Runs one second later on the game's Handler. It adds x cards, clears the pending
     * penalty and passes the turn.
     */
    public void playerDrawSideX(final int player, final int x) {
        Log.d("game", "DRAW x="+x+": player " + player);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The cards are drawn when the Runnable runs, not when this method is called; with
                // x = 2 there are two draws and two onPlayerDraw callbacks.
                for (int i=0; i < x; i++) {
                    players.get(player).cards.add(cardDeck.draw());
                    gameStateListener.onPlayerDraw(player);
                }
                drawSolved = true;
                // drawSolved is reset before switchTurn. The ground card is still the 2, so the
                // next player would otherwise be forced to draw as well.
                switchTurn();
            }
        }, 1000);

    }

    /**
     * Has a side effect: it sends the finished message as soon as any hand is empty.
     */
    public boolean gameDone() {
        for (Player p : players) {
            if (p.cards.size() == 0) {
                gameStateListener.onMessage(context.getString(R.string.finished));
                return true;
            }
        }
        return false;
    }

    public int winner() {
        for (int i = 0; i < players.size(); i++) {
            if (players.get(i).cards.size() == 0)
                return i;
        }
        return  -1;
    }

    public boolean currentPlayerHasPlayableCard() {
        boolean hasPlayable = false;
        ArrayList<PlayingCard> cards = players.get(turn).cards;
        for (PlayingCard c : cards) {
            if (isPlayableCard(c)) {
                hasPlayable = true;
                break;
            }
        }
        return hasPlayable;
    }

    public boolean isPlayableCard(PlayingCard card) {
        if (ground.getType().equals(card.getType())) {
            return true;
        }
        if (ground.getOrder() == card.getOrder()) {
            return true;
        }
        // A card of order 11 can be played on any ground card.
        if (card.getOrder() == 11) {
            return true;
        }
        return false;
    }

    public boolean isDrawXSituation() {
        // Ground order 2 alone does not force a draw; switchTurn also needs drawSolved to be
        // false.
        return ( ground.getOrder() == 2) ;

    }

    public void playerPlay(int player, int card) {
        if (player == turn && drawSolved) {
            // The whole hand is checked first, so a player with no playable card hears "has to
            // draw" whichever index was passed.
            if (!currentPlayerHasPlayableCard()) {
                gameStateListener.onPlayHasToDraw(player);
                return;
            }
            if (!isPlayableCard(players.get(player).cards.get(card))) {
                gameStateListener.onPlayerHasPlayableCard(player);
                return;
            }
            PlayingCard c = players.get(player).playCard(card);
            // drawSolved must be cleared before switchTurn, which reads it to start the next
            // player's forced draw.
            if (c.getOrder() == 2)
                drawSolved = false;
            ground = c;
            // The played card goes straight back to the bottom of the deck, so it can be drawn
            // again.
            cardDeck.add(c);
            gameStateListener.onPlayerPlay(player, c);
            Log.d("game", "PLAY: player " + player + "  " + c.toString());
            if (gameDone()) {
                gameStateListener.onGameDone(winner());
            }
            else  {
                switchTurn();
            }

        }
    }

    public ArrayList<PlayingCard> getPlayerCards(int player) {
        // Sorts the player's own list in place, so later card indexes given to playerPlay refer to
        // this order. The playable flags are then recomputed against the current ground card.
        ArrayList<PlayingCard> cs = players.get(player).cards;
        // sort by descending card value
        Collections.sort(cs, new Comparator<PlayingCard>() {
            @Override
            public int compare(PlayingCard o1, PlayingCard o2) {
                // Descending value, so 52 comes before 1.
                return ((Integer)o2.getValue()).compareTo(o1.getValue());
            }
        });
        for (PlayingCard c : cs) {
            c.playable = isPlayableCard(c);
        }
        return cs;
    }


    private void switchTurn() {
        // Wraps around: with playerCount 2, turn goes 0, 1, 0.
        turn++;
        if (turn == playerCount)
            turn = 0;
        Log.d("game", "SWITCH: player "+turn);
        // On a forced draw, no AI move is scheduled. After drawing, playerDrawSideX calls
        // switchTurn again, so the player who draws loses that turn.
        if (isDrawXSituation() && !drawSolved) {
            gameStateListener.onMessage(context.getString(R.string.draw)+" 2");
            playerDrawSideX(turn, 2);
        }
        else {
            if (aiTurn == turn) {
                gameStateListener.onMessage(context.getString(R.string.thinking));
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        playAiMove();
                    }
                }, 1000);
            }
            else {
                gameStateListener.onMessage(context.getString(R.string.turn));
            }
            // Only a message is sent here. A human must then call playerDrawSide, and the
            // automatic player draws within playAiMove.
            if (!currentPlayerHasPlayableCard()) {
                if (turn != aiTurn)
                    gameStateListener.onMessage(context.getString(R.string.draw));
                else
                    gameStateListener.onMessage(context.getString(R.string.drawing));
            }
        }

    }

    public interface GameStateListener {
        void onPlayerPlay(int position, PlayingCard card);
        void onPlayerDraw(int position);
        void onPlayHasToDraw(int position);
        void onGameDone(int position);
        void onPlayerHasPlayableCard(int position);
        void onMessage(String message);
    }

    public void playAiMove() {
        Log.d("game", "playAiMove");
        // Plays the first playable card in the current list order; if none is playable, it draws
        // one card, which also passes the turn.
        for (int i = 0; i < players.get(aiTurn).cards.size(); i++) {

            if (isPlayableCard(players.get(aiTurn).cards.get(i))) {
                playerPlay(aiTurn, i);
                return;
            }
        }
        playerDrawSide(aiTurn);
    }
}
