/*
 * Runs one on-screen card game for the local player at seat myPostion (0), driving a Game object
 * and redrawing the hand grid, ground card, the opponent's face-down cards and the counters from
 * its callbacks. Taps on the grid or the side card become game.playerPlay or game.playerDrawSide
 * calls. Game reports back through GameStateListener, and the screen only mirrors what Game holds.
 * When the game ends, it records the result through AppConfiguration, shows the overlay with
 * streak and XP feedback, and loads an ad. newGame can run at any time and replaces the Game,
 * adapter and listeners wholesale.
 */
package com.zalsalia.onecard;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class MainActivity extends AppCompatActivity {
    ImageView groundCard;
    RelativeLayout overlay;
    GridView myCards;
    TextView streakText, pointsEarned, mCards, opCards, message, winText, onecard;
    CardAdapter cardAdapter;
    Game game;
    RelativeLayout up_card_holder;
    LinearLayout pointsMoreHolder, streakHolder, pointsEarnedWrapper;
    ImageView sideCard;
    /**
     * Seat index of the local player in Game; newGame sets it to 0, and every callback compares
     * against it to tell the player's own moves from the opponent's.
     */
    int myPostion;
    FloatingActionButton reset;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        pointsEarned = findViewById(R.id.pointsEarned);
        streakHolder = findViewById(R.id.streakHolder);
        pointsEarnedWrapper = findViewById(R.id.pointsEarnedWrapper);
        up_card_holder = findViewById(R.id.up_card_holder);
        pointsMoreHolder = findViewById(R.id.pointsMoreHolder);
        streakText = findViewById(R.id.streakText);
        sideCard = findViewById(R.id.sideCard);
        opCards = findViewById(R.id.opCards);

        groundCard = findViewById(R.id.groundCard);
        myCards = findViewById(R.id.myCards);
        reset = findViewById(R.id.reset);

        message = findViewById(R.id.message);
        overlay = findViewById(R.id.overlay);
        winText = findViewById(R.id.winText);

        mCards = findViewById(R.id.mCards);
        onecard = findViewById(R.id.onecard);


        newGame();

        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                newGame();
            }
        });

    }

    public void newGame() {
        // Drops messages still queued on the old game's handler so its pending moves cannot call
        // into the screen after the game is replaced.
        if (game != null)
            game.handler.removeCallbacksAndMessages(null);
        onecard.setVisibility(View.GONE);
        overlay.setVisibility(View.GONE);
        // Counters are reset to five before the new Game exists; its callbacks update them
        // afterwards.
        mCards.setText(getString(R.string.cards) + ": 5");
        opCards.setText(getString(R.string.cards) + ": 5");
        setOpCards(5);
        message.setText("");


        cardAdapter = new CardAdapter(getApplicationContext());
        myCards.setAdapter(cardAdapter);
        myPostion = 0;
        game = new Game(getApplicationContext(), 2, 5, new Game.GameStateListener() {
            @Override
            public void onPlayerPlay(int position, PlayingCard card) {
                groundCard.setImageDrawable(card.getCardImageDrawable(getApplicationContext()));
                updateMyCards();

                // Counts are read from Game after the move, so they already reflect the card just
                // played; only an opponent's move rebuilds the face-down row.
                if (position != myPostion) {
                    opCards.setText(getString(R.string.cards) + ": " + game.getPlayerCards(position).size());
                    setOpCards(game.getPlayerCards(position).size());
                } else {
                    mCards.setText(getString(R.string.cards) + ": " + game.getPlayerCards(position).size());
                }

                // Fires when an opponent is down to one card, e.g. after playing from two; the
                // local player's own next-to-last play does not trigger it.
                if (position != myPostion && game.getPlayerCards(position).size() == 1) {
                    //show you should sign ONECARD
                    animateOneCard();
                }

            }

            @Override
            public void onPlayerDraw(int position) {
                updateMyCards();

                animateSide();

                if (position != myPostion) {
                    opCards.setText(getString(R.string.cards) + ": " + game.getPlayerCards(position).size());
                    setOpCards(game.getPlayerCards(position).size());
                } else {
                    mCards.setText(getString(R.string.cards) + ": " + game.getPlayerCards(position).size());
                }
            }

            @Override
            public void onPlayHasToDraw(int position) {
                // Only the local player's forced draw pulses the side card, as a hint to tap it.
                if (myPostion == position) {
                    animateSide();
                }
            }

            @Override
            public void onPlayerHasPlayableCard(int position) {
            }

            @Override
            public void onGameDone(int winner) {
                Log.d("game", "WIN: player " + winner);

                AdView adView = findViewById(R.id.adView2);
                Bundle extras = new Bundle();

                // Same npa rule as the home screen: a missing flag counts as true and requests
                // non-personalized ads.
                if(AppConfiguration.getSavedBoolean(getApplicationContext(),"show_non_personalized", true))
                {
                    extras.putString("npa", "1");
                }
                else{
                    extras.putString("npa", "0");
                }



                adView.loadAd(new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build());

                overlay.setVisibility(View.VISIBLE);
                if (winner == myPostion) {
                    //You won
                    winText.setText(getString(R.string.won));
                    AppConfiguration.increaseWin(getApplicationContext());
                } else {
                    //You lose
                    winText.setText(getString(R.string.lost));
                    AppConfiguration.increaseLoss(getApplicationContext());
                }

                // Read after increaseWin or increaseLoss, so a win just recorded is already in
                // this count; the first win of the day gives 1.
                int wins = AppConfiguration.getWinsToday(getApplicationContext());
                int streak = AppConfiguration.getStreak(getApplicationContext());

                if (wins >= 3) {
                    //you completed today's streak
                    streakText.setText(getString(R.string.you_completed_streak));
                    pointsMoreHolder.setVisibility(View.VISIBLE);
                } else {
                    //do not add extra points
                    streakText.setText((3-wins)+" "+getString(R.string.wins_left)+" "+(streak+1)+" "+getString(R.string.streak));
                    pointsMoreHolder.setVisibility(View.GONE);
                }

                Animation pulse = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.pulse_animation);

                // Hidden first so that only the XP branches below can show it; with 2 or 3 wins
                // today neither branch does.
                pointsEarnedWrapper.setVisibility(View.GONE);

                // The first win of the day grants one XP and each count above three grants two,
                // while a count of 3 grants none here.
                if (wins==1) {
                    AppConfiguration.increaseXP(getApplicationContext());
                    pointsEarnedWrapper.setVisibility(View.VISIBLE);
                    pointsEarnedWrapper.startAnimation(pulse);
                    pointsEarned.setText("x1");
                }

                if(wins>3)
                {
                    AppConfiguration.increaseXP(getApplicationContext());
                    AppConfiguration.increaseXP(getApplicationContext());
                    pointsEarnedWrapper.setVisibility(View.VISIBLE);
                    pointsEarnedWrapper.startAnimation(pulse);
                    pointsEarned.setText("x2");

                }





            }

            @Override
            public void onMessage(String text) {
                message.setText(text);
            }
        });

        // Draws the state Game holds right after construction; later changes arrive through the
        // listener.
        groundCard.setImageDrawable(game.ground.getCardImageDrawable(getApplicationContext()));
        cardAdapter.addAll(game.getPlayerCards(myPostion));


        myCards.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Grid position i is used as the hand index, which holds because updateMyCards
                // fills the adapter in the same order as game.getPlayerCards.
                game.playerPlay(myPostion, i);
            }
        });
        sideCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                game.playerDrawSide(myPostion);
                // Refreshes the hand at once after the draw request, in addition to any refresh
                // done by onPlayerDraw.
                updateMyCards();

            }
        });

        // deal again when the first ground card is a 2
        if (game.ground.getOrder() == 2) {
            newGame();
        }

        updateMyCards();

    }

    /**
     * Rebuilds the opponent's face-down row from scratch, one EmptyCardView per card, each built
     * with its index; c of 0 leaves the row empty.
     */
    public void setOpCards(int c) {
        up_card_holder.removeAllViews();
        for (int i = 0; i < c; i++) {
            EmptyCardView lv = new EmptyCardView(getApplicationContext());
            lv.build(i);
            up_card_holder.addView(lv.getConvertView());
        }
    }

    /**
     * Clears and refills the adapter from Game's hand for myPostion and then notifies the grid;
     * call it after any change to that hand.
     */
    public void updateMyCards() {
        cardAdapter.clear();
        cardAdapter.addAll(game.getPlayerCards(myPostion));
        cardAdapter.notifyDataSetChanged();
    }

    public void animateSide() {
        Animation pulse = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.pulse_animation);
        sideCard.startAnimation(pulse);
    }

    /**
     * Shows the onecard label only while the pulse animation runs, and vibrates for 500 ms when
     * the vibrate setting is on.
     */
    public void animateOneCard()
    {
        Animation pulse = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.pulse_animation2);
        pulse.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

                onecard.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                onecard.setVisibility(View.GONE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        onecard.startAnimation(pulse);

        // vib
        if(AppConfiguration.getVibrate(getApplicationContext()))
        {
            Vibrator v = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
            // VibrationEffect exists from API 26; older devices use the duration-only overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                v.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                v.vibrate(500);
            }
        }

    }


    @Override
    public void onBackPressed() {
        // Back asks for confirmation: only Yes finishes the activity, while No just closes the
        // dialog and leaves the game running.
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.quit_game))
                .setMessage(getString(R.string.sure_quit))
                .setPositiveButton(getText(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setNegativeButton(getText(R.string.no), null).show();
    }


}
