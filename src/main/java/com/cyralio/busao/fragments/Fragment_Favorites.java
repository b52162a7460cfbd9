/*
 * Shows the user's saved favourite lines, loaded from a local store through TFavoriteDAO, and lets
 * the user open a line's routes or remove the line by swiping. The list, adapter and progress bar
 * are shared by the initial load, the tap handler's reload callback and the swipe handler. Each of
 * these calls getFavoritesDataBaseLocal with the same modelLines, adapter and bar. Setup runs in
 * onResume rather than onCreateView, so every return to the fragment builds a new adapter and
 * reloads the favourites. A tap opens TDialogFragment_Routes with a callback that reloads the
 * list, and a swipe toward the start asks for confirmation before deleting the matching favourite.
 */
package com.cyralio.busao.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyralio.busao.R;
import com.cyralio.busao.adapters.adapterLines;
import com.cyralio.busao.helpers.TAlertDialog;
import com.cyralio.busao.helpers.TDialogFragment_Routes;
import com.cyralio.busao.helpers.TFavoriteDAO;
import com.cyralio.busao.helpers.TRecyclerItemClickListener;
import com.cyralio.busao.helpers.TStateAndCity;
import com.cyralio.busao.models.modelFavorite;
import com.cyralio.busao.models.modelLine;

import java.util.ArrayList;
import java.util.List;

public class Fragment_Favorites extends Fragment {

    //
    //  Activity da aplicacao
    //
    private Activity activity;
    /**
     * Replaced on every onResume, always wrapping the same modelLines list.
     */
    private adapterLines linesAdapter;
    private ProgressBar progressBar_favorites;

    /**
     * Kept from onCreateView so onResume can find the child views; onResume does nothing while it
     * is null.
     */
    private View view;

    private RecyclerView recycleViewFavorites;
    /**
     * Final and passed to every load call, so the adapter and both handlers read this one instance
     * for the fragment's lifetime.
     */
    private final List<modelLine> modelLines;

    public Fragment_Favorites() {
        super();
        modelLines = new ArrayList<>();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stored here and used later as the context for adapters, DAOs, dialogs and the click
        // listener.
        activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment__favorites, container, false);

