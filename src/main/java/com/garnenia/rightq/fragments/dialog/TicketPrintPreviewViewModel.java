/*
 * Exposes the ticket printing status as LiveData for the print preview. setTicketProcessStatus
 * uses setValue and must run on the main thread, while setTicketProcessStatusFromBackground uses
 * postValue, so worker threads can report status without switching threads.
 */
package com.garnenia.rightq.fragments.dialog;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.garnenia.rightq.utils.SingleLiveEvent;
import com.garnenia.rightq.utils.TicketPrintingStatus;

public class TicketPrintPreviewViewModel extends ViewModel {

    private SingleLiveEvent<TicketPrintingStatus> ticketProcessStatus = new SingleLiveEvent<>();

    public void setTicketProcessStatus(TicketPrintingStatus ticketPrintingStatus){
        ticketProcessStatus.setValue(ticketPrintingStatus);
    }

    public void setTicketProcessStatusFromBackground(TicketPrintingStatus ticketPrintingStatus){
        ticketProcessStatus.postValue(ticketPrintingStatus);
    }

    public LiveData<TicketPrintingStatus> getTicketProcessStatus(){
        return ticketProcessStatus;
    }

}
