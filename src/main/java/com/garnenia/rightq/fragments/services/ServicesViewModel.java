/*
 * Holds the data behind ServicesFragment and calls the server through RightQ's data manager.
 * requestServices posts the fetched services on servicesLiveData, read through updateServiceList.
 * processTicketCreation posts a Ticket built from the response, or null, on mCurrentTicket.
 * internetStatus is not written in this class; the fragment starts ticket creation when it turns
 * true.
 */
package com.garnenia.rightq.fragments.services;

import android.net.Uri;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.garnenia.rightq.application.RightQ;
import com.garnenia.rightq.model.data.Services;
import com.garnenia.rightq.model.data.Ticket;
import com.garnenia.rightq.server.IDataManager;
import com.garnenia.rightq.server.requests.GenerateTicketRequest;
import com.garnenia.rightq.server.requests.ServicesRequest;
import com.garnenia.rightq.server.responses.GenerateTicketResponse;
import com.garnenia.rightq.utils.SingleLiveEvent;

import java.util.ArrayList;
import java.util.List;

public class ServicesViewModel extends ViewModel {

    /**
     * Private and mutable; the fragment sees it only as read-only LiveData.
     */
    private MutableLiveData<List<Services>> servicesLiveData = new MutableLiveData<>();
    SingleLiveEvent<Ticket> mCurrentTicket = new SingleLiveEvent<>();
    public MutableLiveData<Boolean> internetStatus = new MutableLiveData<>();

    LiveData<List<Services>> updateServiceList(){
        return servicesLiveData;
    }

    /**
     * Requests services for the user's agency with its API key. Only the one-argument callback
     * posts a value, and setValue must run on the main thread.
     */
    void requestServices(){
        RightQ.getDataManager().getServices(new ServicesRequest(
                RightQ.getUSer().getapikey(),
                RightQ.getUSer().getagenceid(),
                2), new IDataManager.IResultLitener<ArrayList<Services>>() {
            @Override
            public void onResultObtained(ArrayList<Services> result) {
                // A null result is posted as is, and the fragment shows the empty message for it.
                servicesLiveData.setValue(result);
            }

            // Posts nothing, so observers see no change.
            @Override
            public void onResultObtained(ArrayList<Services> result, String message, int code) {
            }
        });
    }

    void processTicketCreation(String serviceId,
                               String fullname,
                               String mobile,
                               String comment,
                               String user_id,
                               String area,
                               String sex,
                               String age_range,
                               String customerType,
                               String custom_note,
                               String crm_id,
                               String crm_subscription_id,
                               String mobile_w_prefix){
        // user_id is passed twice: as the user id and as the last request field. The name and the
        // comment go into the URL's path, so they are encoded here, as the older kiosk screen does.
        RightQ.getDataManager().generateTicket(new GenerateTicketRequest(
                RightQ.getUSer().getapikey(),
                serviceId,
                Uri.encode(fullname),
                mobile,
                Uri.encode(comment),
                user_id,
                area,
                sex,
                age_range,
                customerType,
                custom_note,
                crm_id,
                crm_subscription_id,
                mobile_w_prefix, user_id),
                 new IDataManager.IResultLitener<GenerateTicketResponse>() {
            // Builds the ticket from the response with the user's agency and an empty email; the
            // fragment adds the service fields before showing it. A null response posts null.
            @Override
            public void onResultObtained(GenerateTicketResponse response) {
                if(response != null){
                    Ticket ticket = new Ticket();
                    ticket.setid(response.getTicketId());
                    ticket.setagence(RightQ.getUSer().getagence());
                    ticket.setemail("");
                    ticket.setarrivaldate(response.getArrivalDateString());
                    ticket.setarrivalhour(response.getArrivalHour());
                    ticket.setcompany(response.getCompany());
                    ticket.setticket(response.getTicket());
                    mCurrentTicket.setValue(ticket);
                } else {
                    mCurrentTicket.setValue(null);
                }
            }

            // Posts nothing, so mCurrentTicket observers aren't called for this result.
            @Override
            public void onResultObtained(GenerateTicketResponse response, String message, int code) {
            }
        });
    }
}
