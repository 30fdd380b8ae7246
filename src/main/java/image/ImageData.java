package image;

import java.io.Serializable;

/**
 * Images chosen in the album: the screen that picks them returns a list of items under
 * "result_data".
 */
public class ImageData {

    public static class Item implements Serializable {

        private String imageUrl;

        public String getImageUrl() {
            return imageUrl;
        }
    }
}
