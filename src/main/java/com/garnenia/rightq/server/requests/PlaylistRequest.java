/*
 * Identifies the company and office whose playlists are listed, using int ids.
 */
package com.garnenia.rightq.server.requests;

public class PlaylistRequest {
    int companyId;
    int companyOfficeId;
    /**
     * Stores both ids as given, with no range check.
     */
    public PlaylistRequest(int companyId, int companyOfficeId){
        this.companyId = companyId;
        this.companyOfficeId = companyOfficeId;
    }
    /**
     * Office id defaults to 0, so new PlaylistRequest(3) holds the same values as new
     * PlaylistRequest(3, 0).
     */
    public PlaylistRequest(int companyId){
        this.companyId = companyId;
        this.companyOfficeId = 0;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public int getCompanyOfficeId() {
        return companyOfficeId;
    }

    public void setCompanyOfficeId(int companyOfficeId) {
        this.companyOfficeId = companyOfficeId;
    }
}
