// A small stand-in for Umeng's UMWeb (com.umeng.socialize.media), written from the app's calls:
// the web link being shared, with its title and description.
package com.umeng.socialize.media;

public class UMWeb {

    private final String url;
    private String title;
    private String description;

    public UMWeb(String url) {
        this.url = url;
    }

    public String toUrl() {
        return url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    /** The share intent carries text only, so the thumbnail is not kept. */
    public void setThumb(UMImage thumb) {
    }
}
