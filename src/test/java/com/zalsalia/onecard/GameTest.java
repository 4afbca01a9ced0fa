/*
 * Tests the card game's rules and the computer's turns on a Game built with the test application
 * and a listener that records each play, draw, penalty and end event as a string. Each test fixes
 * the ground card and both hands with deal, then calls the game's moves directly. Computer replies
 * and penalty draws only show up after the main looper runs, so tests advance it a second at a
 * time with idle before checking the hands, the turn and the event log.
 */
package com.zalsalia.onecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
    /**
     * Event log in call order; tests compare it whole, so any extra or missing callback breaks the
     * match.
     */
    private final List<String> events = new ArrayList<>();
    private Game game;

    @Before
    public void start() {
        // A new game and an empty log for each test; onMessage records nothing, so messages never
        // appear in the log.
        game = new Game(RuntimeEnvironment.getApplication(), 2, 5, new Game.GameStateListener() {
            public void onPlayerPlay(int position, PlayingCard card) { events.add("play " + position + " " + card.getValue()); }
            public void onPlayerDraw(int position) { events.add("draw " + position); }
            public void onPlayHasToDraw(int position) { events.add("has to draw " + position); }
            public void onGameDone(int position) { events.add("done " + position); }
            public void onPlayerHasPlayableCard(int position) { events.add("has playable " + position); }
            public void onMessage(String message) { }
        });
    }

    /** Puts a game in a known state: the ground card, the player's hand and the computer's. */
    static void deal(Game game, int ground, int[] mine, int[] theirs) {
        // Replaces the ground and both hands wholesale, so whatever the constructor dealt plays no
        // part; the turn is left as it was.
        game.ground = new PlayingCard(ground);
        game.players.get(0).cards = cards(mine);
        game.players.get(1).cards = cards(theirs);
    }

    /**
     * Builds a new mutable list so the game can add cards to it and remove cards from it.
     */
    private static ArrayList<PlayingCard> cards(int... values) {
        ArrayList<PlayingCard> cards = new ArrayList<>();
        for (int v : values) cards.add(new PlayingCard(v));
        return cards;
    }

    private void idle() {
        // Runs every main-looper task due within the next second, enough for the queued computer
        // turn or penalty draws these tests wait on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void aCardMatchesTheGroundBySuitOrRankAndAJackGoesOnAnything() {
        // With HEARTS_5 down, a heart or any 5 matches and a jack matches anything; CLUBS_10 and
        // DIAMONDS_ACE share neither suit nor rank and are refused.
        game.ground = new PlayingCard(CardDeck.HEARTS_5);
        assertTrue(game.isPlayableCard(new PlayingCard(CardDeck.HEARTS_KING)));
        assertTrue(game.isPlayableCard(new PlayingCard(CardDeck.SPADES_5)));
        assertTrue(game.isPlayableCard(new PlayingCard(CardDeck.CLUBS_JACK)));
        assertFalse(game.isPlayableCard(new PlayingCard(CardDeck.CLUBS_10)));
        assertFalse(game.isPlayableCard(new PlayingCard(CardDeck.DIAMONDS_ACE)));
    }

    @Test
    public void aTwoMakesTheNextPlayerDrawTwoAndLosesThemTheTurn() {
        deal(game, CardDeck.HEARTS_5, new int[]{CardDeck.HEARTS_2, CardDeck.HEARTS_7, CardDeck.CLUBS_4}, new int[]{CardDeck.HEARTS_9});
        // Playing HEARTS_2 hands the turn to the computer at once but leaves the penalty unpaid
        // until the looper runs.
        game.playerPlay(0, 0);
        assertFalse(game.drawSolved);
        assertEquals(1, game.turn);
        idle();
        // The computer's 1 card plus 2 drawn makes 3. The log has one draw event per card and no
        // computer play, because paying the penalty costs it the turn.
        assertEquals(3, game.players.get(1).cards.size());
        assertTrue(game.drawSolved);
        assertEquals(0, game.turn);
        assertEquals(Arrays.asList("play 0 " + CardDeck.HEARTS_2, "draw 1", "draw 1"), events);

        // With the penalty paid, the 2 on the ground is an ordinary card: the computer plays.
        game.playerPlay(0, 0);
        idle();
        // The computer answers with HEARTS_9, so its 3 cards drop to 2.
        assertEquals(CardDeck.HEARTS_9, game.ground.getValue());
        assertEquals(2, game.players.get(1).cards.size());
    }

    @Test
    public void aPlayerWaitingToPayATwosPenaltyCanNeitherPlayNorDraw() {
        deal(game, CardDeck.HEARTS_5, new int[]{CardDeck.HEARTS_7, CardDeck.CLUBS_4},
                new int[]{CardDeck.HEARTS_2, CardDeck.HEARTS_9, CardDeck.CLUBS_3});
        // Setting the turn by hand makes it the computer's move without a player play first.
        game.turn = 1;
        // HEARTS_2 is the computer's first card and matches HEARTS_5 by suit, so it is played and
        // the player now owes the penalty.
        game.playAiMove();
        assertEquals(0, game.turn);
        // Both calls are ignored while the penalty is unpaid, so the hand stays at 2 cards.
        game.playerPlay(0, 0);
        game.playerDrawSide(0);
        assertEquals(2, game.players.get(0).cards.size());
        idle();
        // Idling delivers the 2 penalty cards (2 + 2 = 4) and passes the turn straight back to the
        // computer.
        assertEquals(4, game.players.get(0).cards.size());
        assertEquals(1, game.turn);
        idle();
        // The computer's next card, HEARTS_9, goes on the HEARTS_2, and the turn returns to the
        // player.
        assertEquals(CardDeck.HEARTS_9, game.ground.getValue());
        assertEquals(0, game.turn);
    }

    @Test
    public void theComputerPlaysItsFirstPlayableCard() {
        // SPADES_3 fails on HEARTS_5 and HEARTS_9 is the first match, so HEARTS_KING stays in hand
        // though it is also playable, and the two left keep their order.
        deal(game, CardDeck.HEARTS_5, new int[]{CardDeck.CLUBS_4},
                new int[]{CardDeck.SPADES_3, CardDeck.HEARTS_9, CardDeck.HEARTS_KING});
        game.turn = 1;
        game.playAiMove();
        assertEquals(CardDeck.HEARTS_9, game.ground.getValue());
        assertEquals(Arrays.asList(CardDeck.SPADES_3, CardDeck.HEARTS_KING),
                Arrays.asList(game.players.get(1).cards.get(0).getValue(), game.players.get(1).cards.get(1).getValue()));
        assertEquals(0, game.turn);
    }
}
