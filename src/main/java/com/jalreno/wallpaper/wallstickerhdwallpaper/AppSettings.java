/*
 * Plain mutable holder for the ad and prompt settings that RatePromptActivity copies from its
 * preferences file. These are the network name, the ad unit id, several long thresholds and the
 * "mode", "link type" and developer-id strings. Each public field is also reachable through a
 * getter/setter pair over the same storage.
 */
package com.jalreno.wallpaper.wallstickerhdwallpaper;

public class AppSettings {

    public String adNetwork;
    /**
     * RatePromptActivity calls equals("") on this, so it must not be null when that screen opens.
     */
    public String adUnitId;
    public long wishes;

    /**
     * Zero versus above zero chooses which condition lets RatePromptActivity load and offer the
     * ad.
     */
    public long maximal;
    public long cages;

    /**
     * Upper bound on the stored "socio" count: the unlock button works only while this value is
     * larger.
     */
    public long sons;
    /**
     * Threshold that the stored "proceeds" count must exceed before the "RATE" or "AD" mode takes
     * effect.
     */
    public long riches;

    /**
     * Compared with "RATE" and "AD"; it must be non-null whenever those comparisons run.
     */
    public String mode;

    /**
     * "publisher" or "both" selects the developer-page link in RatePromptActivity; "both"
     * alternates on an even/odd count.
     */
    public String linkType;
    public String extra;
    public String developerId;

    public String getAdNetwork() {
        return adNetwork;
    }

    public void setAdNetwork(String adNetwork) {
        this.adNetwork = adNetwork;
    }
    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public long getWishes() {
        return wishes;
    }
    public void setWishes(long wishes) {
        this.wishes = wishes;
    }

    public long getMaximal() {
        return maximal;
    }
    public void setMaximal(long maximal) {
        this.maximal = maximal;
    }

    public long getCages() {
        return cages;
    }
    public void setCages(long cages) {
        this.cages = cages;
    }

    public long getSons() {
        return sons;
    }
    public void setSons(long sons) {
        this.sons = sons;
    }

    public long getRiches() {
        return riches;
    }
    public void setRiches(long riches) {
        this.riches = riches;
    }

    public String getMode() { return mode; }
    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getLinkType() { return linkType; }
    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public String getExtra() {
        return extra;
    }
    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getDeveloperId() { return developerId; }
    public void setDeveloperId(String developerId) {
        this.developerId = developerId;
    }

}
