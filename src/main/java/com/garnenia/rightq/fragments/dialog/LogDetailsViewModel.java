/*
 * Holds state for the log details dialog and talks to the server for it. Logs come in two steps:
 * requestLogs asks the server for them and only reports a status in requestLogsStatus, while the
 * rows arrive on the socket channel that initSocket listens to and are posted to
 * logDetailsLiveData. That same message supplies the file name that sendLogByEmail sends, so an
 * email request only has a file after a socket message has arrived. requestOfficesWithUsers fills
 * branchesLiveData, and onCleared removes the socket listener.
 */
package com.garnenia.rightq.fragments.dialog;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.garnenia.rightq.DashboardActivity;
import com.garnenia.rightq.application.RightQ;
import com.garnenia.rightq.database.DLayerUser;
import com.garnenia.rightq.model.Branch;
import com.garnenia.rightq.model.LogDetails;
import com.garnenia.rightq.model.Offices;
import com.garnenia.rightq.server.IDataManager;
import com.garnenia.rightq.utils.SingleLiveEvent;

import io.socket.client.Socket;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogDetailsViewModel extends ViewModel {

    private static final String TAG = "LogDetailsViewModel";
    MutableLiveData<Branch> selectedBranchLiveData = new MutableLiveData<>();
    /**
     * Set to 1 after a request answered with status 200, and to 0 for any other status.
     */
    MutableLiveData<Integer> requestLogsStatus = new MutableLiveData<>();
    /**
     * Set to true only when the email request returns status 200.
     */
    SingleLiveEvent<Boolean> logSendRequestStatus = new SingleLiveEvent<>();
    MutableLiveData<List<LogDetails>> logDetailsLiveData = new MutableLiveData<>();
    MutableLiveData<List<Branch>> branchesLiveData = new MutableLiveData<>();

    public MutableLiveData<Boolean> mActiveInternetConnection = new MutableLiveData<>();
    private MutableLiveData<String> currentCalenderDateRange = new MutableLiveData<>();

    /**
     * Read once, when the ViewModel is created; if DashboardActivity.mSocket is null at that
     * point, initSocket and onCleared do nothing even if the socket is set later.
     */
    Socket socket = DashboardActivity.mSocket;
    /**
     * Empty until a socket message carries a non-empty filename; a later message with an empty
     * filename keeps the previous name.
     */
    private String fileName = "";


    /**
     * Run this once per ViewModel: each call adds another listener to the channel, and onCleared
     * removes all of the channel's listeners at once.
     */
    void initSocket() {

        if (null != socket) {
            // The socket client runs this callback on its own thread, which is why the result is
            // sent with postValue rather than setValue.
            socket.on(LogDetailsFragment.LOG_DETAILS_CHANNEL, args -> {
                // A JSONException from a malformed message or a missing key ends handling of that
                // message, and no LiveData is updated.
                try {
                    JSONObject jsonObject = new JSONObject(args[0].toString());
                    if (jsonObject.getJSONObject("data") != null) {
                        // tickets is read as a string that holds a JSON array, not as an array
                        // itself.
                        String tickets = jsonObject.getJSONObject("data").getString("tickets");
                        String filename = jsonObject.getJSONObject("data").getString("filename");
                        if (!TextUtils.isEmpty(filename)) {
                            fileName = filename;
                        }

                        JSONArray jsonArray = new JSONArray(tickets);
                        for (int i = 0; i < jsonArray.length(); i++) {

                            // A ticket with an empty service string gets the string "{}", so after
                            // the rewrite below it becomes an empty object like the other
                            // services.
                            if (jsonArray.getJSONObject(i).getString("service").isEmpty()) {
                                jsonArray.getJSONObject(i).put("service", "{}");
                            }
                        }

                        // Unwraps nested objects that were sent as strings: "service":"{\"id\":5}"
                        // loses its backslashes and the quotes next to the braces and becomes
                        // "service":{"id":5}, and the "{}" set above becomes {}.
                        String jsonString = jsonArray.toString().replace("\\", "").replace("\"{", "{").replace("}\"", "}");

                        // Gson maps the cleaned array onto a list of LogDetails; the anonymous
                        // TypeToken subclass keeps the List element type available at runtime.
                        List<LogDetails> details = new GsonBuilder().create().fromJson(jsonString, new TypeToken<List<LogDetails>>() {
                        }.getType());

                        logDetailsLiveData.postValue(details);
                    }
                } catch (JSONException ignored) {
                }
            });
        }
    }

    /**
     * Removes the channel's listener that initSocket added, so the shared socket does not keep
     * this ViewModel or parse each message again for it.
     */
    @Override
    protected void onCleared() {
        if (null != socket) {
            socket.off(LogDetailsFragment.LOG_DETAILS_CHANNEL);
        }
    }

    /**
     * Only a status comes back here and the results string is ignored; the log rows arrive through
     * the socket listener, so initSocket must have run for them to be received.
     */
    void requestLogs(String startDate, String endDate, String branchId, String userId, String channel, String loggedUser) {
        RightQ.getDataManager().getLogs(RightQ.getContext(), RightQ.getUSer().getapikey(), startDate, endDate, branchId, userId, channel, loggedUser, new IDataManager.IResultLitener<String>() {
            // The single-argument callback is left empty; only the three-argument form is used.
            @Override
            public void onResultObtained(String results) {

            }

            @Override
            public void onResultObtained(String results, String message, int statusCode) {
                if (statusCode != 200) {
                    requestLogsStatus.setValue(0);
                } else {
                    requestLogsStatus.setValue(1);
                }
            }
        });
    }

    /**
     * Sends fileName as it stands when called, and reports the outcome through
     * logSendRequestStatus.
     */
    void sendLogByEmail() {

        RightQ.getDataManager().sendLogsByEmail(RightQ.getUSer().getapikey(),
                fileName, RightQ.getUSer().getid(), RightQ.getUSer().getlanguage(),
                LogDetailsFragment.LOG_DETAILS_TO_EMAIL_CHANNEL, new IDataManager.IResultLitener<String>() {
                    @Override
                    public void onResultObtained(String results) {

                    }

                    @Override
                    public void onResultObtained(String results, String message, int statusCode) {
                        logSendRequestStatus.setValue(statusCode == 200);
                    }
                });
    }

    /**
     * Only a 200 answer updates branchesLiveData; any other status leaves it unchanged and reports
     * nothing.
     */
    void requestOfficesWithUsers(DLayerUser user) {
        RightQ.getDataManager().getOfficesWithUsers(user.getapikey(), user.getid(), new IDataManager.IResultLitener<Offices>() {
            @Override
            public void onResultObtained(Offices results, String message, int statusCode) {
                if (statusCode == 200) {
                    initializeOfficesAndUsers(results);
                }
            }

            @Override
            public void onResultObtained(Offices results) {

            }
        });
    }

    /**
     * Builds a new Branch for each received branch, holding only its id, name and users, then
     * posts the whole list at once. Null offices or a null branch list posts nothing, while an
     * empty list posts an empty list.
     */
    private void initializeOfficesAndUsers(Offices offices) {

        if (offices != null && offices.getBranches() != null) {
            List<Branch> branches = new ArrayList<>();

            for (Branch branch : offices.getBranches()) {

                Branch newBranch = new Branch(branch.getId(), branch.getName(), branch.getUsers());

                branches.add(newBranch);
            }

            branchesLiveData.postValue(branches);
        }
    }

    // Calendar date range header text
    public LiveData<String> getCurrentCalendarDateRangeHeader() {
        return currentCalenderDateRange;
    }

    /**
     * Uses setValue, so it has to be called on the main thread.
     */
    public void setCurrentCalenderDateRangeHeader(String calendarRange) {
        currentCalenderDateRange.setValue(calendarRange);
    }
}
