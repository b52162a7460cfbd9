/*
 * Shows a dialog listing the routes of one bus line, with a close button and a favourite toggle.
 * The caller passes every value through setRoutes before the dialog is built, because
 * onCreateDialog reads those fields and the activity directly. onCreateDialog inflates the layout
 * and wires the close and favourite clicks. It then binds a RecyclerView adapter to the shared
 * routes list and hands both to TFirebaseUtils.pullListRoutes to fill them. A click on the
 * favourite icon flips lFavorite, redraws the icon through setImageViewPicture, and inserts or
 * deletes the matching row through TFavoriteDAO.
 */
package com.cyralio.busao.helpers;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyralio.busao.R;
import com.cyralio.busao.adapters.adapterRoutes;
import com.cyralio.busao.models.modelFavorite;
import com.cyralio.busao.models.modelRoutes;

import java.util.ArrayList;
import java.util.List;

public class TDialogFragment_Routes extends DialogFragment {

    /**
     * Looked up in onCreateDialog; until then setImageViewPicture does nothing, because it checks
     * this view for null.
     */
    ImageView appCompatImageView_favorite;

    /**
     * Used for the title update, the favourites DAO, the drawables and the adapter. onCreateDialog
     * dereferences it without a null check inside its try block, so setRoutes has to supply it
     * first.
     */
    Activity activity;
    private String sRoute01;
    private String sRoute02;
    private String sLineKey;
    private String sLineName;
    private String sLine;
    /**
     * Current favourite state. It starts from the caller's value, and each click on the icon flips
     * it.
     */
    private boolean lFavorite;
    /**
     * When false, the icon is hidden and no click handler is attached, so the stored favourite
     * can't change from this dialog.
     */
    private boolean lFavoriteEnabled;
    private Runnable runnable;
    /**
     * Final, so the adapter and pullListRoutes keep working on the same list object that this
     * dialog owns.
     */
    private final List<modelRoutes> routes = new ArrayList<>();

