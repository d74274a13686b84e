/*
 * Callback carrying a stratergyCampaignId, advertising id, URL title and URL.
 */
package com.app.footshots.interfaces;

public interface AdItemClickListener {
    void onAdItemClick(String stratergyCampaignId,int advertistingId,String urlTitle,String url);

}
