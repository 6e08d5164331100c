/*
 * Bean-style body for adding a display, holding its barcode, name, colour, company and office ids,
 * playlist id, scrolling text and user id.
 */
package com.garnenia.rightq.server.requests;

public class AddDisplayRequest {
    /**
     * Fields are package-private, so classes in this package can read and write them without the
     * setters.
     */
    String barCode;
    String name;
    String mainColour;
    String companyOfficeId;
    String companyId;
    /**
     * The only int field; the company and office ids are strings here, though ListDisplayRequest
     * holds them as ints.
     */
    int playListId;
    String textFlow;
    String userId;
    /**
     * Leaves every String field null and playListId 0 until the setters are called.
     */
    public AddDisplayRequest(){

    }
    /**
     * mainColour comes last here although it is declared third; since most parameters are Strings,
     * a misordered call still compiles.
     */
    public AddDisplayRequest(String barCode, String name, String companyOfficeId, String companyId, int playListId, String textFlow, String userId, String mainColour) {
        this.barCode = barCode;
        this.name = name;
        this.companyOfficeId = companyOfficeId;
        this.companyId = companyId;
        this.playListId = playListId;
        this.textFlow = textFlow;
        this.userId = userId;
        this.mainColour = mainColour;
    }

    public String getBarCode() {
        return barCode;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCompanyOfficeId() {
        return companyOfficeId;
    }

    public void setCompanyOfficeId(String companyOfficeId) {
        this.companyOfficeId = companyOfficeId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public int getPlayListId() {
        return playListId;
    }

    public void setPlayListId(int playListId) {
        this.playListId = playListId;
    }

    public String getTextFlow() {
        return textFlow;
    }

    public void setTextFlow(String textFlow) {
        this.textFlow = textFlow;
    }

    public String getMainColour() {
        return mainColour;
    }

    public void setMainColour(String mainColour) {
        this.mainColour = mainColour;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
