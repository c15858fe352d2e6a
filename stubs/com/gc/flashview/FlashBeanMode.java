// Stand-in for FlashBeanMode of the FlashView banner library (com.gc.flashview, not servable here): one banner page, holding its image URI.
package com.gc.flashview;

public class FlashBeanMode {

    private final String imageUri;

    public FlashBeanMode(String imageUri) {
        this.imageUri = imageUri;
    }

    public String getImageUri() {
        return imageUri;
    }
}
