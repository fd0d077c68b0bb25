// Stand-in for Umeng share's UMWeb: a web link with title, description and thumbnail.
package com.umeng.socialize.media;

public class k {

    public final String url;
    public String title;
    public String description;
    public h thumb;

    public k(String url) {
        this.url = url;
    }

    public void b(String title) {
        this.title = title;
    }

    public void a(String description) {
        this.description = description;
    }

    public void a(h thumb) {
        this.thumb = thumb;
    }
}
