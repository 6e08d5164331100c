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
    private SingleLiveEvent<Ticket> mCurrentTicket = new SingleLiveEvent<>();
    private SingleLiveEvent<Boolean> internetStatus = new SingleLiveEvent<>();
    private SingleLiveEvent<SearchClient> clientLiveData = new SingleLiveEvent<>();




    /**
     * Arguments are passed to GenerateTicketRequest by position, so their order must match its
     * constructor. old is passed twice, as the seventh and the last argument. service (the name)
     * and childPrice (the comment) go into the URL's path, so they are encoded here.
     */
    void processTicketCreation(String company,String service,String adultPrice,String childPrice,String old,String areaID,String bookingDate,String countryCode,String gender,String email,String note,String clientPhone,String clientName){

        RightQ.getDataManager().generateTicket(new GenerateTicketRequest(RightQ.getUSer().getapikey(),company,Uri.encode(service),adultPrice,Uri.encode(childPrice),old,areaID,bookingDate,countryCode,gender,email,note,clientPhone,clientName,old), new IDataManager.IResultLitener<GenerateTicketResponse>() {
            @Override
            public void onResultObtained(GenerateTicketResponse response) {
                // A null response emits a null ticket, so observers of getTicket must handle null.
                if (response != null)
                {
                    Ticket ticket = new Ticket();
                    ticket.setid(response.getTicketId());
                    ticket.setagence(response.getAgence());
                    // The ticket's email is always set to an empty string, not taken from the
                    // email argument.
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

            @Override
            public void onResultObtained(GenerateTicketResponse object, String message, int code) {
            }
        });



    }

    public LiveData<Boolean> getInternetStatus() {
        return internetStatus;
    }

    public void postInternetStatus(Boolean isConnected) {
        // setValue must be called from the main thread.
        internetStatus.setValue(isConnected);
    }

    public LiveData<Ticket> getTicket()
    {
        return mCurrentTicket;
    }
    public void searchClient(String phoneNumber){
        RightQ.getDataManager().getUserFromCRM(RightQ.getUSer().getapikey(), phoneNumber, new IDataManager.IResultLitener<SearchClient>() {
            @Override
            public void onResultObtained(SearchClient response) {
                // The response is forwarded unchanged, including null when no client is found.
                clientLiveData.setValue(response);
            }

            @Override
            public void onResultObtained(SearchClient object, String message, int code) {

            }
        });
    }

    public LiveData<SearchClient> getClientFromCRM(){
        return clientLiveData;
    }
}
