/*
 * Shows all bus lines fetched through TFirebaseUtils, lets the user search them, and opens a route
 * dialog when a line is tapped. All setup happens once in onCreateView: the adapter is wired to
 * the fragment's single modelLines list, the full list is pulled, and the tap and search handlers
 * are attached. Every load goes through TFirebaseUtils with the same list, adapter and progress
 * bar: the first pull, a submitted search, and the reload when search is closed. A tap checks
 * whether the line is a saved favourite and passes that flag to TDialogFragment_Routes.
 */
package com.cyralio.busao.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyralio.busao.R;
import com.cyralio.busao.adapters.adapterLines;
import com.cyralio.busao.helpers.TDialogFragment_Routes;
import com.cyralio.busao.helpers.TFavoriteDAO;
import com.cyralio.busao.helpers.TFirebaseUtils;
import com.cyralio.busao.helpers.TRecyclerItemClickListener;
import com.cyralio.busao.helpers.TStateAndCity;
import com.cyralio.busao.models.modelFavorite;
import com.cyralio.busao.models.modelLine;

import java.util.ArrayList;
import java.util.List;

public class Fragment_Lines extends Fragment {

    //
    //  Activity da aplicacao
    //
    private Activity activity;
    /**
     * Created in onCreateView and passed to every TFirebaseUtils call along with modelLines.
     */
    private adapterLines linesAdapter;
    private ProgressBar progressBar_main;
    /**
     * Final, so every pull and search works on this one instance that the adapter displays.
     */
    private final List<modelLine> modelLines;

    public Fragment_Lines() {
        super();
        modelLines = new ArrayList<>();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onCreate runs before onCreateView, so activity is already set when onCreateView uses it
        // for the application context.
        activity = getActivity();

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment__lines, container, false);

        if (view != null) {
            try {
                RecyclerView recyclerView = view.findViewById(R.id.recycleViewLines);
                progressBar_main = view.findViewById(R.id.progressBar_main);

                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity.getApplicationContext());
                // false hides the delete icon on every row of this list.
                linesAdapter = new adapterLines(modelLines, false);

                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setHasFixedSize(true);
                recyclerView.setAdapter(linesAdapter);

                //
                //  Preenche todos os itens da lista.
                //
                TFirebaseUtils.pullListLines(activity, modelLines, linesAdapter, progressBar_main);

                // The bar is shown just after the pull starts, and the pull gets the same bar.
                progressBar_main.setVisibility(View.VISIBLE);
                // Taps read modelLines at tap time, so they act on whatever the latest pull or
                // search put there.
                getItemOnRow(recyclerView);

                SearchView searchView = view.findViewById(R.id.searchbutton);
                search(searchView);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return view;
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
                                            String sKey = model.getRoute01();
                                            String sKey2 = model.getRoute02();
                                            String sLine = model.getKey();

                                            final TFavoriteDAO favoriteDAO = new TFavoriteDAO(activity);
                                            String sState = TStateAndCity.getsState();
                                            String sCity = TStateAndCity.getsCity();
                                            String sLineName = model.getName();

                                            // The favourite lookup uses the current state and city
                                            // plus the line name; a non-empty result sets lExists
                                            // for the dialog.
                                            List<modelFavorite> modelFavoriteList = favoriteDAO.getFavorites(sState, sCity, sLineName);
                                            boolean lExists = false;
                                            if (modelFavoriteList != null) {
                                                lExists = !modelFavoriteList.isEmpty();
                                            }

                                            TDialogFragment_Routes routes = new TDialogFragment_Routes();
                                            // Passes null as the last argument, where
                                            // Fragment_Favorites passes a Runnable that reloads
                                            // its list.
                                            routes.setRoutes(activity, sKey, sKey2, model.getKey(), sLineName, lExists, sLine, true, null);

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

    private void search(SearchView searchView) {

        // A one-slot array lets the close listener assign the query, because anonymous classes can
        // capture only effectively final locals.
        final CharSequence[] query = new CharSequence[1];

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                try {
                    if (activity != null) {

                        if (query == null) {

                            Toast.makeText(activity, R.string.search_empty, Toast.LENGTH_SHORT).show();

                        } else {
                            //
                            //  Realiza a pesquisa
                            //
                            TFirebaseUtils.searchLines(activity, query, modelLines, linesAdapter, progressBar_main);

                            //
                            //  nullcheck para evitar erro de NullPointerException
                            //
                            InputMethodManager imm = (InputMethodManager) activity
                                    .getSystemService(Activity.INPUT_METHOD_SERVICE);

                            View v;
                            if ((v = activity.getCurrentFocus()) != null) {
                                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Returning true tells SearchView the submit was handled, so it does not run its
                // default search action.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves text changes to SearchView's default handling, so
                // searching happens only on submit.
                return false;
            }

        });

        //  Após abrir a "searchView"
        searchView.setOnSearchClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });

        //  Antes de fechar a "searchView"
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                try {
                    if (activity != null) {

                        // The current query text is read before the field is cleared just below.
                        query[0] = searchView.getQuery();

                        if (query[0] != null) { // Verifica se o campo "query" foi recuperado
                            searchView.setQuery("", true); // Exibe o campo vazio
                            searchView.setIconifiedByDefault(true);

                            //  nullcheck para evitar NullPointerException
                            InputMethodManager imm = (InputMethodManager) activity
                                    .getSystemService(Activity.INPUT_METHOD_SERVICE);

                            //
                            //  Recupera novamente os dados
                            //
                            TFirebaseUtils.pullListLines(activity, modelLines, linesAdapter, progressBar_main);

                            View v;
                            // The keyboard is hidden only when some view has focus.
                            if ((v = activity.getCurrentFocus()) != null) {
                                //  Oculta o teclado
                                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                            }
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Returning false lets SearchView carry on with its default close, clearing the
                // text field and dismissing it.
                return false;
            }
        });
    }

}
