/*
 * Requests the office areas of the user's agency from the server and publishes the result through
 * a LiveData that AreasFragment observes. The request is sent only when the user's area setting
 * candisplay is above zero. A non-empty response is published as is, and an empty or null one as
 * null, which the fragment treats as having no areas.
 */
package com.garnenia.rightq.fragments.areas;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.garnenia.rightq.application.RightQ;
import com.garnenia.rightq.model.data.OfficeAreas;
import com.garnenia.rightq.server.IDataManager;
import com.garnenia.rightq.server.requests.OfficeAreasRequest;

import java.util.ArrayList;
import java.util.List;

public class AreasViewModel extends ViewModel {
    /**
     * Package-private so AreasFragment can observe it directly; it holds no value until a response
     * arrives.
     */
    MutableLiveData<List<OfficeAreas>> officeAreasList = new MutableLiveData<>();


     public void processAreaToDisplay(){
         Log.d("Hello","requesting Area");
         // At zero or below, nothing is requested or posted, so an observer sees no value and no
         // navigation follows.
         if (RightQ.getUSer().getagencekiosksettings().getarea().getcandisplay() > 0) {
             RightQ.getDataManager().getOfficeAreas(
                     new OfficeAreasRequest(RightQ.getUSer().getapikey(), RightQ.getUSer().getagenceid())
                     , new IDataManager.IResultLitener<ArrayList<OfficeAreas>>() {
                         @Override
                         public void onResultObtained(ArrayList<OfficeAreas> response) {
                             if (response != null && response.size() > 0) {
                                 Log.d("Hello","Area is not empty");
                                 officeAreasList.setValue(response);
                             }else{
                                 Log.d("Hello","Area is null");
                                 // Null, not an empty list, is posted for an empty response, and
                                 // the fragment navigates on either.
                                 officeAreasList.setValue(null);
                             }
                         }

                         // This overload is left empty, so results delivered through it never
                         // reach officeAreasList.
                         @Override
                         public void onResultObtained(ArrayList<OfficeAreas> object, String message, int code) {
                         }
                     });
         }

     }

}