    /**
     * Only stores the values. runnable, when not null, runs only after a favourite row is actually
     * deleted.
     */
    public void setRoutes(Activity activity,
                          String sRoute01,
                          String sRoute02,
                          String sLine,
                          String sLineName,
                          boolean lFavorite,
                          String sLineKey,
                          boolean lFavoriteEnabled,
                          Runnable runnable
    ) {
        this.activity = activity;
        this.sRoute01 = sRoute01;
        this.sRoute02 = sRoute02;
        this.sLineKey = sLineKey;
        this.sLine = sLine;
        this.sLineName = sLineName;
        this.lFavorite = lFavorite;
        this.lFavoriteEnabled = lFavoriteEnabled;
        this.runnable = runnable;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        TextView textview_routetitle;
        // The layout id set here is replaced by the inflated view set just below, so the view
        // whose listeners get wired is the one shown.
        AlertDialog.Builder builder =
                new AlertDialog.Builder(requireActivity(), R.style.AlertDialogStyle)
                        .setView(R.layout.dialog_route);

        try {
            LayoutInflater inflater = requireActivity().getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.dialog_route, null);
            builder.setView(dialogView);

            ImageView appCompatImageView_close = dialogView.findViewById(R.id.appCompatImageView_close);
            // The close icon only dismisses the dialog, through the wrapper that catches any
            // failure.
            appCompatImageView_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Dismiss();
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });

            textview_routetitle = dialogView.findViewById(R.id.textview_routetitle);
            // The title is filled only when a line name was given. It is upper-cased and passed
            // through SubstringMaxLength before display.
            if(sLineName != null)
            {
                // Posted to the UI thread. sLineName is read again when the runnable runs, not
                // when it is posted.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try
                        {
                            String sTemp = new TMicellaneas().SubstringMaxLength(sLineName.toUpperCase());
                            if(textview_routetitle != null)
                                textview_routetitle.setText(sTemp);

                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                });
            }

            /* Favorito */
            appCompatImageView_favorite = dialogView.findViewById(R.id.appCompatImageView_favorite);
            if(appCompatImageView_favorite != null)
            {
                // This check and the next one are complementary: a disabled favourite hides the
                // icon, and an enabled one draws its state and attaches the toggle.
                if (!lFavoriteEnabled) {
                    appCompatImageView_favorite.setVisibility(View.INVISIBLE);
                }

                if (lFavoriteEnabled) {
                    setImageViewPicture(lFavorite);

                    appCompatImageView_favorite.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            try {

                                // The state is flipped and the icon redrawn before the database
                                // work. The icon therefore changes even if the save or delete
                                // later fails and is only printed.
                                lFavorite = !lFavorite;
                                setImageViewPicture(lFavorite);

                                String sEstado = TStateAndCity.getsState();
                                String sCidade = TStateAndCity.getsCity();

                                TFavoriteDAO tFavoriteDAO = new TFavoriteDAO(activity);
                                modelFavorite modelFavorite = new modelFavorite();
                                modelFavorite.setEstado(sEstado);
                                modelFavorite.setCidade(sCidade);
                                modelFavorite.setLine(sLineName);
                                modelFavorite.setRoute01(sRoute01);
                                modelFavorite.setRoute02(sRoute02);
                                modelFavorite.setKeyLine(sLineKey);
                                // Existing rows are matched by state, city and line name only. A
                                // stored row with different route keys still counts as this line's
                                // favourite.
                                List<modelFavorite> favorites = tFavoriteDAO.getFavorites(sEstado, sCidade, sLineName);
                                if (favorites != null) {
                                    if (lFavorite) {
                                        // Saves only when no row exists yet, so switching the
                                        // favourite on repeatedly never inserts duplicates.
                                        if (favorites.isEmpty())
                                            tFavoriteDAO.Save(modelFavorite);

                                    } else {
                                        if (!favorites.isEmpty()) {
                                            // Delete matches by id, so the id of the first
                                            // matching row is copied in; any further rows with the
                                            // same line name stay.
                                            modelFavorite.setId(favorites.get(0).getId());
                                            tFavoriteDAO.Delete(modelFavorite);
                                            if (runnable != null)
                                                runnable.run();
                                        }
                                    }
                                }
                            } catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                else {
                    // Sets the silver disabled drawable, even though the view was already made
                    // invisible above.
                    appCompatImageView_favorite.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_outline_favorite_disable_silver_44));
                }
            }

            /* Carregamento Lista */
            ProgressBar progressBar_routes = dialogView.findViewById(R.id.progressBar_routes);
            // The spinner is shown here and handed to pullListRoutes together with the adapter
            // and the shared routes list it works on.
            if(progressBar_routes != null)
                progressBar_routes.setVisibility(View.VISIBLE);

            RecyclerView recyclerView =  dialogView.findViewById(R.id.recycleViewRoutes);
            if(recyclerView != null)
            {
                // The layout manager gets the application context rather than the activity.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity.getApplicationContext());
                adapterRoutes adapterRoutes = new adapterRoutes(activity, routes, sLine, sLineName );
                recyclerView.setLayoutManager(linearLayoutManager);
                // Tells the RecyclerView that content changes won't alter its own size, so it can
                // skip relayout when items change.
                recyclerView.setHasFixedSize(true);
                recyclerView.setAdapter(adapterRoutes);
                TFirebaseUtils.pullListRoutes(activity, routes, adapterRoutes, sRoute01, sRoute02, progressBar_routes);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // Returned even when the setup above threw, so a failure can still produce a dialog with
        // only part of its setup done.
        return builder.create();

    }
    @Override
    public void onDestroy() {
        Log.i("busao", "TDialogFragment_Routes onDestroy");
        super.onDestroy();
    }
    /**
     * The parameter shadows the field of the same name. Callers always pass the current field
     * value.
     */
    private void setImageViewPicture(boolean lFavorite) {
        try {
            if (activity != null && appCompatImageView_favorite != null)
            {
                if (lFavorite)
                    appCompatImageView_favorite.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_outline_favorite_44));
                else
                    appCompatImageView_favorite.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_outline_favorite_disable_44));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the framework dismiss so that any Throwable it raises is printed instead of escaping
     * the click listener.
     */
    private void Dismiss() {
        try {
            dismiss();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
