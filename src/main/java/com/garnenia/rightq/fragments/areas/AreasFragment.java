/*
 * Shows the office areas as a searchable grid, and moves to the services screen once an area is
 * picked, or at once when the server returns no areas. onCreate parses the "Client_Details"
 * argument into JSON. onCreateView binds the views and fills the grid from the list cached in
 * RightQ, asking AreasViewModel for areas only when that cache is empty. onViewCreated then
 * observes the view model and caches any non-empty result. Typing in the menu's search view
 * filters the grid by name, and navigation always passes the client details on.
 */
package com.garnenia.rightq.fragments.areas;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.ybq.android.spinkit.SpinKitView;
import com.garnenia.rightq.DashboardActivity;
import com.garnenia.rightq.R;
import com.garnenia.rightq.adapter.AreasAdapter;
import com.garnenia.rightq.application.RightQ;
import com.garnenia.rightq.model.data.OfficeAreas;
import com.garnenia.rightq.utils.LocaleHelper;
import com.garnenia.rightq.utils.SpaceItemDecoration;
import com.garnenia.rightq.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class AreasFragment extends Fragment implements AreasAdapter.OnAreaListInteractionListener {
    private static final String TAG = "AreasFragment";

    @BindView(R.id.rvAreas) RecyclerView rvAreas;
    @BindView(R.id.tvAreasEmpty) TextView tvAreasEmpty;
    @BindView(R.id.skvLoader) SpinKitView skvLoader;
    @BindView(R.id.tvNoAreasFound) TextView tvNoAreasFound;

    /**
     * Set in onCreateView and read by the menu and the filter for localized strings, so both rely
     * on the view having been created first.
     */
    private Context newContext;
    private SearchView searchView;
    private AreasViewModel viewModel = null;
    /**
     * Full, unfiltered area list; the filter always searches this rather than what the adapter
     * shows, and the observer replaces it with each non-empty server result.
     */
    private List<OfficeAreas> officeAreasList  = new ArrayList<>();
    private AreasAdapter adapter;
    /**
     * Stays null when the argument is missing, empty or not valid JSON, and navigation then sends
     * a null value under the key.
     */
    private JSONObject clientDetails;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, the fragment's onCreateOptionsMenu is not called and the search view never
        // appears.
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            String clientDetailsString = getArguments().getString("Client_Details");
            // isEmpty covers both a missing key, which gives null, and an empty string.
            if (!TextUtils.isEmpty(clientDetailsString)) {
                try {
                    clientDetails = new JSONObject(clientDetailsString);
                } catch (JSONException e) {
                    Log.e(TAG, Objects.requireNonNull(e.getMessage()));
                }
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.services_fragment_menu, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        if (item != null) {
            // getActionView returns null when the item has no action view, hence the check before
            // the listener is wired.
            searchView = (SearchView) item.getActionView();
            if (searchView != null) {
                searchView.setQueryHint(newContext.getResources().getString(R.string.search_area_query_hint));
                initSearchViewListener();
            }
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //Casting of current Activity context to language aware Context
        newContext = LocaleHelper.initialize(getActivity(), Utils.getAppLanguage());
        // Scoped to this fragment, so the view model and its LiveData outlive a recreated view,
        // and a result already fetched is delivered again to the new observer.
        viewModel = new ViewModelProvider(this).get(AreasViewModel.class);
        View view = inflater.inflate(R.layout.fragment_areas, container, false);
        ButterKnife.bind(this, view);
        // Must follow bind, because initView uses the bound views.
        initView();
        rvAreas.setMotionEventSplittingEnabled(true);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Observed with the view's lifecycle, so the observer is dropped when the view is
        // destroyed and never touches a stale view.
        initViewModelObservable();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onAreaItemSelected(OfficeAreas areaSelected) {
        // Kept in a static field rather than in the bundle, so the selection outlives this
        // fragment.
        DashboardActivity.selectedArea = areaSelected;
        navigateToServicesScreen();
    }


    // SearchView Listener
    private void initSearchViewListener(){
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submission to SearchView's default handling; filtering
                // already happens on every text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                filterAreasList(newText);
                return false;
            }
        });
    }

    // Filter Areas list in case of search item is not empty
    private void filterAreasList(String query){
        // Same reference as the full list; it is given back to the adapter when the query is
        // cleared.
        List<OfficeAreas> originalList = officeAreasList;
        if (!TextUtils.isEmpty(query)){
            List<OfficeAreas> filteredList = new ArrayList<>();
            for (OfficeAreas item : officeAreasList){
                // Case-insensitive substring match: the query "nor" keeps "North Hall" and
                // "Annora" but not "South".
                if (item.getName().toLowerCase().contains(query.toLowerCase())){
                    filteredList.add(item);
                }
            }
            // With no match, the grid is hidden and a message is shown; the adapter keeps its last
            // list until a later query matches.
            if (filteredList.isEmpty()){
                tvNoAreasFound.setText(newContext.getResources().getString(R.string.no_area_found_query_text));
                tvNoAreasFound.setVisibility(View.VISIBLE);
                rvAreas.setVisibility(View.GONE);
            }else{
                tvNoAreasFound.setVisibility(View.GONE);
                rvAreas.setVisibility(View.VISIBLE);
                adapter.updateAreasList(filteredList);
                adapter.notifyDataSetChanged();
            }
        }else{
            // An empty query, including a cleared box, shows the full list again.
            tvNoAreasFound.setVisibility(View.GONE);
            rvAreas.setVisibility(View.VISIBLE);
            adapter.updateAreasList(originalList);
            adapter.notifyDataSetChanged();
        }
    }


    // init Views and Vars
    private void initView() {
        this.officeAreasList = RightQ.getOfficeAreas();
        if (this.officeAreasList != null){
            // Only a non-null, empty cache triggers a request; a filled cache is shown without
            // one, and a null cache leads to neither.
            if (this.officeAreasList.isEmpty()){
                viewModel.processAreaToDisplay();
            }
        }

        // set span count for grid view adapter
        int spacing = getResources().getDimensionPixelSize(R.dimen._16sdp);
        int spanCount = Utils.getGridSpanCount(Objects.requireNonNull(getActivity()),150, rvAreas.getWidth());
        // One span count feeds both the decoration and the layout manager, so the spacing lines up
        // with the columns.
        SpaceItemDecoration itemDecoration = new SpaceItemDecoration(spanCount, spacing);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), spanCount);
        rvAreas.setHasFixedSize(true);
        rvAreas.addItemDecoration(itemDecoration);
        rvAreas.setLayoutManager(gridLayoutManager);
        // Starts on the cached list; the observer swaps in server data later.
        adapter = new AreasAdapter(this, officeAreasList);
        rvAreas.setAdapter(adapter);

        // Only the text is set here; this class never changes this view's visibility.
        tvAreasEmpty.setText(newContext.getResources().getString(R.string.no_areas_found));
    }

    // init View model observable
    private void initViewModelObservable() {
        viewModel.officeAreasList.observe(getViewLifecycleOwner(),list -> {
            if (list != null && list.size() > 0){
                // Caches a non-empty result in RightQ, so later views skip the request, and keeps
                // it as the list that the search filters.
                RightQ.setoffice_areas(list); // save list local
                officeAreasList = list;
                adapter.updateAreasList(list);
            }else {
                // A null or empty result, which the view model posts when the server has no areas,
                // skips area selection and goes straight to services.
                navigateToServicesScreen();
            }
        });
    }

    private void navigateToServicesScreen() {
        Bundle bundle = new Bundle();
        // Re-sent under the same "Client_Details" key it was read from in onCreate, or left out
        // when there were no valid details.
        bundle.putString("Client_Details", clientDetails != null ? clientDetails.toString() : null);
        // Same action id as AreasFragmentDirections.actionAreasFragmentToServicesFragment, but
        // with the bundle attached.
        NavHostFragment.findNavController(AreasFragment.this)
                .navigate(R.id.action_areasFragment_to_servicesFragment,
                        bundle);
    }
}
