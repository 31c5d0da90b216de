package net.solmerix.android.gwenty.game;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import org.json.JSONObject;

import net.solmerix.android.gwenty.AppController;
import net.solmerix.android.gwenty.R;
import net.solmerix.android.gwenty.models.Carta;
import net.solmerix.android.gwenty.models.CartaArciere;
import net.solmerix.android.gwenty.models.CartaPassato;
import net.solmerix.android.gwenty.models.CartaRegnante;
import net.solmerix.android.gwenty.models.CartaSoldato;
import net.solmerix.android.gwenty.models.CartaSpeciale;
import net.solmerix.android.gwenty.models.Livello;
import net.solmerix.android.gwenty.storage.GameDataStore;
import net.solmerix.android.gwenty.utils.GwentyUtils;
import net.solmerix.android.gwenty.utils.Preferences;

public class GameFragment extends Fragment {
    /**
     * Static, so the values set by effect 10 are shared by every instance of this fragment.
     */
    static int specialOwner = 0;
    static int specialPending = 0;
    /**
     * Static lists shared across instances; sendPlayRequest reports the sizes of playerGraveyard
     * and boardCards.
     */
    public static List<Carta> sharedCards;
    public static List<Carta> boardCards;
    public static List<Carta> playerGraveyard;

    public boolean closing;
    View cardDialog;
    View cardGhost;
    View rootView;
    Livello currentLevel;
    ImageView cardImageView;
    ImageView cardImage;
    int cardWidth;
    int cardHeight;
    List<Carta> boostedOpponentCards;
    List<Carta> soldierCards;
    List<Carta> archerCards;
    List<Carta> trebuchetCards;
    List<Carta> opponentHand;
    List<Carta> graveyard;
    List<Carta> opponentSoldierCards;
    List<Carta> opponentArcherCards;
    List<Carta> opponentTrebuchetCards;
    List<Carta> opponentGraveyard;
    Activity activity;
    int[] rowCounts;
    boolean cpuTurn;
    List<Carta> extraCards;
    boolean animating;
    boolean zoomActive;
    boolean destroyed;
    boolean dismissAfterAnimation;

    /**
     * Animates a copy of the tapped card from its screen position to a 4x enlarged spot, then
     * shows the card dialog. While a zoom is animating, further calls do nothing. disableButton
     * hides the play button. A null view starts the animation at the layout's top-left corner.
     */
    private void showCardZoom(final Carta carta, final int row, final View view, boolean disableButton) {
        GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "QUI CON cartainvisual " + animating);
        // Reset on every call so a dismissal requested during the previous zoom does not carry
        // over.
        dismissAfterAnimation = false;
        if (!animating) {
            removeCardOverlays();
            zoomActive = true;
            animating = true;
            final int[] orig = new int[2];
            int verticalOffset;
            final RelativeLayout relativeLayout = (RelativeLayout) rootView.findViewById(R.id.layoutCarteGame);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            // Height of the screen not covered by the card layout, for example 1920 - 1850 = 70.
            // Subtracting it turns window y values into margins inside the layout.
            verticalOffset = displayMetrics.heightPixels - relativeLayout.getMeasuredHeight();
            if (view != null) {
                view.getLocationInWindow(orig);
                int[] bounds = GwentyUtils.getImageDisplayBounds((ImageView) view);
                orig[0] = orig[0] + bounds[0];
                orig[1] = orig[1] + bounds[1];
            }
            // A card that would run past the bottom edge starts one card height higher.
            if (orig[1] + cardHeight >= displayMetrics.heightPixels)
                orig[1] = orig[1] - cardHeight;
            // Centres the 4x-wide card horizontally: width 1080 and cardWidth 100 give 540 - 200 =
            // 340. The y target uses 5/2 card heights, so the card sits half a card height above
            // centre. It then subtracts verticalOffset to turn window coordinates into layout
            // margins.
            final int xdest = (int) (displayMetrics.widthPixels / 2 - (cardWidth * 4.0f / 2.0f));
            final int ydest = (int) (displayMetrics.heightPixels / 2 - (cardHeight * 5.0f / 2.0f)) - verticalOffset;
            // Scaling pivots on the top-left corner by default, so that corner stays put and the
            // translation alone carries it from orig to xdest, ydest.
            final float scx = xdest - orig[0];
            final float scy = ydest - orig[1];
            cardImageView = new ImageView(activity);
            cardImage = new ImageView(activity);
            cardGhost = new ImageView(activity);

            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            cardGhost.setLayoutParams(layoutParams1);
            cardGhost.requestLayout();
            // Both images load at the zoomed width, so the enlarged card is drawn from a full-size
            // bitmap.
            GwentyUtils.loadCardImage(cardImage, carta, (int) (cardWidth * 4.0f), false);
            GwentyUtils.loadCardImage(cardImageView, carta, (int) (cardWidth * 4.0f), false);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(cardWidth, cardHeight);
            layoutParams.setMargins(orig[0], orig[1], 0, 0);
            cardImage.setLayoutParams(layoutParams);
            cardImage.requestLayout();
            GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "XDEST " + xdest + " E YDEST " + ydest + " | SCX " + scx + " e SCY " + scy + " || ORIG x " + orig[0] + " ORIG y " + orig[1]);
            // Stays hidden until the animation ends.
            cardDialog = getActivity().getLayoutInflater().inflate(R.layout.dialog_carta_parziale, null, false);
            cardDialog.setVisibility(View.GONE);

            RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams((int) (cardWidth * 4.0f), (int) (cardHeight * 4.0f));
            layoutParams3.setMargins(xdest, ydest, 0, 0);
            cardImageView.setLayoutParams(layoutParams3);
            cardDialog.requestLayout();
            // Setting a listener makes the view clickable, so taps on it do not reach the cards
            // underneath. The same applies to the dialog below.
            cardImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            cardDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                }
            });
            ((TextView) cardDialog.findViewById(R.id.textViewTitoloCarta)).setTypeface(AppController.getInstance().getTypeface("font_Pieces_of_Eight.ttf"));
            ((TextView) cardDialog.findViewById(R.id.textViewTitoloCarta)).setText(carta.titolocarta());
            ((TextView) cardDialog.findViewById(R.id.textViewTitoloCarta)).setAllCaps(true);
            // Visible by default; the branches below hide or relabel it.
            cardDialog.findViewById(R.id.buttonokgiocacarta).setVisibility(View.VISIBLE);
            ((TextView) cardDialog.findViewById(R.id.textViewCartaSpecial)).setText(carta.effettospeciale());
            // Class names are compared exactly, so subclasses of these card types fall through to
            // the later branches.
            if (disableButton) {
                cardDialog.findViewById(R.id.buttonokgiocacarta).setVisibility(View.GONE);
            } else if (carta.getClass().getName().equals(CartaRegnante.class.getName())) {
                if (!cpuTurn) {
                    ((Button) cardDialog.findViewById(R.id.buttonokgiocacarta)).setText(R.string.gioca_regnante);
                    cardDialog.findViewById(R.id.buttonokgiocacarta).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            removeCardOverlays();
                        }
                    });
                } else
                    ((Button) cardDialog.findViewById(R.id.buttonokgiocacarta)).setVisibility(View.GONE);
            } else if (carta.getClass().getName().equals(CartaSpeciale.class.getName()) && carta.tipodicarta == 1) {
                if (!cpuTurn) {
                    cardDialog.findViewById(R.id.buttongiocaarciere).setVisibility(View.VISIBLE);
                    cardDialog.findViewById(R.id.buttonokgiocacarta).setVisibility(View.VISIBLE);
                    cardDialog.findViewById(R.id.buttongiocatrabucco).setVisibility(View.VISIBLE);
                    ((Button) cardDialog.findViewById(R.id.buttonokgiocacarta)).setText(R.string.soldato);
                    ((Button) cardDialog.findViewById(R.id.buttonokgiocacarta)).setAllCaps(true);
                    cardDialog.findViewById(R.id.buttonokgiocacarta).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            removeCardOverlays();
                            playCard(0, carta, view);
                        }
                    });

                    cardDialog.findViewById(R.id.buttongiocaarciere).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            removeCardOverlays();
                            playCard(1, carta, view);
                        }
                    });
                    cardDialog.findViewById(R.id.buttongiocatrabucco).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            removeCardOverlays();
                            playCard(2, carta, view);
                        }
                    });
                } else
                    ((Button) cardDialog.findViewById(R.id.buttonokgiocacarta)).setVisibility(View.GONE);
            } else if (carta.effettospeciale == 5) {
                //DEVO ABILITARE ARCIERE E SOLDATO
                if (!cpuTurn) {
                    cardDialog.findViewById(R.id.buttongiocaarciere).setVisibility(View.VISIBLE);
                    cardDialog.findViewById(R.id.buttongiocaarciere).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            removeCardOverlays();
                            playCard(1, carta, view);
                        }
                    });
                    ((Button) cardDialog.findViewById(R.id.buttonokgiocacarta)).setText(R.string.soldato);
                    ((Button) cardDialog.findViewById(R.id.buttonokgiocacarta)).setAllCaps(true);
                    cardDialog.findViewById(R.id.buttonokgiocacarta).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            removeCardOverlays();
                            playCard(0, carta, view);
                        }
                    });
                } else {
                    ((Button) cardDialog.findViewById(R.id.buttonokgiocacarta)).setVisibility(View.GONE);
                }
            } else {
                if (!cpuTurn) {
                    cardDialog.findViewById(R.id.buttonokgiocacarta).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            removeCardOverlays();
                            playCard(row, carta, view);
                        }
                    });
                } else
                    cardDialog.findViewById(R.id.buttonokgiocacarta).setVisibility(View.GONE);
            }

            // Clears both flags so a later tap can open a new zoom.
            cardDialog.findViewById(R.id.buttonannullacarta).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeCardOverlays();
                    animating = false;
                    zoomActive = false;
                }
            });
            relativeLayout.addView(cardGhost);
            relativeLayout.addView(cardImage);
            relativeLayout.addView(cardDialog);
            cardImage.bringToFront();
            final TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, scx, 0.0f, scy);
            final ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 4.0f, 1.0f, 4.0f);
            translateAnimation.setDuration(400L);

            AnimationSet as = new AnimationSet(true);
            // Keeps the final scaled position until the copy is removed, instead of snapping back
            // to the original size.
            as.setFillAfter(true);
            as.setDuration(400L);
            as.addAnimation(scaleAnimation);
            as.addAnimation(translateAnimation);

            as.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation arg0) {


                }

                @Override
                public void onAnimationRepeat(Animation arg0) {

                }

                @Override
                public void onAnimationEnd(Animation arg0) {
                    // Set while the zoom was running: the overlays are removed instead of showing
                    // the dialog.
                    if (dismissAfterAnimation)
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                removeCardOverlays();
                            }

                        });
                    else {

                        RelativeLayout.LayoutParams paramsA = new RelativeLayout.LayoutParams((int) (cardWidth * 3.0f), (int) (cardHeight * 3.0f));
                        paramsA.setMargins((int) (0.0f), ydest, 0, 0);
                        cardDialog.setLayoutParams(paramsA);
                        cardDialog.requestLayout();
                        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (cardHeight * 4.0f));
                        layoutParams3.setMargins((int) (0.0f), ydest, 0, 0);
                        cardImageView.setLayoutParams(layoutParams3);
                        cardDialog.requestLayout();
                        cardImage.setVisibility(View.GONE);
                        cardGhost.setVisibility(View.GONE);
                        relativeLayout.removeView(cardGhost);
                        cardImage.setVisibility(View.GONE);
                        relativeLayout.removeView(cardImage);
                        cardDialog.setVisibility(View.VISIBLE);
                        relativeLayout.invalidate();
                        relativeLayout.bringToFront();
                        // The flags clear only once the dialog is up, so taps during the 400 ms
                        // animation are ignored.
                        animating = false;
                        zoomActive = false;
                    }
                }
            });
            cardImage.startAnimation(as);
        }
    }

    /**
     * Applies an opponent card by its effectospeciale code, then places the card in the opponent
     * row given by rowEffect. Effect 4 cards go to the player's rows instead and are excluded from
     * that placement.
     */
    private void applyCardEffect(Carta cartaspeciale, ImageView asset, int rowEffect) {
        GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", " CARTE SPECIALI AVV " + rowEffect + " " + cartaspeciale);

        if (cartaspeciale.effettospeciale == 10) {
            notifyOpponent(cartaspeciale.effettospeciale(), activity.getString(R.string.abilita_carta).toUpperCase());
            specialPending = 1;
            specialOwner = 0;
        } else if (cartaspeciale.effettospeciale == 6) {
            // Only the first similar card is pulled from the CPU deck and played. With none, only
            // the notice appears.
            List<Carta> similar = GameDataStore.filterSimilarCards(currentLevel.cpuLivello.mazzo.listamazzo, cartaspeciale);
            if (similar.size() > 0) {
                currentLevel.cpuLivello.mazzo.listamazzo.remove(similar.get(0));
                playOpponentCard(similar.get(0));

            } else
                notifyOpponent(cartaspeciale.effettospeciale(), activity.getString(R.string.abilita_carta).toUpperCase());
        } else if (cartaspeciale.effettospeciale == 2) {
            // Skipped entirely when the graveyard holds no non-special card or
            // GameDataStore.updated is set. In that case no notice is shown.
            List<Carta> notspecial = GameDataStore.filterNonSpecial(opponentGraveyard);
            if (notspecial.size() > 0 && GameDataStore.updated == false) {
                GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "QUI PESCO " + notspecial.get(0));
                // choose the card by effect priority, else the highest-value one
                Carta pescata = notspecial.get(0);
                boolean flagcheck = false;
                // Picks the first card whose effect code appears earliest in the order 2, 4, 3, 7,
                // 8, 1. When none matches, it takes the highest-value card.
                for (Carta mie : notspecial)
                    if (mie.effettospeciale == 2) {
                        pescata = mie;
                        flagcheck = true;
                        break;
                    }
                if (!flagcheck) {
                    for (Carta mie : notspecial)
                        if (mie.effettospeciale == 4) {
                            pescata = mie;
                            flagcheck = true;
                            break;
                        }
                }
                if (!flagcheck) {
                    for (Carta mie : notspecial)
                        if (mie.effettospeciale == 3) {
                            pescata = mie;
                            flagcheck = true;
                            break;
                        }
                }
                if (!flagcheck) {
                    for (Carta mie : notspecial)
                        if (mie.effettospeciale == 7) {
                            pescata = mie;
                            flagcheck = true;
                            break;
                        }
                }
                if (!flagcheck) {
                    for (Carta mie : notspecial)
                        if (mie.effettospeciale == 8) {
                            pescata = mie;
                            flagcheck = true;
                            break;
                        }
                }
                if (!flagcheck) {
                    for (Carta mie : notspecial)
                        if (mie.effettospeciale == 1) {
                            pescata = mie;
                            flagcheck = true;
                            break;
                        }
                }
                if (!flagcheck) {
                    pescata = GameDataStore.getHighestValueCard(notspecial);
                }
                GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "ALLA FINE QUI PESCO X DAVVERO " + pescata);
                // The card must leave the graveyard before it is replayed, or it would sit in both
                // places.
                opponentGraveyard.remove(pescata);
                notifyOpponent(cartaspeciale.effettospeciale(), activity.getString(R.string.abilita_carta));
                playOpponentCard(pescata);
            }
        } else if (cartaspeciale.effettospeciale == 4) {
            if (rowEffect == 0)
                soldierCards.add(cartaspeciale);
            else if (rowEffect == 1)
                archerCards.add(cartaspeciale);
            else if (rowEffect == 2)
                trebuchetCards.add(cartaspeciale);
            if (currentLevel.cpuLivello.mazzo.listamazzo.size() > 0) {
                notifyOpponent(cartaspeciale.effettospeciale(), activity.getString(R.string.abilita_carta));
                if (GameDataStore.updated == false) {
                    // Each card is removed before the next random pick, so the second draw cannot
                    // return the same entry. A one-card deck yields one draw; an empty deck yields
                    // none.
                    if (currentLevel.cpuLivello.mazzo.listamazzo.size() > 1) {
                        Random r = new Random();
                        Carta p1 = currentLevel.cpuLivello.mazzo.listamazzo.get(r.nextInt(currentLevel.cpuLivello.mazzo.listamazzo.size()));
                        GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "PESCATA CARTA " + p1);
                        opponentHand.add(p1);
                        currentLevel.cpuLivello.mazzo.listamazzo.remove(p1);
                        p1 = currentLevel.cpuLivello.mazzo.listamazzo.get(r.nextInt(currentLevel.cpuLivello.mazzo.listamazzo.size()));
                        GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "PESCATA CARTA " + p1);
                        opponentHand.add(p1);
                        currentLevel.cpuLivello.mazzo.listamazzo.remove(p1);
                    } else {
                        opponentHand.add(currentLevel.cpuLivello.mazzo.listamazzo.get(0));
                        currentLevel.cpuLivello.mazzo.listamazzo.clear();
                    }
                }
            }
        } else if (cartaspeciale.effettospeciale == 5) {
            int value;
            // The card stays as is when its row matches agilesoldato: row 0 with the flag, or row
            // 1 without it. Otherwise it is replaced by a new soldier or archer card, and the row
            // is switched to match. Only valore and effettospeciale are copied over. That
            // replacement object is what the placement below adds.
            if (rowEffect == 0 && cartaspeciale.agilesoldato || rowEffect == 1 && !cartaspeciale.agilesoldato) {


            } else if (cartaspeciale.agilesoldato) {
                value = cartaspeciale.valore;
                cartaspeciale = new CartaSoldato();
                cartaspeciale.valore = value;
                cartaspeciale.effettospeciale = 5;
                rowEffect = 0;
            } else {
                value = cartaspeciale.valore;
                cartaspeciale = new CartaArciere();
                cartaspeciale.valore = value;
                cartaspeciale.effettospeciale = 5;
                rowEffect = 1;
            }

        } else if (cartaspeciale.effettospeciale == 7) {
            destroyPlayerWeakestRow();
            notifyOpponent(cartaspeciale.effettospeciale(), activity.getString(R.string.abilita_carta).toUpperCase());
        } else if (cartaspeciale.effettospeciale == 8) {
            addOpponentDoubler(rowEffect);
            notifyOpponent(cartaspeciale.effettospeciale(), activity.getString(R.string.abilita_carta).toUpperCase());
        }
        // Effect 4 cards were already added to the player's rows above. A rowEffect outside 0 to 2
        // places the card nowhere.
        if (cartaspeciale.effettospeciale != 4) {
            if (rowEffect == 0) {
                opponentSoldierCards.add(cartaspeciale);
            } else if (rowEffect == 1) {
                opponentArcherCards.add(cartaspeciale);
            } else if (rowEffect == 2) {
                opponentTrebuchetCards.add(cartaspeciale);
            }
        }


    }

    /**
     * Sends the chosen card to the match endpoint. Before the request, it sets destroyed and
     * cpuTurn so the player cannot act. "c" is -99 for a pass, the serialized card for a
     * CartaRegnante, and otherwise a card id. "ns" and "nc" are the sizes of the two shared static
     * lists.
     */
    private void sendPlayRequest(final Carta finalcard, String extra) {
        destroyed = true;
        GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "partiasynk associa gioco carta " + finalcard.idCartaUtente + " CN EXTRA " + extra);
        cpuTurn = true;
        GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "faccio la post");
        HashMap<String, String> params = new HashMap<>();
        params.put(activity.getString(R.string.csrfmiddlewaretoken), Preferences.getInstance(activity).get(activity.getString(R.string.csrfmiddlewaretoken), "").toString());
        params.put("p", GameDataStore.text);
        if (finalcard.getClass().getName().equals(CartaPassato.class.getName())) {
            GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", " SCRIVO in C -99");
            params.put("c", "-99");
        } else if (finalcard.getClass().getName().equals(CartaRegnante.class.getName())) {
            params.put("c", finalcard.serializza());
        } else if (GameDataStore.limit == 0 && extraCards.size() > 0) {
            GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", " SCRIVO in C " + extraCards.get(0).idCartaUtente);
            params.put("c", "" + extraCards.get(0).idCartaUtente);
        } else {
            GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", " SSCRIVO in C " + finalcard.idCartaUtente);
            params.put("c", "" + finalcard.idCartaUtente);
        }
        if (extra != null)
            if (GameDataStore.limit == 0) {
                String concatEx = extra + "|";
                if (extraCards.size() > 0) {
                    extraCards.remove(0);
                    extraCards.add(finalcard);
                    // Each id is prepended, so the list comes out reversed and ends with the extra
                    // argument. With extraCards [A,B], finalcard F and extra "x", the value is
                    // "F|B|x|".
                    for (Carta gck : extraCards) {
                        concatEx = gck.idCartaUtente + "|" + concatEx;
                    }
                    params.put("cExtra", concatEx);
                }
                // Setting limit to 99 means the extra-card queue is consumed once per send; it
                // runs again only after limit is set back to 0.
                GameDataStore.limit = 99;
                if (extraCards != null)
                    extraCards.clear();
            } else
                params.put("cExtra", extra);
        else if (GameDataStore.limit == 0) {
            GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "TIPOINGAME 0 " + extraCards.size());
            String concatEx = "";

            if (extraCards.size() > 0) {
                extraCards.remove(0);
                extraCards.add(finalcard);
                // Same reversal as above but with no tail: extraCards [B,F] gives "F|B|".
                for (Carta gck : extraCards) {
                    concatEx = gck.idCartaUtente + "|" + concatEx;

                }
                GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "PASSIAMO CON IL MEDICO ANCHE " + concatEx);
                params.put("cExtra", concatEx);
            }

            GameDataStore.limit = 99;
            if (extraCards != null)
                extraCards.clear();

        }


        params.put("ns", "" + GameFragment.playerGraveyard.size());
        params.put("nc", "" + GameFragment.boardCards.size());
        // This overwrites any cExtra written above with every id still in extraCards, reversed. An
        // empty list leaves cExtra untouched.
        if (finalcard.effettospeciale == 6) {
            String concatEx = "";

            for (Carta gck : extraCards) {

                GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", " ID CARTA IN MUSTER " + gck.idCartaUtente);
                concatEx = gck.idCartaUtente + "|" + concatEx;

            }
            if (concatEx.length() > 0)
                params.put("cExtra", concatEx);
            if (extraCards != null)
                extraCards.clear();

        }

        // When closing, no request is sent, but cpuTurn, destroyed, limit and extraCards have
        // already been changed above.
        if (!closing) {
            GwentyUtils.sendRequest(activity, 1, GwentyUtils.matchUrl, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", response.toString());
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    GwentyUtils.logDebug("GWENTY-GAMEFRAGMENT", "" + error.getMessage());
                }
            }, params, 20 * 1000, 5, 1.0f);

        }
    }

}
