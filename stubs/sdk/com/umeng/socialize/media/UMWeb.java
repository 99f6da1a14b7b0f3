// Stand-in for the Umeng share SDK (not served by Maven Central): a link to share.
package com.umeng.socialize.media;

/**
 * A web page link with its title, description and thumbnail.
 */
public class UMWeb {

    private final String url;
    private String title;
    private String description;
    private UMImage thumb;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    /** What a WeChat friend sees: the title, the description and the link. */
    @Override
    public String toString() {
        return title + " | " + description + " | " + url;
    }
}
