/*
 * Mutable ticket record carrying the customer's details, the chosen company, branch and service,
 * the arrival date and hour, and queue figures. Every field is marked @Expose, so each one is
 * included when Gson is set to handle only exposed fields. With no @SerializedName, each JSON key
 * is the field name itself, such as "arrivaldate" or "peoplewaiting". The accessors use lower-case
 * names after get and set and simply store or return the field.
 */
package com.garnenia.rightq.model.data;

import com.google.gson.annotations.Expose;

public class Ticket{
    
    /**
     * String fields start as null. Gson by default leaves null fields out when writing, and an
     * absent key leaves the field null when reading.
     */
    @Expose private String id=null;
    @Expose private String fullname=null;
    @Expose private String ticket=null;
    @Expose private String arrivaldate=null;
    @Expose private String arrivalhour=null;
    @Expose private String company=null;
    @Expose private String agence=null;
    @Expose private String service=null;
    @Expose private String sex=null;
    @Expose private String customertype=null;
    @Expose private String area=null;
    @Expose private String agerange=null;
    @Expose private String custom1=null;
    /**
     * Kept alongside the service text field, and nothing here keeps the two consistent.
     */
    @Expose private String serviceid=null;
    @Expose private String mobile=null;
    @Expose private String comment=null;
    @Expose private String email=null;
    /**
     * Counts default to 0, so a ticket read from JSON without these keys reports 0 people and 0
     * waiting.
     */
    @Expose private int peoplewaiting=0;
    @Expose private int averagewaiting=0;
    
    /**
     * Gson uses this no-argument constructor, so the field initializers above apply to every
     * deserialized ticket.
     */
    public Ticket(){}
   
    public void setid(String id){
        this.id=id;
    }
    
    public String getid(){
        return id;
    }
    
    public void setfullname(String fullname){
        this.fullname=fullname;
    }
    
    public String getfullname(){
        return fullname;
    }
    
    public void setticket(String ticket){
        this.ticket=ticket;
    }
    
    public String getticket(){
        return ticket;
    }
    
    public void setarrivaldate(String arrivaldate){
        this.arrivaldate=arrivaldate;
    }
    
    public String getarrivaldate(){
        return arrivaldate;
    }
    public void setarrivalhour(String arrivalhour){
        this.arrivalhour=arrivalhour;
    }
    
    public String getarrivalhour(){
        return arrivalhour;
    }
    
    public void setcompany(String company){
        this.company=company;
    }
    
    public String getcompany(){
        return company;
    }
    
    public void setagence(String agence){
        this.agence=agence;
    }
    
    public String getagence(){
        return agence;
    }
    
    public void setservice(String service){
        this.service=service;
    }
    
    public String getservice(){
        return service;
    }
    
    public void setsex(String sex){
        this.sex=sex;
    }
    
    public String getsex(){
        return sex;
    }
    
    public void setcustomertype(String customertype){
        this.customertype=customertype;
    }
    
    public String getcustomertype(){
        return customertype;
    }
    
    public void setarea(String area){
        this.area=area;
    }
    
    public String getarea(){
        return area;
    }
    
    public void setagerange(String agerange){
        this.agerange=agerange;
    }
    
    public String getagerange(){
        return agerange;
    }
    
    public void setcustom1(String custom1){
        this.custom1=custom1;
    }
    
    public String getcustom1(){
        return custom1;
    }
    
    public void setserviceid(String serviceid){
        this.serviceid=serviceid;
    }
    
    public String getserviceid(){
        return serviceid;
    }
    
    public void setmobile(String mobile){
        this.mobile=mobile;
    }
    
    public String getmobile(){
        return mobile;
    }
    
    public void setcomment(String comment){
        this.comment=comment;
    }
    
    public String getcomment(){
        return comment;
    }
    
    public void setemail(String email){
        this.email=email;
    }
    
    public String getemail(){
        return email;
    }
    
    /**
     * There is no range check, so negative values are stored as given.
     */
    public void setpeoplewaiting(int peoplewaiting){
        this.peoplewaiting=peoplewaiting;
    }
    
    public int getpeoplewaiting(){
        return peoplewaiting;
    }
 
    public void setaveragewaiting(int averagewaiting){
        this.averagewaiting=averagewaiting;
    }
    
    public int getaveragewaiting(){
        return averagewaiting;
    }

    
}
