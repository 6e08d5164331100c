/*
 * Holds one branch's dashboard figures, read from JSON through Gson's key annotations, with a
 * plain getter and setter for each value. The counters start at zero and the branch name at an
 * empty string. When the object is built through its implicit no-argument constructor, keys
 * missing from the payload leave those defaults in place. The services list has no default and
 * stays null if its key is absent.
 */
package com.garnenia.rightq.server.responses;

import com.google.gson.annotations.SerializedName;
import com.garnenia.rightq.model.data.Services;

import java.util.List;

public class DashboardData {

    @SerializedName("branch")
    private String branchName ="";
    @SerializedName("number_services")
    private int servicesCount = 0;
    @SerializedName("number_of_waiting")
    private int numberOfWaiting = 0;
    @SerializedName("number_of_service")
    private int numberOfService =0;
    @SerializedName("number_of_finish")
    private int numberOfFinished = 0;
    @SerializedName("number_of_noshow")
    private int numberOfNoShow=0;
    /**
     * Gson rejects a fractional number for these int averages rather than rounding it.
     */
    @SerializedName("average_waiting_time")
    private int averageWaitingTime =0;
    @SerializedName("average_handling_time")
    private int averageHandlingTime=0;

    /**
     * Has no annotation, so under default naming the JSON key is the field name "services", unlike
     * the snake_case keys above.
     */
    private List<Services> services;


    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public int getServicesCount() {
        return servicesCount;
    }

    public void setServicesCount(int servicesCount) {
        this.servicesCount = servicesCount;
    }

    public int getNumberOfWaiting() {
        return numberOfWaiting;
    }

    public void setNumberOfWaiting(int numberOfWaiting) {
        this.numberOfWaiting = numberOfWaiting;
    }

    public int getNumberOfService() {
        return numberOfService;
    }

    public void setNumberOfService(int numberOfService) {
        this.numberOfService = numberOfService;
    }

    public int getNumberOfFinished() {
        return numberOfFinished;
    }

    public void setNumberOfFinished(int numberOfFinished) {
        this.numberOfFinished = numberOfFinished;
    }

    public int getNumberOfNoShow() {
        return numberOfNoShow;
    }

    public void setNumberOfNoShow(int numberOfNoShow) {
        this.numberOfNoShow = numberOfNoShow;
    }

    public int getAverageWaitingTime() {
        return averageWaitingTime;
    }

    public void setAverageWaitingTime(int averageWaitingTime) {
        this.averageWaitingTime = averageWaitingTime;
    }

    public int getAverageHandlingTime() {
        return averageHandlingTime;
    }

    public void setAverageHandlingTime(int averageHandlingTime) {
        this.averageHandlingTime = averageHandlingTime;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this object's state.
     */
    public List<Services> getServices() {
        return services;
    }

    public void setServices(List<Services> services) {
        this.services = services;
    }
}