        return view;
    }

    @Override
    public void onResume() {
        try {
            if (view != null) {
                recycleViewFavorites = view.findViewById(R.id.recycleViewFavorites);
                progressBar_favorites = view.findViewById(R.id.progressBar_favorites);

                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity.getApplicationContext());
                // true makes every favourite row show the delete icon.
                linesAdapter = new adapterLines(modelLines, true);

                recycleViewFavorites.setLayoutManager(layoutManager);
                recycleViewFavorites.setHasFixedSize(true);
                recycleViewFavorites.setAdapter(linesAdapter);

                // Must run after recycleViewFavorites is assigned above, because Swipe attaches
                // its helper to that field.
                Swipe();

                // The bar is shown before the load starts, and the load receives the same bar.
                progressBar_favorites.setVisibility(View.VISIBLE);

                new TFavoriteDAO(activity).getFavoritesDataBaseLocal(activity, modelLines, linesAdapter, progressBar_favorites);

                // The tap listener is attached after the first load is started. Taps read
                // modelLines at tap time, so they see whatever the list holds then.
                getItemOnRow(recycleViewFavorites);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    private void getItemOnRow(RecyclerView recyclerView) {
        try {

            recyclerView.addOnItemTouchListener(
                    new TRecyclerItemClickListener(
                            activity,
                            recyclerView,
                            new TRecyclerItemClickListener.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, final int position) {
                                    try {

                                        // A tap is ignored when the list is empty or there is no
                                        // activity.
                                        if (modelLines == null || activity == null || modelLines.size() <= 0) {
                                            return;
                                        }

                                        modelLine model = modelLines.get(position);
                                        if (model != null) {
                                            // The two route keys come from the model.
                                            // model.getKey() is later passed to setRoutes twice,
                                            // once directly and once as sLine.
                                            String sKey = model.getRoute01();
                                            String sKey2 = model.getRoute02();
                                            String sLine = model.getKey();

                                            final TFavoriteDAO favoriteDAO = new TFavoriteDAO(activity);
                                            String sState = TStateAndCity.getsState();
                                            String sCity = TStateAndCity.getsCity();
                                            String sLineName = model.getName();

                                            // Favourites are looked up by the current state and
                                            // city from TStateAndCity plus the line name; a
                                            // non-empty result sets lExists, which is handed to
                                            // the dialog.
                                            List<modelFavorite> modelFavoriteList = favoriteDAO.getFavorites(sState, sCity, sLineName);
                                            boolean lExists = false;
                                            if (modelFavoriteList != null) {
                                                lExists = !modelFavoriteList.isEmpty();
                                            }

                                            // This reload callback is handed to the dialog so it
                                            // can refresh this screen's list; Fragment_Lines
                                            // passes null in the same place.
                                            Runnable runnable = new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        new TFavoriteDAO(activity).getFavoritesDataBaseLocal(activity, modelLines, linesAdapter, progressBar_favorites);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            };

                                            TDialogFragment_Routes routes = new TDialogFragment_Routes();
                                            routes.setRoutes(activity, sKey, sKey2, model.getKey(), sLineName, lExists, sLine, true, runnable);

                                            // The dialog is shown only when a fragment manager is
                                            // available; otherwise the tap has no visible effect.
                                            FragmentManager fragmentManager = getFragmentManager();
                                            if (fragmentManager != null) {
                                                routes.show(fragmentManager, "routes");
                                            }

                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                }

                                @Override
                                public void onLongItemClick(View view, int position) {
                                }
                            }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //
    //  Configuraçao do Gesture Detector
    //
    public void Swipe() {
        try {
            // Swiping only toward the start is enabled. Drag flags of 0 turn off reordering, which
            // is why onMove just returns false.
            ItemTouchHelper.Callback callback = new ItemTouchHelper.Callback() {
                @Override
                public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                    //  Sem arrastar
                    int dragFlags = 0;
                    //  Deslizar para o inicio
                    int swipeFlags = ItemTouchHelper.START;

                    return makeMovementFlags(dragFlags, swipeFlags);
                }

                @Override
                public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                    // Não vamos usar este método
                    return false;
                }

                @Override
                public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

                   // The swiped row is already animated away at this point; DeleteFavorite then
                   // asks the user whether to delete it.
                   DeleteFavorite(viewHolder);
                }
            };

            // Attaches to the field set in onResume; if the field is still null, the helper has no
            // RecyclerView to work on.
            new ItemTouchHelper(callback).attachToRecyclerView(recycleViewFavorites);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void DeleteFavorite(final RecyclerView.ViewHolder viewHolder) {
        try {

            DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {//  positivo
                @Override
                public void onClick(DialogInterface dialogInterface, int id) {
                    try {
                        // The position is read when the user confirms, not when the swipe
                        // happened.
                        int nItem = viewHolder.getAdapterPosition();

                        if (modelLines != null) {
                            modelLine model = modelLines.get(nItem);

                            String sState = TStateAndCity.getsState();
                            String sCity = TStateAndCity.getsCity();
                            String sLineName = model.getName();

                            TFavoriteDAO favoriteDAO = new TFavoriteDAO(activity);
                            // Only the first matching favourite is deleted; any others with the
                            // same state, city and name stay.
                            List<modelFavorite> modelFavorites = favoriteDAO.getFavorites(sState, sCity, sLineName);
                            if (modelFavorites != null) {
                                if (modelFavorites.size() > 0) {
                                    modelFavorite modelFavorite = modelFavorites.get(0);

                                    favoriteDAO.Delete(modelFavorite);

                                    // Removes the row from the adapter right away; the reload
                                    // below then refills modelLines.
                                    if (linesAdapter != null)
                                        linesAdapter.notifyItemRemoved(nItem);
                                }
                            }

                            //
                            //  Recupera novamente os Favoritos do Local
                            //
                            favoriteDAO.getFavoritesDataBaseLocal(activity, modelLines, linesAdapter, progressBar_favorites);

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };

            DialogInterface.OnClickListener dialogNegativeListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {

                        // Cancelling redraws every row, which brings the swiped row back into
                        // view.
                        if (linesAdapter != null)
                            linesAdapter.notifyDataSetChanged();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };

            // The dialog is built on the fragment, and both listeners run on the button the user
            // picks.
            TAlertDialog dialog = new TAlertDialog(Fragment_Favorites.this);

            dialog.ShowQuestionDialog(
                    getString(R.string.warnning),
                    getString(R.string.remove_item),
                    getString(R.string.buttom_sim),
                    getString(R.string.buttom_nao),
                    dialogListener,
                    dialogNegativeListener
            );

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
