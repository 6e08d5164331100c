/*
 * Runs the server calls of the client-details screen and publishes what they return: ticket
 * creation, a client lookup by phone number, and a connectivity flag. Each server call goes
 * through RightQ's data manager with the logged-in user's API key, and its callback writes into a
 * SingleLiveEvent that the screen reads through a LiveData getter. processTicketCreation maps the
 * response into a Ticket, while searchClient and postInternetStatus pass their values through
 * unchanged.
 */
package com.garnenia.rightq.fragments.clientDetails;

import android.net.Uri;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.garnenia.rightq.application.RightQ;
import com.garnenia.rightq.model.SearchClient;
import com.garnenia.rightq.model.data.Ticket;
import com.garnenia.rightq.server.IDataManager;
import com.garnenia.rightq.server.requests.GenerateTicketRequest;
import com.garnenia.rightq.server.responses.GenerateTicketResponse;
import com.garnenia.rightq.utils.SingleLiveEvent;

public class ClientDetailsViewModel extends ViewModel {
    /**
     * Written by the ticket callback and exposed read-only through getTicket; null means the
     * server gave no response.
     */
    private SingleLiveEvent<Ticket> mCurrentTicket = new SingleLiveEvent<>();
    private SingleLiveEvent<Boolean> internetStatus = new SingleLiveEvent<>();
    private SingleLiveEvent<SearchClient> clientLiveData = new SingleLiveEvent<>();




    /**
     * Arguments are passed to GenerateTicketRequest by position, so their order must match its
     * constructor. user_id is passed twice, as the sixth and the last argument. fullname and
     * comment go into the URL's path, so they are encoded here.
     */
    void processTicketCreation(String serviceId,String fullname,String mobile,String comment,String user_id,String area,String sex,String age_range,String customerType,String custom_note,String crm_id,String crm_subscription_id,String mobile_w_prefix){

        RightQ.getDataManager().generateTicket(new GenerateTicketRequest(RightQ.getUSer().getapikey(),serviceId,Uri.encode(fullname),mobile,Uri.encode(comment),user_id,area,sex,age_range,customerType,custom_note,crm_id,crm_subscription_id,mobile_w_prefix,user_id), new IDataManager.IResultLitener<GenerateTicketResponse>() {
            @Override
            public void onResultObtained(GenerateTicketResponse response) {
                // A null response publishes null, so the observer can tell a failed creation apart
                // from a made ticket.
                if (response != null)
                {
                    Ticket ticket = new Ticket();
                    ticket.setid(response.getTicketId());
                    ticket.setagence(response.getAgence());
                    // The email is set to an empty string and is not taken from the response.
                    ticket.setemail("");
                    ticket.setarrivaldate(response.getArrivalDateString());
                    ticket.setarrivalhour(response.getArrivalHour());
                    ticket.setcompany(response.getCompany());
                    ticket.setticket(response.getTicket());
                    // set ticket to Result to live data
                    mCurrentTicket.setValue(ticket);
                }else{
                    // set ticket to Result to live data
                    mCurrentTicket.setValue(null);
                }
            }

            // This overload is left empty, so a result delivered through it never reaches
            // mCurrentTicket.
            @Override
            public void onResultObtained(GenerateTicketResponse object, String message, int code) {
            }
        });



    }

    public LiveData<Boolean> getInternetStatus() {
        return internetStatus;
    }

    /**
     * Publishes whatever the caller passes, null included, without checking connectivity itself.
     */
    public void postInternetStatus(Boolean isConnected) {
        internetStatus.setValue(isConnected);
    }

    public LiveData<Ticket> getTicket()
    {
        return mCurrentTicket;
    }
    /**
     * The lookup's response, null included, is published as is to clientLiveData.
     */
    public void searchClient(String phoneNumber){
        RightQ.getDataManager().getUserFromCRM(RightQ.getUSer().getapikey(), phoneNumber, new IDataManager.IResultLitener<SearchClient>() {
            @Override
            public void onResultObtained(SearchClient response) {
                clientLiveData.setValue(response);
            }

            // This overload is left empty, so a result delivered through it never reaches
            // clientLiveData.
            @Override
            public void onResultObtained(SearchClient object, String message, int code) {

            }
        });
    }

    /**
     * Read-only view of the CRM lookup result that searchClient fills.
     */
    public LiveData<SearchClient> getClientFromCRM(){
        return clientLiveData;
    }
}
