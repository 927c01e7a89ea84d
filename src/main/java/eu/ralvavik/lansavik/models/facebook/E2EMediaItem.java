/*
 * Holds one media URI string as a plain bean with a getter and setter.
 */
package eu.ralvavik.lansavik.models.facebook;

import androidx.annotation.Keep;

@Keep
public class E2EMediaItem {
    String uri;


    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
