/*
 * Exercises the game screen through its views: tapping cards in the myCards grid, clicking the
 * deck and reset, and reading the text views and the overlay that report the game. Most tests fix
 * the game state with GameTest.deal and redraw it with updateMyCards, then let the computer's
 * queued replies run by idling the main looper a second at a time. They also check what a finished
 * game writes to AppConfiguration, the one-card warning with and without vibration, and the
 * confirm dialog on back.
 */
package com.zalsalia.onecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private MainActivity activity;

    @Before
    public void start() {
        // A fresh screen for each test, already created, started and resumed, with its own dealt
        // game.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Puts the game in a known state and shows it, as after any move. */
    private void deal(int ground, int[] mine, int[] theirs) {
        // Changing the model alone leaves the grid and counts stale; updateMyCards redraws them so
        // that taps hit the dealt cards.
        GameTest.deal(activity.game, ground, mine, theirs);
        activity.updateMyCards();
    }

    private void tapCard(int position) {
        GridView grid = activity.findViewById(R.id.myCards);
        // Calls the grid's item-click listener for that index without a view, so an index is a
        // position in the adapter's current order, not in the order dealt.
        grid.performItemClick(null, position, position);
    }

    @Test
    public void aWholeGameIsPlayedThroughTheViewsToAResult() throws Exception {
        GridView grid = activity.findViewById(R.id.myCards);
        View overlay = activity.findViewById(R.id.overlay);
        // Plays as a simple player until the end overlay shows: the first playable card, otherwise
        // the deck. The 2000-step cap ends the loop if the game never finishes, and the assert
        // after it then fails.
        for (int step = 0; step < 2000 && overlay.getVisibility() != View.VISIBLE; step++) {
            if (activity.game.turn == 0) {
                int playable = -1;
                for (int i = 0; i < grid.getAdapter().getCount() && playable < 0; i++) {
                    // The playable mark is read from the adapter's cards, so this relies on the
                    // screen setting it for the player's turn.
                    if (((PlayingCard) grid.getAdapter().getItem(i)).playable()) playable = i;
                }
                if (playable >= 0) tapCard(playable);
                else activity.findViewById(R.id.sideCard).performClick();
            }
            // Every step idles a second, so the computer's reply runs even on steps where the
            // player does nothing.
            idle();
        }
        assertEquals(View.VISIBLE, overlay.getVisibility());
        String result = text(R.id.winText);
        assertTrue(result.equals(activity.getString(R.string.won)) || result.equals(activity.getString(R.string.lost)));
        // Exactly one result is recorded: a win or a loss, never both and never twice.
        assertEquals(1, AppConfiguration.getWins(context) + AppConfiguration.getLoss(context));
        // The end screen's second banner gets the same npa extra as the home screen's banner.
        assertEquals("1", LaunchActivityTest.npaOf(activity.findViewById(R.id.adView2)));
    }

    @Test
    public void resetDealsFiveCardsEachAndNeverStartsOnATwo() {
        // Deals are random, so reset is repeated; each time it must deal 5 and 5, show one
        // up_card_holder child per computer card and hide the overlay.
        for (int i = 0; i < 150; i++) {
            activity.findViewById(R.id.reset).performClick();
            // No deal may open on a two, since a two on the ground forces draws.
            assertNotEquals(2, activity.game.ground.getOrder());
            assertEquals(5, ((GridView) activity.findViewById(R.id.myCards)).getAdapter().getCount());
            assertEquals(5, activity.game.getPlayerCards(1).size());
            assertEquals(5, activity.up_card_holder.getChildCount());
            assertEquals(View.GONE, activity.findViewById(R.id.overlay).getVisibility());
        }
    }

    @Test
    public void aGameLeftByResetMakesNoMoreMoves() {
        deal(CardDeck.HEARTS_5, new int[]{CardDeck.HEARTS_9, CardDeck.CLUBS_4}, new int[]{CardDeck.HEARTS_KING});
        tapCard(0);
        // Reset comes before any idling, so whatever the old game queued must not reach the new
        // one: no overlay and no recorded loss.
        activity.findViewById(R.id.reset).performClick();
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.overlay).getVisibility());
        assertEquals(0, AppConfiguration.getLoss(context));
    }

    @Test
    public void onlyPlayableCardsArePlayedAndTheDeckIsTheWayOutOtherwise() {
        deal(CardDeck.HEARTS_5, new int[]{CardDeck.SPADES_3, CardDeck.HEARTS_9}, new int[]{CardDeck.CLUBS_4, CardDeck.CLUBS_6});
        // Sorted by value: HEARTS_9 first, SPADES_3 second, which cannot go on HEARTS_5.
        tapCard(1);
        // The unplayable tap is ignored and both cards stay.
        assertEquals(2, activity.game.getPlayerCards(0).size());
        tapCard(0);
        assertEquals(CardDeck.HEARTS_9, activity.game.ground.getValue());
        // One card left in hand, and the message shows the drawing text while the computer's turn
        // is pending.
        assertEquals(activity.getString(R.string.cards) + ": 1", text(R.id.mCards));
        assertEquals(activity.getString(R.string.drawing), text(R.id.message));

        // The computer has nothing for HEARTS_9 and draws; the player then has nothing either.
        idle();
        // The computer's 2 cards plus 1 drawn makes 3, and the up_card_holder row matches that
        // count.
        assertEquals(activity.getString(R.string.cards) + ": 3", text(R.id.opCards));
        assertEquals(3, activity.up_card_holder.getChildCount());
        assertEquals(activity.getString(R.string.draw), text(R.id.message));
        tapCard(0);
        // A tap with nothing playable starts an animation on the deck view instead of playing, and
        // the hand stays at 1.
        assertNotNull(activity.sideCard.getAnimation());
        assertEquals(1, activity.game.getPlayerCards(0).size());
        // Clicking the deck draws one card: 1 + 1 = 2.
        activity.sideCard.performClick();
        assertEquals(2, activity.game.getPlayerCards(0).size());
    }

    @Test
    public void endOfGameRecordsTheResultAndTheExperience() {
        // First win today: x1.
        deal(CardDeck.HEARTS_5, new int[]{CardDeck.HEARTS_9}, new int[]{CardDeck.CLUBS_4});
        tapCard(0);
        assertEquals(activity.getString(R.string.won), text(R.id.winText));
        assertEquals(1, AppConfiguration.getWins(context));
        assertEquals(1, AppConfiguration.getXP(context));
        assertEquals("x1", text(R.id.pointsEarned));
        // One win today leaves 3 - 1 = 2 to go and 0 + 1 as the next streak, the same figures the
        // home screen shows.
        assertEquals("2 " + activity.getString(R.string.wins_left) + " 1 " + activity.getString(R.string.streak), text(R.id.streakText));
        assertEquals(View.GONE, activity.pointsMoreHolder.getVisibility());

        // A loss with 2 wins today: no XP.
        AppConfiguration.increaseWin(context);
        // newGame clears the previous end state so that the new deal can be played.
        activity.newGame();
        deal(CardDeck.HEARTS_5, new int[]{CardDeck.CLUBS_4}, new int[]{CardDeck.HEARTS_9});
        // The computer plays HEARTS_9, its only card, and empties its hand, which is a loss for
        // the player.
        activity.game.turn = 1;
        activity.game.playAiMove();
        assertEquals(activity.getString(R.string.lost), text(R.id.winText));
        assertEquals(1, AppConfiguration.getLoss(context));
        assertEquals(1, AppConfiguration.getXP(context));
        // The points row is hidden after a loss.
        assertEquals(View.GONE, activity.pointsEarnedWrapper.getVisibility());

        // After a 3rd win today, the 4th gives x2 and the completed streak.
        AppConfiguration.increaseWin(context);
        activity.newGame();
        deal(CardDeck.HEARTS_5, new int[]{CardDeck.HEARTS_9}, new int[]{CardDeck.CLUBS_4});
        tapCard(0);
        // Wins today: the first game, two increaseWin calls and this game, 1 + 1 + 1 + 1 = 4.
        assertEquals(4, AppConfiguration.getWinsToday(context));
        // XP goes from 1 to 3, which matches the x2 shown.
        assertEquals(3, AppConfiguration.getXP(context));
        assertEquals("x2", text(R.id.pointsEarned));
        assertEquals(activity.getString(R.string.you_completed_streak), text(R.id.streakText));
        // Shown here, where the first win's x1 left it hidden.
        assertEquals(View.VISIBLE, activity.pointsMoreHolder.getVisibility());
    }

    @Test
    public void opponentsLastCardWarnsAndVibratesOnlyWhenVibrationIsOn() {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // The same scenario with vibration on and then off; the vibrator shadow is reset each pass
        // so the second pass cannot see the first one's vibration.
        for (boolean on : new boolean[]{true, false}) {
            AppConfiguration.setVibrate(context, on);
            shadowOf(vibrator).reset();
            activity.newGame();
            // The computer holds two cards and plays HEARTS_9, leaving one, which sets off the
            // warning.
            deal(CardDeck.HEARTS_5, new int[]{CardDeck.CLUBS_4}, new int[]{CardDeck.HEARTS_9, CardDeck.SPADES_3});
            activity.game.turn = 1;
            activity.game.playAiMove();
            assertEquals(on, shadowOf(vibrator).isVibrating());
            // The screen's frames drive a view animation; here the test gives them, 100 ms apart.
            // The label shows while it runs.
            Animation warning = activity.onecard.getAnimation();
            long frame = SystemClock.uptimeMillis();
            // The first frame starts the animation at the current uptime, and the label must show
            // as it starts.
            warning.getTransformation(frame, new Transformation());
            assertEquals(View.VISIBLE, activity.onecard.getVisibility());
            // Steps 100 ms at a time until getTransformation reports the animation over, capped at
            // 100 frames or 10 seconds; when it ends the label must be hidden again.
            for (int i = 0; i < 100 && warning.getTransformation(frame += 100, new Transformation()); i++) ;
            assertEquals(View.GONE, activity.onecard.getVisibility());
        }
    }

    @Test
    public void backAsksBeforeQuitting() {
        // Back opens a confirm dialog instead of finishing.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idles so that the dismiss the click posted is handled; the negative button closes the
        // dialog and keeps the screen open.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button finishes the activity.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
