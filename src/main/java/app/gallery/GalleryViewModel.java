package app.gallery;

import androidx.lifecycle.q_2;
import androidx.lifecycle.z_2;

/**
 * This class declares no fields and keeps no state.
 */
public class GalleryViewModel extends z_2 {

    public GalleryViewModel() {
        new q_2<String>().h("This is gallery fragment");
    }


}
