/*
 * Holds the home screen's observable data: services, dashboard statistics, the branch list, the
 * selected branch, office areas and the calendar header text. initRequest picks the agency id from
 * the selected branch when one is set, otherwise from the signed-in user. It then requests
 * statistics and areas for that agency, and finally the branch list. Each request goes through
 * RightQ.getDataManager() with the user's api key, and its callback publishes the result into the
 * matching live data. The fragment observes these through updateServiceList, updateStats,
 * getCurrentCalendarDateRangeHeader and the package-visible fields.
 */
package com.garnenia.rightq.ui.home;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.garnenia.rightq.application.RightQ;
import com.garnenia.rightq.database.DLayerUser;
import com.garnenia.rightq.model.Branch;
import com.garnenia.rightq.model.data.OfficeAreas;
import com.garnenia.rightq.model.data.Services;
import com.garnenia.rightq.server.IDataManager;
import com.garnenia.rightq.server.requests.OfficeAreasRequest;
import com.garnenia.rightq.server.requests.ServicesRequest;
import com.garnenia.rightq.server.responses.DashboardData;
import com.garnenia.rightq.utils.SingleLiveEvent;
import com.garnenia.rightq.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class HomeViewModel extends ViewModel {

    private static final String TAG = "HomeViewModel";
    // Statistics channel name
    private static String STATS_CHANNEL = "get_stats" + RightQ.getUSer().getapikey();
    /**
     * List of services
     */
    private SingleLiveEvent<List<Services>> mServices = new SingleLiveEvent<>();
    /**
     * Statistics
     */
    private SingleLiveEvent<DashboardData> mStatsItems = new SingleLiveEvent<>();
    /**
     * List of branches
     */
    SingleLiveEvent<List<Branch>> mBranches = new SingleLiveEvent<>();
    /**
     * Selected branch
     */
    SingleLiveEvent<Branch> branch = new SingleLiveEvent<>();
    /**
     * List of areas
     */
    SingleLiveEvent<ArrayList<OfficeAreas>> mListOfOfficeAreas = new SingleLiveEvent<>();
    /**
     * current date range to display on calendar
     */
    private MutableLiveData<String> currentCalenderDateRange = new MutableLiveData<>();

    /**
     * Requests statistics, areas and the branch list
     *
     * @param dLayerUser
     * @param strFromStatsFilterDate
     * @param strToStatsFilterDate
     */
    void initRequest(DLayerUser dLayerUser, String strFromStatsFilterDate, String strToStatsFilterDate) {
        // A branch the user picked takes precedence over the account's own agency id, for both
        // statistics and areas; the branch list is requested in either case.
        if (branch.getValue() != null) {
            requestStatistics(branch.getValue().getId(), strFromStatsFilterDate, strToStatsFilterDate);
            requestAreas(branch.getValue().getId());
        } else {
            requestStatistics(dLayerUser.getagenceid(), strFromStatsFilterDate, strToStatsFilterDate);
            requestAreas(dLayerUser.getagenceid());
        }
        requestBranchList(dLayerUser);
    }

    LiveData<List<Services>> updateServiceList() {
        return mServices;
    }

    /**
     * Request for the services
     *
     * @param agency
     */
    void requestServices(String agency) {
        // An empty or null agency falls back to the signed-in user's agency id, so callers may
        // pass an unset branch id.
        RightQ.getDataManager().getServices(new ServicesRequest(RightQ.getUSer().getapikey(), TextUtils.isEmpty(agency) ? RightQ.getUSer().getagenceid() : agency, 1), new IDataManager.IResultLitener<ArrayList<Services>>() {
            @Override
            public void onResultObtained(ArrayList<Services> servicesArrayList) {
                // setValue is LiveData's main-thread setter, unlike the postValue used for
                // statistics.
                mServices.setValue(servicesArrayList);
            }

            @Override
            public void onResultObtained(ArrayList<Services> servicesArrayList, String message, int requestCode) {

            }
        });
    }

    /**
     * Request for the office areas, only when the kiosk settings allow displaying them
     *
     * @param agency
     */
    void requestAreas(String agency) {
        try {
            // Areas are fetched only when the kiosk area display setting is above zero. Otherwise
            // null is published, so the home screen shows the services.
            if (RightQ.getUSer().getagencekiosksettings().getarea().getcandisplay() > 0) {
                RightQ.getDataManager().getOfficeAreas(new OfficeAreasRequest(RightQ.getUSer().getapikey(), agency), new IDataManager.IResultLitener<ArrayList<OfficeAreas>>() {
                    @Override
                    public void onResultObtained(ArrayList<OfficeAreas> officeAreas) {
                        // An empty list is treated like no result, so observers receive the same
                        // null as when area display is disabled.
                        if (officeAreas != null && officeAreas.size() > 0) {
                            mListOfOfficeAreas.setValue(officeAreas);
                        } else {
                            mListOfOfficeAreas.setValue(null);
                        }
                    }

                    @Override
                    public void onResultObtained(ArrayList<OfficeAreas> officeAreas, String message, int requestCode) {

                    }
                });
            } else {
                mListOfOfficeAreas.setValue(null);
            }
        } catch (Exception e) {
            mListOfOfficeAreas.setValue(null);
        }
    }

    /**
     * Request for statistics
     *
     * @param agency
     * @param strFromStatsFilterDate
     * @param strToStatsFilterDate
     */
    void requestStatistics(String agency, String strFromStatsFilterDate, String strToStatsFilterDate) {
        DLayerUser dLayerUser = RightQ.getUSer();
        // Each missing bound becomes today's date; with both bounds empty, from and to are the
        // same day, so the request covers only today.
        String fromDate = TextUtils.isEmpty(strFromStatsFilterDate) ? Utils.getCurrentDate() : strFromStatsFilterDate;
        String toDate = TextUtils.isEmpty(strToStatsFilterDate) ? Utils.getCurrentDate() : strToStatsFilterDate;
        RightQ.getDataManager().getStatistics(dLayerUser.getapikey(), fromDate, toDate, TextUtils.isEmpty(agency) ? dLayerUser.getagenceid() : agency, new IDataManager.IResultLitener<DashboardData>() {
            @Override
            public void onResultObtained(DashboardData statsItems, String message, int requestCode) {
                // Only a 200 result is published, and any other code leaves the previous
                // statistics in place; postValue may be called from any thread and delivers the
                // value on the main thread.
                if (requestCode == 200) {
                    mStatsItems.postValue(statsItems);
                }
            }

            @Override
            public void onResultObtained(DashboardData dashboardData) {

            }
        });
    }

    /**
     * Request for the branch list
     *
     * @param dLayerUser
     */
    private void requestBranchList(DLayerUser dLayerUser) {
        RightQ.getDataManager().getBranch(RightQ.getContext(), dLayerUser.getapikey(), dLayerUser.getid(), new IDataManager.IResultLitener<List<Branch>>() {
            @Override
            public void onResultObtained(List<Branch> branchList, String message, int requestCode) {
                // On a non-200 code, or a null or empty list, nothing is published, so observers
                // keep the last branch list they received.
                if (requestCode == 200) {
                    if (branchList != null && !branchList.isEmpty()) {
                        mBranches.setValue(branchList);
                    }
                }
            }

            @Override
            public void onResultObtained(List<Branch> branchList) {

            }
        });
    }

    LiveData<DashboardData> updateStats() {
        return mStatsItems;
    }


    public LiveData<String> getCurrentCalendarDateRangeHeader() {
        return currentCalenderDateRange;
    }

    /**
     * The caller passes an already formatted range string; this view model never builds the header
     * text itself.
     */
    public void setCurrentCalenderDateRangeHeader(String date) {
        this.currentCalenderDateRange.setValue(date);
    }
}
